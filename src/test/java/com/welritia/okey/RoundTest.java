package com.welritia.okey;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class RoundTest {
    AppHost host;
    PlayingActivity p;

    @Test
    public void dealDrawAndDiscard() throws Exception {
        host = new AppHost().startServer();
        GameServer.botDelayMs = 300;
        try {
            host.loginAsGuest();
            host.until(HelpActivity.class, 10000).onBackPressed();
            host.until(Dashboard2.class, 5000);
            host.click(R.id.btnPlayNow, 10000);
            p = host.until(PlayingActivity.class, 20000);
            myTurn();
            int dealt = tiles();
            assertTrue("dealt " + dealt, dealt == 14 || dealt == 15);
            if (dealt == 14) {
                drag(p.bunchCardsButton, p.bunchCardsButton, p.slotViews[14], true);
                assertNotNull(sent("PFP"));
                assertEquals(15, tiles());
            }
            String tile = p.handCards.get(0);
            drag(p.slotViews[0], p.slotViews[0], p.discardSlots[0], false);
            assertEquals(tile, sent("TCOD").getJSONObject("data").getString("card"));
            assertEquals(14, tiles());
            myTurn();
            assertNotNull("the left player's discard shows", p.discardSlots[3].getBackground());
            drag(p.discardSlots[3], p.discardSlots[3], p.slotViews[p.handCards.indexOf("")], false);
            assertNotNull(sent("PFTC"));
            assertEquals(15, tiles());
            int k = p.handCards.get(0).isEmpty() ? 1 : 0;
            tile = p.handCards.get(k);
            drag(p.slotViews[k], p.slotViews[k], p.discardSlots[0], false);
            assertEquals(tile, sent("TCOD").getJSONObject("data").getString("card"));
        } finally {
            GameServer.stop();
        }
    }

    void step() throws InterruptedException {
        p.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        host.step();
    }

    void myTurn() throws InterruptedException {
        for (int i = 0; i < 300 && !(p.canMeld && p.handReady); i++) step();
        assertTrue("my turn", p.canMeld && p.handReady);
    }

    int tiles() {
        int n = 0;
        for (int i = 0; i < p.slotViews.length; i++) if (p.slotViews[i].isShown() && !p.handCards.get(i).isEmpty()) n++;
        return n;
    }

    JSONObject sent(String type) throws Exception {
        for (int i = GameServer.received.size() - 1; i >= 0; i--) if (GameServer.received.get(i).getString("en").equals(type)) return GameServer.received.get(i);
        return null;
    }

    void drag(View v, View from, View to, boolean waitTile) throws InterruptedException {
        int[] a = new int[2], b = new int[2];
        from.getLocationOnScreen(a);
        to.getLocationOnScreen(b);
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, a[0] + 3, a[1] + 3, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, b[0] + 3, b[1] + 3, 0));
        for (int i = 0; i < 100 && waitTile && p.heldCard.isEmpty(); i++) step();
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, b[0] + 3, b[1] + 3, 0));
        for (int i = 0; i < 15; i++) step();
    }
}
