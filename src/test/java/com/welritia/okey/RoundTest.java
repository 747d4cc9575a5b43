/*
 * Plays Okey rounds in PlayingActivity under Robolectric against GameServer, moving tiles only
 * through touch events and checking both the screen and what the app sent. Each test sits at a
 * table with sit(), waits with myTurn() until the rack takes moves, then uses drag() to move tiles
 * between rack slots, the draw pile, the discard slots and the declare target. step() draws the
 * window and advances the host, so every polling loop calls it to let timers and server replies
 * move on. sent() reads GameServer.received, which holds everything sent until stop() ends the
 * server after each test.
 */
package com.welritia.okey;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class RoundTest {
    AppHost host;
    PlayingActivity p;

    @Before
    public void start() throws Exception {
        host = new AppHost().startServer();
        // Bots answer after 300 ms so the other seats' turns come round quickly; the value is
        // static and holds for every test unless one sets its own.
        GameServer.botDelayMs = 300;
    }

    @After
    public void stop() {
        GameServer.stop();
        // turnSeconds is static, so the 5 s set by timeoutSwitchAndLeave is put back here for
        // later tests.
        GameServer.turnSeconds = 30;
    }

    @Test
    public void dealDrawAndDiscard() throws Exception {
        sit();
        myTurn();
        // Lets the turn timer run below 90% first, so the later rise to at least 95% can only come
        // from the extra time bought.
        for (int i = 0; i < 100 && p.progressValue > 0.9f; i++) step();
        host.click(R.id.bottomtimer, 5000);
        assertTrue(AppHost.dialogTexts(), AppHost.dialogTexts().contains("Extra 15 seconds?"));
        p.dialogCurrent.findViewById(R.id.btnTwo).performClick();
        // Accepting the offer should refill the timer; up to 50 steps are allowed for the rise to
        // show.
        for (int i = 0; i < 50 && p.progressValue < 0.95f; i++) step();
        assertTrue("the turn's timer grew " + p.progressValue, p.progressValue >= 0.95f);
        assertNotNull(sent("AT"));
        // The chip label changes only once the server's replies arrive, so the loop polls it for
        // up to 100 steps.
        for (int i = 0; i < 100 && !p.chipButton.getText().toString().equals("9.89K"); i++) step();
        assertEquals("10K less the boot and the extra time's 10", "9.89K", p.chipButton.getText().toString());
        int dealt = tiles();
        // Either count can be dealt to this seat; with 14 the turn first draws from the pile, so
        // both cases reach 15 before the discard.
        assertTrue("dealt " + dealt, dealt == 14 || dealt == 15);
        if (dealt == 14) {
            // The pile drag passes waitTile=true: the drop waits until heldCard holds the drawn
            // tile, and slot 14 is the first slot past the 14 dealt.
            drag(p.bunchCardsButton, p.bunchCardsButton, p.slotViews[14], true);
            assertNotNull(sent("PFP"));
            assertEquals(15, tiles());
        }
        String tile = p.handCards.get(0);
        // Dropping slot 0 on discardSlots[0] discards it and leaves slot 0 empty, which the second
        // discard below allows for.
        drag(p.slotViews[0], p.slotViews[0], p.discardSlots[0], false);
        assertEquals(tile, sent("TCOD").getJSONObject("data").getString("card"));
        assertEquals(14, tiles());
        myTurn();
        // discardSlots[3] shows the left player's last discard, which can be taken instead of a
        // pile tile.
        assertNotNull("the left player's discard shows", p.discardSlots[3].getBackground());
        // indexOf("") gives the first empty slot, so the taken tile never lands on an occupied
        // one.
        drag(p.discardSlots[3], p.discardSlots[3], p.slotViews[p.handCards.indexOf("")], false);
        assertNotNull(sent("PFTC"));
        assertEquals(15, tiles());
        // After the first discard slot 0 may still be empty; then slot 1 is discarded, since an
        // empty slot has no tile to drag.
        int k = p.handCards.get(0).isEmpty() ? 1 : 0;
        tile = p.handCards.get(k);
        drag(p.slotViews[k], p.slotViews[k], p.discardSlots[0], false);
        assertEquals(tile, sent("TCOD").getJSONObject("data").getString("card"));
    }

    @Test
    public void declareAndResult() throws Exception {
        // A fixed 15-tile hand makes the groups below predictable; it must be set before sit() so
        // the server deals it.
        GameServer.hand = java.util.Arrays.asList("c-1-1", "c-2-1", "c-3-1", "c-4-1", "c-5-1", "l-9-1", "f-1-1", "f-2-1", "f-3-1", "f-4-1", "f-5-1", "f-6-1", "k-7-1", "l-7-1", "c-7-1");
        sit();
        myTurn();
        assertEquals(GameServer.hand, p.handCards.subList(0, 15));
        // Moving slots 12 and 13 to 15 and 16 leaves 12 and 13 empty and puts c-7-1, k-7-1 and
        // l-7-1 together in 14 to 16.
        drag(p.slotViews[12], p.slotViews[12], p.slotViews[15], false);
        drag(p.slotViews[13], p.slotViews[13], p.slotViews[16], false);
        int w = p.declareTarget.getWidth() - 2, h = p.declareTarget.getHeight() - 2;
        // Declaring with slot 2 (c-3-1) leaves gaps at 2 and 12 to 13, so the rack splits into
        // [c-1-1,c-2-1], [c-4-1 … f-6-1] and [c-7-1,k-7-1,l-7-1], the array checked below; w and h
        // put the drop just inside the target's bottom-right corner.
        drag(p.slotViews[2], p.slotViews[2], p.declareTarget, false, w, h);
        for (int i = 0; i < 20 && sent("NK__checkwinner") == null; i++) step();
        assertEquals("[[\"c-1-1\",\"c-2-1\"],[\"c-4-1\",\"c-5-1\",\"l-9-1\",\"f-1-1\",\"f-2-1\",\"f-3-1\",\"f-4-1\",\"f-5-1\",\"f-6-1\"],[\"c-7-1\",\"k-7-1\",\"l-7-1\"]]",
                sent("NK__checkwinner").getJSONObject("data").getJSONArray("cards").toString());
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) step();
        assertEquals("Your tiles do not make a winning hand", ShadowToast.getTextOfLatestToast());
        // The server refused that declare, and the discarded c-3-1 has gone back to slot 2.
        assertEquals("c-3-1", p.handCards.get(2));
        // This time slot 5 (l-9-1) is declared, leaving [c-1-1 … c-5-1], [f-1-1 … f-6-1] and
        // [c-7-1,k-7-1,l-7-1], which the server accepts as a win.
        drag(p.slotViews[5], p.slotViews[5], p.declareTarget, false, w, h);
        ResultScreen r = host.until(ResultScreen.class, 10000);
        String texts = AppHost.texts(r.getWindow().getDecorView());
        assertTrue(texts, texts.contains("You Won ]") && texts.contains("[300 Chips!]"));
        assertNotNull("the winning tiles show", r.findViewById(R.id.wcard1).getBackground());
        host.click(R.id.btnExitGame, 5000);
        lobby();
    }

    @Test
    public void timeoutSwitchAndLeave() throws Exception {
        // Five-second turns let the timer run out within the test; slower bots keep the other
        // seats from taking over the timing.
        GameServer.turnSeconds = 5;
        GameServer.botDelayMs = 1500;
        sit();
        myTurn();
        // An opening hand of 15 is first discarded to 14 and the next turn awaited, so the turn
        // left to time out starts like any other.
        if (tiles() == 15) {
            drag(p.slotViews[0], p.slotViews[0], p.discardSlots[0], false);
            for (int i = 0; i < 100 && p.isMyTurn; i++) step();
            myTurn();
        }
        // One 20 s wall-clock deadline covers both waits below.
        long end = System.currentTimeMillis() + 20000;
        while (p.canMeld && System.currentTimeMillis() < end) step();
        // canMeld going false is taken as the turn ending; the timer must by then be under 10%.
        assertTrue("the turn timer ran out " + p.progressValue, p.progressValue < 0.1);
        int thrown = p.thrownCards.size();
        while (p.thrownCards.size() == thrown && System.currentTimeMillis() < end) step();
        // thrown counts the discards seen before, so it indexes the first new one; with 3 before,
        // the server's discard is at index 3.
        String played = p.thrownCards.get(thrown);
        assertEquals(p.getCardDrawableId(played), org.robolectric.Shadows.shadowOf(p.discardSlots[0].getBackground()).getCreatedFromResId());
        // Extra steps let the rack catch up with the server's move before its tiles are counted.
        for (int i = 0; i < 15; i++) step();
        assertEquals("the server played the timed-out turn", 14, tiles());
        myTurn();
        drag(p.bunchCardsButton, p.bunchCardsButton, p.slotViews[p.handCards.indexOf("")], true);
        assertEquals(15, tiles());
        // The tile the server discarded for this seat must also be gone from the rack.
        assertFalse("no stale tile on the rack", p.handCards.contains(played));
        String table = p.gameData.tableInfo.id;
        java.util.List<String> hand = new java.util.ArrayList<>(p.handCards);
        // Back brings up the table menu whose switch button is clicked next.
        p.onBackPressed();
        host.click(R.id.switch_table_btn, 5000);
        for (int i = 0; i < 100 && table.equals(p.gameData.tableInfo.id); i++) step();
        assertNotEquals(table, p.gameData.tableInfo.id);
        // Switching tables keeps the same activity and only changes gameData.
        assertSame(p, host.current());
        assertNotNull(sent("SWT"));
        // Both are needed: the hand differs from the old table's, and the back button is enabled
        // again.
        for (int i = 0; i < 100 && (hand.equals(p.handCards) || !p.backButton.isEnabled()); i++) step();
        assertNotEquals("a new round at the new table", hand, p.handCards);
        p.onBackPressed();
        host.click(R.id.exit_loby_btn, 5000);
        assertTrue(AppHost.dialogTexts(), AppHost.dialogTexts().contains("Are you sure to exit the table?"));
        // The exit is confirmed through cardHelper's positive button; without it the table is not
        // left.
        p.cardHelper.getPositiveButton().performClick();
        lobby();
    }

    void sit() throws InterruptedException {
        p = host.playNow();
    }

    void lobby() throws Exception {
        // host.step is used here rather than step(), so the wait does not draw p's window.
        for (int i = 0; i < 50 && !(host.current() instanceof Dashboard2); i++) host.step();
        assertTrue("back in the lobby", host.current() instanceof Dashboard2);
        // Leaving the table must have sent an LT message.
        assertNotNull(sent("LT"));
    }

    void step() throws InterruptedException {
        // Drawing into a throwaway 10x10 bitmap runs the views' draw code on each step, so
        // anything updated while drawing also advances.
        p.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        host.step();
    }

    void myTurn() throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!(p.canMeld && p.handReady && p.isMyTurn) && System.currentTimeMillis() < end) step();
        assertTrue("my turn", p.canMeld && p.handReady && p.isMyTurn);
    }

    int tiles() {
        int n = 0;
        // Counts slots that are shown and hold a tile; for shown slots "c-1-1", "", "c-2-1" the
        // count is 2, and hidden slots never count.
        for (int i = 0; i < p.slotViews.length; i++) if (p.slotViews[i].isShown() && !p.handCards.get(i).isEmpty()) n++;
        return n;
    }

    static JSONObject sent(String type) throws Exception {
        // Scans from the newest message, so the latest message whose "en" equals type is returned
        // whole, data included; null if none matches.
        for (int i = GameServer.received.size() - 1; i >= 0; i--) if (GameServer.received.get(i).getString("en").equals(type)) return GameServer.received.get(i);
        return null;
    }

    void drag(View v, View from, View to, boolean waitTile) throws InterruptedException {
        drag(v, from, to, waitTile, 3, 3);
    }

    /**
     * v gets all three events, as the view the gesture began on; from and to only supply screen
     * positions, and the press lands 3 px inside from's top-left corner.
     */
    void drag(View v, View from, View to, boolean waitTile, int dx, int dy) throws InterruptedException {
        int[] a = new int[2], b = new int[2];
        from.getLocationOnScreen(a);
        to.getLocationOnScreen(b);
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, a[0] + 3, a[1] + 3, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, b[0] + dx, b[1] + dy, 0));
        // With waitTile the release waits, up to 100 steps, for heldCard to fill, because a pile
        // tile is held only after that.
        for (int i = 0; i < 100 && waitTile && p.heldCard.isEmpty(); i++) step();
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, b[0] + dx, b[1] + dy, 0));
        // Fifteen steps after release let the server's reply to the move arrive before the caller
        // asserts.
        for (int i = 0; i < 15; i++) step();
    }
}
