/*
 * Checks the seat's own table tools from a guest login: sorting the rack, the table info panel,
 * sound and vibration switches, chat, the magic bonus, and a gift the player can't afford. Tests
 * that change the stub server's static settings (hand, bonusInterval, startChips) do so before
 * table() or the login. stop() restores bonusInterval and startChips so later tests see the
 * defaults. Racks are compared with tiles(), which ignores order and empty slots.
 */
package com.welritia.okey;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.GameServer;
import utils.GameConfig;
import utils.JsonKeys;
import utils.PreferenceManager;

@RunWith(RobolectricTestRunner.class)
public class TableToolsTest {
    AppHost host;
    PlayingActivity p;

    /** From the start: guest login, Play Now, until the dealt hand is on the rack. */
    void table() throws Exception {
        // Reuses a host a test already started, so a test can set GameServer.hand after starting
        // the server and before Play Now.
        if (host == null) host = new AppHost().startServer();
        p = host.playNow();
        // Waits up to 300 steps for the dealt hand to reach the rack.
        for (int i = 0; i < 300 && !p.handReady; i++) host.step();
        assertTrue("dealt", p.handReady);
    }

    @After
    public void stop() {
        GameServer.stop();
        // Restores the defaults that collectTheMagicBonus and notEnoughChipsAtTheTable change.
        GameServer.bonusInterval = 4;
        GameServer.startChips = 10000;
    }

    /**
     * Copies the rack, drops empty slots ("") and sorts. For example, ["c-2-1", "", "c-1-1"]
     * becomes ["c-1-1", "c-2-1"], so two racks compare equal when they hold the same tiles in any
     * arrangement.
     */
    static List<String> tiles(List<String> rack) {
        List<String> t = new ArrayList<>(rack);
        t.removeAll(Collections.singleton(""));
        Collections.sort(t);
        return t;
    }

    @Test
    public void sortInfoAndSwitches() throws Exception {
        host = new AppHost().startServer();
        // A fixed 15-tile hand, so both sort buttons are sure to change the order.
        GameServer.hand = java.util.Arrays.asList("c-1-1", "f-5-1", "c-2-1", "f-5-2", "c-3-1", "k-9-1", "l-9-1", "k-9-2", "l-2-1", "f-11-1", "k-4-1", "c-12-1", "l-6-1", "f-7-2", "k-13-1");
        table();
        List<String> dealt = new ArrayList<>(p.handCards);
        host.click(R.id.sort_card_btn, 5000);
        List<String> runs = new ArrayList<>(p.handCards);
        assertNotEquals(dealt, runs);
        // Each sort must reorder the rack yet keep exactly the dealt tiles.
        assertEquals(tiles(dealt), tiles(runs));
        host.click(R.id.sort_card_btn1, 5000);
        assertNotEquals(runs, p.handCards);
        assertEquals(tiles(dealt), tiles(p.handCards));
        // After sorting, a slot has a background exactly when it holds a tile.
        for (int i = 0; i < p.slotViews.length; i++) assertEquals(!p.handCards.get(i).isEmpty(), p.slotViews[i].getBackground() != null);

        p.onBackPressed();
        host.click(R.id.table_info_btn, 5000);
        assertTrue(p.findViewById(R.id.table_info_frame).isShown());
        String info = AppHost.texts(p.findViewById(R.id.table_info_frame));
        // The info panel shows each value after a colon and three spaces; the test expects t, 100
        // and 400 among them.
        assertTrue(info, info.contains(":   t") && info.contains(":   100") && info.contains(":   400"));
        // After 3.5 seconds the panel must have hidden itself.
        host.run(3500);
        assertFalse(p.findViewById(R.id.table_info_frame).isShown());

        boolean mute = PreferenceManager.isMute(), vibrate = PreferenceManager.isVibrate();
        p.onBackPressed();
        host.click(R.id.sound_btn, 5000);
        host.click(R.id.btnVibration, 5000);
        p.findViewById(R.id.exit_new_game_check).performClick();
        // Each switch click flips the stored setting, compared against the value read before the
        // clicks.
        assertEquals(!mute, PreferenceManager.isMute());
        assertEquals(!vibrate, PreferenceManager.isVibrate());
        assertTrue(p.findViewById(R.id.standup_text).isShown());
        // Posts a what 1008 message directly to the play handler. The name under keyd.un must
        // appear as "Ayse Changed Theme.".
        PlayingActivity.messageHandler.obtainMessage(1008, "{\"data\":{\"keyd\":{\"un\":\"Ayse\"},\"msg\":\"theme2\"}}").sendToTarget();
        host.step();
        assertTrue(p.findViewById(R.id.theme_change_text).isShown());
        assertEquals("Ayse Changed Theme.", ((android.widget.TextView) p.findViewById(R.id.theme_change_text)).getText().toString());
    }

