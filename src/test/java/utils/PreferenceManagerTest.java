/*
 * Checks that the application class PreferenceManager persists the player's ID, session, name and
 * sound and vibration settings, so they survive running its onCreate again. It also checks that
 * clearPlayerInfo removes the session, name, email and avatar. restart() simulates an app restart
 * by re-running onCreate on the same application.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The manifest's application keeps the player and the settings across a restart; logout forgets the player. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceManagerTest {
    /**
     * Re-runs the application's onCreate, so the static getters read back what was stored rather
     * than what was last set in memory.
     */
    static void restart() {
        ((PreferenceManager) RuntimeEnvironment.getApplication()).onCreate();
    }

    @Test
    public void keepsPlayerAndSettingsAcrossRestart() {
        // Before anything is set, IDs read as empty and vibration is on.
        assertEquals("", PreferenceManager.getUserID());
        assertEquals("", PreferenceManager.getSessionId());
        assertTrue(PreferenceManager.isVibrate());
        PreferenceManager.setUserId("u42");
        PreferenceManager.setSessionId("s-1");
        PreferenceManager.setPlayerName("Ayşe");
        PreferenceManager.setMute(false);
        PreferenceManager.setVibrate(false);
        restart();
        assertEquals("u42", PreferenceManager.getUserID());
        assertEquals("s-1", PreferenceManager.getSessionId());
        assertEquals("Ayşe", PreferenceManager.getPlayerName());
        assertFalse(PreferenceManager.isMute());
        assertFalse(PreferenceManager.isVibrate());
    }

    @Test
    public void logoutForgetsThePlayer() {
        PreferenceManager.setSessionId("s-1");
        PreferenceManager.setPlayerName("Ayşe");
        PreferenceManager.setUserEmail("a@b.c");
        PreferenceManager.setAvatarUrl("http://x/a.png");
        PreferenceManager.clearPlayerInfo();
        // Restarting after the clear shows the cleared values stayed cleared in storage, not only
        // in memory.
        restart();
        assertEquals("", PreferenceManager.getSessionId());
        assertEquals("", PreferenceManager.getPlayerName());
        assertEquals("", PreferenceManager.getUserEmail());
        assertEquals("", PreferenceManager.getAvatarUrl());
    }
}
