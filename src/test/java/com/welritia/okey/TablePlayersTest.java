/*
 * Drives the real app through Robolectric against the stub GameServer to check what a player can
 * do with the others at the table: open a seated player's profile, invite a buddy from an empty
 * seat, and send a gift from their own seat. Each test seats the guest through table(), then moves
 * the app with host.step() and the polling helpers until the expected text or activity appears.
 * The stub server's bots flag is static, so stop() must restore it along with finishing every
 * screen.
 */
package com.welritia.okey;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.GameServer;
import utils.GameConfig;
import utils.JsonKeys;
import utils.MessageTypes;
import utils.PreferenceManager;

/** Issue 12, jobs 8-10: the other players at the table (profile, invites, gifts), from the start. */
@RunWith(RobolectricTestRunner.class)
public class TablePlayersTest {
    AppHost host;
    PlayingActivity p;

    /**
     * Starts a fresh stub server and app host per test and keeps the seated PlayingActivity in p,
     * which chipsShown and the gift test read.
     */
    PlayingActivity table() throws Exception {
        host = new AppHost().startServer();
        return p = host.playNow();
    }

    /**
     * Polls up to 200 steps for the exact chip label, then asserts it, so a timeout fails with the
     * label actually shown.
     */
    void chipsShown(String chips) throws InterruptedException {
        for (int i = 0; i < 200 && !p.chipButton.getText().toString().equals(chips); i++) host.step();
        assertEquals(chips, p.chipButton.getText().toString());
    }

    @After
    public void stop() {
        // Finishes screens from the newest back to the oldest. The bots reset matters because
        // inviteBuddiesToMyTable turns bots off, and the flag is static across tests.
        if (host != null) for (int i = host.screens.size() - 1; i >= 0; i--) host.screens.get(i).get().finish();
        GameServer.stop();
        GameServer.bots = true;
    }

    String screen() {
        // All visible text of the current activity's window, as AppHost.texts collects it.
        return AppHost.texts(host.current().getWindow().getDecorView());
    }

    /**
     * Uses a wall-clock deadline rather than a step count, and the failure names the current
     * activity and its whole screen text to show where the flow stopped.
     */
    void untilShown(String text, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (!screen().contains(text)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not shown: " + text + " on " + host.current() + ": " + screen());
            host.step();
        }
    }

    @Test
    public void viewPlayersProfile() throws Exception {
        table();
        BuddiesTest.Peer ayse = new BuddiesTest.Peer("Ayse");
        // A second connection asks for table info on the guest's table id, which seats Ayse there.
        // The test waits for her GTI reply before looking for her name.
        ayse.send("GTI", new JSONObject().put(JsonKeys.tableId, GameConfig.getInstance().tableInfo.id));
        ayse.next("GTI");
        untilShown("Ayse", 10000);
        TextView[] names = {p.leftUserName, p.leftUserNameTop, p.rightUserNameTop};
        int[] avatars = {R.id.left_user_image, R.id.left_user_image_top, R.id.right_user_image_top};
        // Ayse may land in any of the three opponent seats, so it clicks the avatar whose name
        // label reads Ayse.
        for (int i = 0; i < 3; i++) if (names[i].getText().toString().equals("Ayse")) host.click(avatars[i], 5000);
        host.until(Profile_screen.class, 10000);
        untilShown("Ayse", 5000);
        // No buddy link is made here, so her profile must offer Add Friend, and BuddiesTest.got
        // must report an MP message.
        assertTrue(screen().contains("Add Friend"));
        assertTrue(BuddiesTest.got("MP"));
        ayse.s.close();
    }

    @Test
    public void inviteBuddiesToMyTable() throws Exception {
        // With bots off, no bot fills the left seat, so its invite button can be clicked.
        GameServer.bots = false;
        table();
        BuddiesTest.Peer can = new BuddiesTest.Peer("Can");
        // Makes the guest and Can buddies on the server before the invite list loads, so Can shows
        // in it.
        GameServer.buddies(PreferenceManager.getUserID(), can.id);
        host.click(R.id.left_user_invite, 10000);
        host.until(Invite_playscreen.class, 10000);
        untilShown("Can", 10000);
        host.click(R.id.select_check, 5000);
        untilShown("Invited", 5000);
        assertTrue(BuddiesTest.got("IFIP"));
        // Can must first receive the invite notification. His nrd request must then come back
        // carrying the guest's table id.
        can.next(MessageTypes.nntfType);
        can.send(MessageTypes.nrdType, new JSONObject());
        assertTrue(can.next(MessageTypes.nrdType).toString().contains(GameConfig.getInstance().tableInfo.id));
        can.s.close();
    }

    @Test
    public void sendGiftAtTable() throws Exception {
        table();
        chipsShown("9.9K"); // 10K less the boot
        host.click(R.id.bottom_user_gift, 15000);
        Activity_GiftShop shop = host.until(Activity_GiftShop.class, 10000);
        // The gift grid fills after the shop opens, so it steps up to 100 times until a child
        // exists, then picks the first gift.
        for (int i = 0; i < 100 && shop.gridView.getChildCount() == 0; i++) host.step();
        shop.gridView.performItemClick(shop.gridView.getChildAt(0), 0, 0);
        // The gift box background clears once the gift is placed, which is what the later
        // assertNull checks.
        for (int i = 0; i < 100 && p.bottomUserGift.getBackground() != null; i++) host.step();
        chipsShown("9.8K"); // less the gift's 100
        assertNull("the gift box gave way to the gift", p.bottomUserGift.getBackground());
        assertSame(p, host.current());
        JSONObject sent = null;
        // Keeps the last BGFS the server received. If none arrived, sent stays null and the uid
        // check fails.
        for (JSONObject m : GameServer.received) if (m.optString("en").equals("BGFS")) sent = m.getJSONObject("data");
        assertEquals(PreferenceManager.getUserID(), sent.getString("uid"));
    }
}