    @Test
    public void chatAtTheTable() throws Exception {
        table();
        BuddiesTest.Peer selin = new BuddiesTest.Peer("Selin");
        // Selin sends the guest a PC message with text and an AB request, then waits for the AB
        // reply.
        selin.send("PC", BuddiesTest.with(JsonKeys.BUDDY_ID, PreferenceManager.getUserID()).put(JsonKeys.MESSAGE, "Merhaba"));
        selin.send("AB", BuddiesTest.with(JsonKeys.USER_ID, PreferenceManager.getUserID()));
        selin.next("AB");
        long end = System.currentTimeMillis() + 10000;
        while ((GameConfig.getInstance().messageCount == 0 || GameConfig.getInstance().badgeCount == 0) && System.currentTimeMillis() < end) host.step();
        host.click(R.id.chat_btn, 5000);
        Chat_screen chat = host.until(Chat_screen.class, 5000);
        ((android.widget.EditText) chat.findViewById(R.id.text)).setText("Hello table");
        host.click(R.id.chat_sendbtn, 5000);
        // Sending from the chat screen returns to the table.
        host.until(PlayingActivity.class, 5000);
        // AppHost.texts yields "[1]" for a single text of 1, so there is one unread message and
        // one buddy request.
        assertEquals("the unread message", "[1]", AppHost.texts(p.findViewById(R.id.message_counter)));
        assertEquals("the buddy request", "[1]", AppHost.texts(p.findViewById(R.id.notification_counter)));
        selin.s.close();
        for (int i = 0; i < 50 && !p.playChatBottom.isShown(); i++) host.step();
        assertEquals("Hello table", p.playChatBottom.getText().toString());
        // The typed line must show under the player's seat and go to the server as a TCB msg.
        assertEquals("Hello table", RoundTest.sent("TCB").getJSONObject("data").getString("msg"));
        host.click(R.id.chat_btn, 5000);
        chat = host.until(Chat_screen.class, 5000);
        for (int i = 0; i < 50 && chat.chatGrid.getChildCount() == 0; i++) host.step();
        assertTrue(AppHost.texts(chat.chatGrid), AppHost.texts(chat.chatGrid).contains("[Good luck]"));
        // Clicks grid position 1, the preset whose text must end up as "Good luck" both on the
        // table and in the last TCB.
        chat.chatGrid.performItemClick(chat.chatGrid.getChildAt(1), 1, 1);
        for (int i = 0; i < 50 && !p.playChatBottom.getText().toString().equals("Good luck"); i++) host.step();
        assertEquals("Good luck", RoundTest.sent("TCB").getJSONObject("data").getString("msg"));
    }

    @Test
    public void collectTheMagicBonus() throws Exception {
        GameServer.bonusInterval = 0;
        table();
        // Sets the interval to 1 once seated, then waits 11.5 seconds so the box is full before
        // the click.
        GameServer.bonusInterval = 1;
        long seated = System.currentTimeMillis();
        while (System.currentTimeMillis() - seated < 11500) host.step(); // the server's box fills a chip a second since the sign-in
        host.click(R.id.ivMagic, 5000);
        assertTrue(p.findViewById(R.id.tvMagicAnim).isShown());
        assertEquals("+100", ((android.widget.TextView) p.findViewById(R.id.tvMagicAnim)).getText().toString());
        assertNotNull(RoundTest.sent("CB"));
        // Waits until the box drains to 10 or below after collecting. The second click within a
        // second must not send another CB, so exactly one reaches the server.
        for (int i = 0; i < 50 && utils.GameConfig.getInstance().bonusProgress > 10; i++) host.step();
        host.click(R.id.ivMagic, 5000);
        host.run(1000);
        assertEquals("one collect sent", 1, GameServer.received.stream().filter(m -> m.optString("en").equals("CB")).count());
    }

    @Test
    public void notEnoughChipsAtTheTable() throws Exception {
        GameServer.startChips = 150;
        host = new AppHost().startServer();
        // Takes the login path by hand instead of playNow, closing the help screen and pressing
        // Play Now, with startChips already lowered to 150.
        host.loginAsGuest();
        host.until(HelpActivity.class, 10000).onBackPressed();
        host.click(R.id.btnPlayNow, 10000);
        p = host.until(PlayingActivity.class, 20000);
        for (int i = 0; i < 300 && !p.handReady; i++) host.step();
        host.click(R.id.bottom_user_gift, 15000);
        Activity_GiftShop shop = host.until(Activity_GiftShop.class, 10000);
        for (int i = 0; i < 100 && shop.gridView.getChildCount() == 0; i++) host.step();
        shop.gridView.performItemClick(shop.gridView.getChildAt(0), 0, 0);
        host.until(Store2.class, 10000); // 150 less the boot leaves 50, fewer than the gift's 100: the chip store
        // The table stays open behind the store, and no BGFS gift message is sent.
        assertFalse(p.isFinishing());
        assertNull(RoundTest.sent("BGFS"));
    }
}
