/*
 * Checks each way from the lobby to a seat at a table against GameServer: play now from the help
 * pages, play now with a chosen boot, the public table list, a VIP private table after a purchase,
 * rejoining after a restart, and an accepted challenge, plus quitting from the dashboard. Each
 * test starts the host and server itself, either directly or through dashboard(), then acts
 * through clicks and polling helpers. It checks both the screen text and the requests recorded in
 * GameServer.received. sent() reads the newest request of a type, got() polls until that request
 * carries a value, and stop() undoes the shared state after every test.
 */
package com.welritia.okey;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.inapp.util.IabHelper;

import stubs.server.GameServer;
import utils.GameConfig;

/** Issue 11: the lobby and its ways to a table, from the start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LobbyTest {
    /**
     * Set by each test when it starts the server; it stays null if a test fails before that, which
     * is why stop() checks for null.
     */
    AppHost host;

    /** The app's singleton outlives a Robolectric test method: each method starts the app afresh. */
    /** Closes the app's screens (their static handlers go with them), then the server. */
    @After
    public void stop() {
        // Goes from the newest screen back to the oldest and calls finish on the activity that
        // each entry's get() yields.
        if (host != null) for (int i = host.screens.size() - 1; i >= 0; i--) host.screens.get(i).get().finish();
        // unlockVipAndCreatePrivateTable turns the paid flag on, so it is reset here and every
        // test starts with purchases failing.
        IabHelper.setPaid(false);
        GameServer.stop();
    }

    /**
     * Logs in a new guest and backs out of HelpActivity, which opens on that first launch, then
     * returns the Dashboard2 once it shows, waiting up to 5 s.
     */
    Dashboard2 dashboard() throws Exception {
        host = new AppHost().startServer();
        host.loginAsGuest();
        host.until(HelpActivity.class, 10000).onBackPressed();
        return host.until(Dashboard2.class, 5000);
    }

    /**
     * Walks GameServer.received from the end, so it returns the newest message whose "en" equals
     * type. It returns null when no message matches or when the match has no "data" object.
     */
    JSONObject sent(String type) {
        for (int i = GameServer.received.size() - 1; i >= 0; i--)
            if (GameServer.received.get(i).optString("en").equals(type)) return GameServer.received.get(i).optJSONObject("data");
        return null;
    }

    /** Waits until the server's latest request of this type has the given value. */
    void got(String type, String key, Object value) throws Exception {
        // Polls up to 100 times with a host step between tries. Both sides go through
        // String.valueOf, so got("PWBA", "entryChips", 100) passes whether the server stored 100
        // or "100". A missing key compares as "null".
        for (int i = 0; i < 100; i++) {
            JSONObject m = sent(type);
            if (m != null && String.valueOf(value).equals(String.valueOf(m.opt(key)))) return;
            host.step();
        }
        fail("server did not get " + type + " " + key + "=" + value);
    }

    /**
     * Reads the player's name from the dashboard's tvName; the table screens are checked for this
     * name to prove the player is seated.
     */
    String name() throws Exception {
        return ((TextView) host.until(Dashboard2.class, 1000).findViewById(R.id.tvName)).getText().toString();
    }

    /**
     * Waits up to 20 s for PlayingActivity and returns all the texts in its window, as gathered by
     * AppHost.texts.
     */
    String seated() throws Exception {
        return AppHost.texts(host.until(PlayingActivity.class, 20000).getWindow().getDecorView());
    }

    /** Clicks the button in the given row of a list or grid once the row is shown. */
    void clickRow(int listId, int row, int buttonId) throws Exception {
        // Rows appear only after the list lays out, so the method retries up to 100 steps. row
        // indexes child views, so clickRow(gridView1, 1, create1) presses create1 in the second
        // cell shown.
        for (int i = 0; i < 100; i++) {
            ViewGroup list = host.current().findViewById(listId);
            View b = list.getChildCount() > row ? list.getChildAt(row).findViewById(buttonId) : null;
            if (b != null && b.isShown()) {
                b.performClick();
                host.step();
                return;
            }
            host.step();
        }
        fail("no row " + row);
    }

    /**
     * Acts on ShadowDialog's latest dialog, so it must follow the step that opened the wanted
     * dialog.
     */
    void dialogButton(int id) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        host.step();
    }

    @Test
    public void playNowFromHelpFinish() throws Exception {
        host = new AppHost().startServer();
        host.loginAsGuest();
        host.until(HelpActivity.class, 10000);
        // Pages right until btnfinish shows. After each arrow click, ten rounds of drawing the
        // window into a 10x10 bitmap and stepping let work done during drawing, such as the
        // pager's scroll, go on.
        while (!host.current().findViewById(R.id.btnfinish).isShown()) {
            host.click(R.id.ivrightarrow, 5000);
            for (int k = 0; k < 10; k++) {
                host.current().getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
                host.step();
            }
        }
        host.click(R.id.btnfinish, 5000);
        assertTrue(seated().contains(name()));
        // With no boot chosen, play now asks for 100 entry chips.
        got("PWBA", "entryChips", 100);
    }

    @Test
    public void playNowBootSetting() throws Exception {
        dashboard();
        // The second cell of the PrivateTable grid sets the boot to 500. The dashboard shows 500,
        // UEC carries it, the table shows it, and PWBA asks for 500.
        host.click(R.id.play_now_setting, 5000);
        host.until(PrivateTable.class, 5000);
        clickRow(R.id.gridView1, 1, R.id.create1);
        assertEquals("500", ((TextView) host.until(Dashboard2.class, 5000).findViewById(R.id.entry_chips_value)).getText());
        got("UEC", "sdeck_ent_chips", 500);
        assertTrue(seated().contains("500"));
        got("PWBA", "entryChips", 500);
    }

    @Test
    public void pickPublicTable() throws Exception {
        dashboard();
        host.click(R.id.btnPlayOnTable, 5000);
        host.until(Activity_Tables.class, 5000);
        // Row 3 only brings up a dialog containing "Buy Chips" and no GTI request goes out. Row 0
        // then seats the player and sends FTAJ with tableCode r100.
        clickRow(R.id.activity_table_list, 3, R.id.btnSelect);
        host.run(1000);
        assertTrue(AppHost.dialogTexts().contains("Buy Chips"));
        assertNull(sent("GTI"));
        clickRow(R.id.activity_table_list, 0, R.id.btnSelect);
        assertTrue(seated().contains(name()));
        got("FTAJ", "tableCode", "r100");
    }

    @Test
    public void unlockVipAndCreatePrivateTable() throws Exception {
        dashboard();
        host.click(R.id.btnPrivateTable, 5000);
        TextView unlock = host.until(Activity_UnlockVIP.class, 5000).unlockButton;
        // The button text gets a price only once one arrives, so the loop waits up to 100 steps
        // for a "$".
        for (int i = 0; i < 100 && !unlock.getText().toString().contains("$"); i++) host.step();
        assertTrue(unlock.getText().toString(), unlock.getText().toString().matches("Unlock for \\$\\S+"));
        // The first try runs with the paid flag off and must show "problem purchasing" without
        // sending HP. After setPaid(true), the second try unlocks the room and sends HP with
        // PlanId vip1.
        host.click(R.id.unlock_btn, 5000);
        host.run(500);
        assertTrue(AppHost.dialogTexts().contains("problem purchasing"));
        assertNull(sent("HP"));
        dialogButton(R.id.dialog_btn1);
        IabHelper.setPaid(true);
        host.click(R.id.unlock_btn, 5000);
        host.run(500);
        assertTrue(AppHost.dialogTexts().contains("VIP Room unlocked"));
        got("HP", "PlanId", "vip1");
        dialogButton(R.id.dialog_btn1);
        host.until(PrivateTable.class, 5000);
        clickRow(R.id.gridView1, 1, R.id.create1);
        assertTrue(seated().contains("500"));
        // The cell chosen in the grid sets initialBoot inside CPT's TableData.
        assertEquals(500, sent("CPT").getJSONObject("TableData").getLong("initialBoot"));
    }

    @Test
    public void rejoinPreviousTable() throws Exception {
        dashboard();
        host.click(R.id.btnPlayNow, 5000);
        String table = seated();
        // Removes every screen from host.screens while finishing it, so the list is empty before
        // the app is reset and Login is launched again while the player is still at a table.
        for (int i = host.screens.size() - 1; i >= 0; i--) host.screens.remove(i).get().finish();
        AppHost.freshApp();
        host.launch(new Intent(RuntimeEnvironment.getApplication(), Login.class));
        host.until(Dashboard2.class, 30000);
        boolean joining = false;
        // Looks through every dialog in ShadowDialog's shown list, not only the latest, for the
        // "Joining previous table" text.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) joining |= AppHost.texts(d.getWindow().getDecorView()).contains("Joining previous table");
        assertTrue(joining);
        assertTrue(seated().contains(name()));
        assertNotNull(sent("RJT"));
        assertTrue(table.contains(name()));
    }

    @Test
    public void answerChallenge() throws Exception {
        dashboard();
        String other = GameServer.addUser("Ayse", 10000);
        // Round 0 answers never, which must send UUS flags._challenge 0. Round 1 turns challenges
        // back on in settings, gets the same challenge and accepts it.
        for (int round = 0; round < 2; round++) {
            host.click(R.id.setting_btn, 5000);
            host.until(SettingsActivity.class, 5000);
            CheckBox challenges = host.current().findViewById(R.id.chkChallange);
            // One click toggles the box; a second click happens only if the box is now unchecked,
            // so it ends checked whatever its start state.
            challenges.performClick();
            if (!challenges.isChecked()) challenges.performClick();
            got("UUS", "flags._challenge", 1);
            host.click(R.id.ivClose, 5000);
            host.until(Dashboard2.class, 5000);
            GameServer.seat(other, 500);
            ChallangeActivity c = host.until(ChallangeActivity.class, 10000);
            assertTrue(AppHost.texts(c.getWindow().getDecorView()).contains("Ayse"));
            // While the popup shows, ConnectionManager's handler must be the popup's
            // challengeHandler.
            assertSame("the popup gets the server's replies", ChallangeActivity.challengeHandler, utils.ConnectionManager.getHandler());
            host.click(round == 0 ? R.id.never_btn : R.id.accept_btn, 5000);
            if (round == 0) got("UUS", "flags._challenge", 0);
        }
        String table = seated();
        assertTrue(table.contains("Ayse") && table.contains(name()));
        got("HALLR", "accept", 1);
    }

    @Test
    public void quitFromDashboard() throws Exception {
        dashboard().onBackPressed();
        assertTrue(AppHost.dialogTexts().contains("Are you sure want to leave the game?"));
        SecurityManager before = System.getSecurityManager();
        // This SecurityManager allows every check except exit, which it turns into a
        // SecurityException. The app's System.exit then ends in the catch with its status instead
        // of stopping the test JVM. The finally block puts the earlier manager back.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialogButton(R.id.dialog_btn1);
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Besides calling exit with status 0, the app must have begun finishing its current
        // screen.
        assertTrue(host.current().isFinishing());
    }
}
