/*
 * Checks the chip store, coin store, special offers, special deal, more-games reward, chips
 * history, feedback, settings and help pages by driving the app through AppHost against GameServer
 * and reading both screen text and GameServer.received. Offers, deals and the more-games list
 * appear straight after login, so their tests fill GameServer.offer, deal or moreGames before
 * loginAsGuest. The other tests start from dashboard(). Every purchase follows one path: with
 * IabHelper unpaid, the first try shows the failure dialog and sends no hpType request. After
 * setPaid(true), the second try shows the success dialog, updates a dashboard label and sends
 * hpType with the store type or plan id. until() polls against a 10 s wall clock.
 */
package com.welritia.okey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import com.inapp.util.IabHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.GameServer;
import utils.GameConfig;
import utils.MessageTypes;

/** Stores, offers, settings, help, feedback and history, each from the start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    /**
     * Set by each test through dashboard() or directly by the tests that fill GameServer before
     * login.
     */
    AppHost host;

    /** The app's singleton outlives a Robolectric test method: each method starts the app afresh. */
    @After
    public void stop() {
        IabHelper.setPaid(false);
        // Dashboard2.messageHandler is static, so it is cleared here and a handler from this test
        // does not carry into the next one.
        Dashboard2.messageHandler = null;
        GameServer.stop();
    }

    /** Login as a new guest; the first launch shows How to play on top of the dashboard, the user goes back. */
    Dashboard2 dashboard() throws Exception {
        host = new AppHost().startServer();
        // Keeps the dashboard returned by login. After back is pressed on HelpActivity, the loop
        // steps until a Dashboard2 is the current screen again.
        Dashboard2 d = host.loginAsGuest();
        host.until(HelpActivity.class, 10000).onBackPressed();
        while (!(host.current() instanceof Dashboard2)) host.step();
        return d;
    }

    /**
     * Joins the texts of dialogs whose isShowing is true, so a failure dialog already closed no
     * longer matches later checks.
     */
    static String dialogs() {
        StringBuilder b = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) b.append(AppHost.texts(d.getWindow().getDecorView()));
        return b.toString();
    }

    JSONObject sent(String type) {
        JSONObject last = null;
        // Scans the whole list from the front and keeps the last match, so the newest message
        // whose field named by MessageTypes.languageCode equals type wins. It returns null if none
        // matches.
        for (JSONObject m : GameServer.received) if (m.optString(MessageTypes.languageCode).equals(type)) last = m.optJSONObject("data");
        return last;
    }

    /**
     * Waits on the real clock, not a step count. On timeout the error names the current screen and
     * the text of the dialogs still showing, to show where the flow stopped.
     */
    void until(String what, java.util.function.BooleanSupplier c) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!c.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not reached: " + what + ", now at " + host.current() + " " + dialogs());
            host.step();
        }
    }

    /**
     * Reads the text of a view on whichever screen is current, so callers first check that the
     * dashboard is on top.
     */
    String label(int id) {
        return ((android.widget.TextView) host.current().findViewById(id)).getText().toString();
    }

    @Test
    public void buyChips() throws Exception {
        dashboard();
        host.click(R.id.tvChipsDash, 10000);
        host.until(Store2.class, 10000);
        assertTrue(AppHost.texts(host.current().getWindow().getDecorView()).contains("$ 1.99"));
        host.click(R.id.btnCoin1, 5000);
        until("unpaid", () -> dialogs().contains("There is a problem purchasing this pack."));
        assertEquals(null, sent(MessageTypes.hpType));
        IabHelper.setPaid(true);
        host.click(R.id.btnCoin1, 5000);
        until("paid", () -> dialogs().contains("10,000 chips added in your account."));
        host.click(R.id.close_btn_coin, 5000);
        // A 10,000-chip pack takes the guest's dashboard label to "20K", which implies a starting
        // balance of 10,000.
        until("credited", () -> host.current() instanceof Dashboard2 && label(R.id.tvChipsDash).equals("20K"));
        assertEquals("chip_store", sent(MessageTypes.hpType).optString("StoreType"));
    }

    @Test
    public void buyCoins() throws Exception {
        dashboard();
        host.click(R.id.coin_text, 10000);
        host.until(Coin_per.class, 10000);
        host.click(R.id.btnCoin4, 5000);
        until("unpaid", () -> dialogs().contains("There is a problem purchasing this pack."));
        assertEquals(null, sent(MessageTypes.hpType));
        IabHelper.setPaid(true);
        // A one-element array lets the lambda count, since captured locals must be effectively
        // final. Each message is counted when its what is 15 and is then passed unchanged to
        // Coin_per's own handler, read before the swap, so the screen still reacts.
        int[] coinUpdates = {0};
        android.os.Handler own = Coin_per.messageHandler;
        utils.ConnectionManager.setHandler(new android.os.Handler(m -> {
            if (m.what == 15) coinUpdates[0]++;
            own.dispatchMessage(m);
            return true;
        }));
        host.click(R.id.btnCoin4, 5000);
        until("paid", () -> dialogs().contains("50 Diamonds added in your account."));
        assertEquals("one coin update for one UCO", 1, coinUpdates[0]);
        host.click(R.id.close_btn_coin, 5000);
        // 50 Diamonds bought must bring the coin label to "100".
        until("credited", () -> host.current() instanceof Dashboard2 && label(R.id.coin_text).equals("100"));
        assertEquals("coin_store", sent(MessageTypes.hpType).optString("StoreType"));
    }

    @Test
    public void specialOffer() throws Exception {
        host = new AppHost().startServer();
        // Chips 50000 plus FreeChips 50000 show as "100,000", and per_off 50 shows as "50%". After
        // the purchase the dashboard goes from 10K to 110K.
        GameServer.offer = new JSONObject().put("_id", "offer1").put("InAppId", "okey.offer1").put("Chips", 50000).put("FreeChips", 50000).put("Price", "4.99").put("per_off", "50");
        host.loginAsGuest();
        // The offer opens right after login with HelpActivity above it. After back on help, the
        // loop steps until the offer is on top.
        host.until(SpecialOfferDontChip.class, 10000);
        host.until(HelpActivity.class, 10000).onBackPressed();
        while (!(host.current() instanceof SpecialOfferDontChip)) host.step();
        assertTrue(AppHost.texts(host.current().getWindow().getDecorView()).contains("[Buy Only For $ 4.99] [100,000] [50%]"));
        // never closes the offer onto the dashboard, where btnSpecialOffer opens it again for the
        // purchase.
        host.click(R.id.never, 5000);
        while (!(host.current() instanceof Dashboard2)) host.step();
        host.click(R.id.btnSpecialOffer, 5000);
        host.until(SpecialOfferDontChip.class, 10000);
        host.click(R.id.buy_chips, 5000);
        until("unpaid", () -> dialogs().contains("There is a problem purchasing this pack."));
        assertEquals(null, sent(MessageTypes.hpType));
        IabHelper.setPaid(true);
        host.click(R.id.buy_chips, 5000);
        until("paid", () -> dialogs().contains("100K chips added in your account."));
        host.click(R.id.never, 5000);
        until("credited", () -> host.current() instanceof Dashboard2 && label(R.id.tvChipsDash).equals("110K"));
        assertEquals("offer1", sent(MessageTypes.hpType).optString("PlanId"));
    }

    @Test
    public void newSpecialOfferAfterFacebookLogin() throws Exception {
        host = new AppHost().startServer();
        // The offer carries two sets of field names. The screen shows 40,000 chips, "Save $2.5"
        // (5.00 minus 2.50) and 60,000 (40,000 plus 20,000 bonus), so the dashboard should reach
        // 10K plus 60K, or 70K.
        GameServer.offer = new JSONObject().put("_id", "offer2").put("InAppId", "okey.offer2").put("Chips", 40000).put("FreeChips", 20000).put("Price", "2.50").put("per_off", "50")
                .put("planId", "offer2").put("packId", "okey.offer2").put("bonusChips", 20000).put("price", "2.50").put("originalPrice", "5.00");
        host.loginAsGuest();
        host.until(HelpActivity.class, 10000).onBackPressed();
        // Closes the offer screen that opens after login, then goes to settings, where the
        // Facebook login brings up New_special_offer.
        host.click(R.id.never, 10000);
        host.click(R.id.setting_btn, 10000);
        host.until(SettingsActivity.class, 10000);
        host.click(R.id.btnFbLogin, 10000);
        New_special_offer o = host.until(New_special_offer.class, 10000);
        until("offer on top", () -> host.current() == o);
        assertEquals("[$ 2.50 Only] [40,000 Chips] [Save $2.5] [Special Offer] [60,000]", AppHost.texts(o.getWindow().getDecorView()));
        host.click(R.id.buy_btn_deal, 5000);
        until("unpaid", () -> dialogs().contains("There is a problem purchasing this pack."));
        assertEquals(null, sent(MessageTypes.hpType));
        IabHelper.setPaid(true);
        host.run(1100);
        host.click(R.id.buy_btn_deal, 5000);
        until("paid", () -> dialogs().contains("60,000 chips added in your account."));
        // The success dialog's first button must lead back to the dashboard with the chips added.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn1).performClick();
        until("credited", () -> host.current() instanceof Dashboard2 && label(R.id.tvChipsDash).equals("70K"));
        assertEquals("offer2", sent(MessageTypes.hpType).optString("PlanId"));
    }

    @Test
    public void specialDeal() throws Exception {
        host = new AppHost().startServer();
        // remainTime 120 seconds starts the timer at 02:00. The test waits for "01:5", so at least
        // one second has ticked. With 50,000 chips bought, the dashboard reads 10K plus 50K, or
        // 60K.
        GameServer.deal = new JSONObject().put("planId", "deal1").put("productId", "okey.deal1").put("Chips", 50000).put("Price", "2.99").put("remainTime", 120);
        host.loginAsGuest();
        host.until(HelpActivity.class, 10000).onBackPressed();
        Chips_free c = host.until(Chips_free.class, 10000);
        while (host.current() != c) host.step();
        until("deal timer", () -> c.statusText.getText().toString().startsWith("01:5"));
        assertTrue(AppHost.texts(c.getWindow().getDecorView()).contains("[50,000 chips] [$ 2.99]"));
        host.click(R.id.close_btn_chipsfree, 5000);
        while (!(host.current() instanceof Dashboard2)) host.step();
        // With the deal running, the dashboard's offer button shows "Special Deal" with the same
        // countdown on its second line.
        assertTrue(label(R.id.btnSpecialOffer).startsWith("Special Deal\n01:5"));
        host.click(R.id.btnSpecialOffer, 5000);
        host.until(Chips_free.class, 10000);
        host.click(R.id.btnChipsFreeAction, 5000);
        until("unpaid", () -> dialogs().contains("There is a problem purchasing this pack."));
        assertEquals(null, sent(MessageTypes.hpType));
        IabHelper.setPaid(true);
        host.click(R.id.btnChipsFreeAction, 5000);
        until("paid", () -> dialogs().contains("50,000 chips added in your account."));
        host.click(R.id.close_btn_chipsfree, 5000);
        until("credited", () -> host.current() instanceof Dashboard2 && label(R.id.tvChipsDash).equals("60K"));
        assertEquals("deal1", sent(MessageTypes.hpType).optString("PlanId"));
    }

    /** The more-games list comes from the stand-in server (HTTP); the offered game is installed (CGS) and its reward claimed (CGR). */
    @Test
    public void moreGames() throws Exception {
        host = new AppHost().startServer();
        GameServer.moreGames = new JSONArray().put(new JSONObject().put("n", "Tavla").put("pn", "com.example.tavla").put("i", "t.png").put("banner", "tb.png"))
                .put(new JSONObject().put("n", "Batak").put("pn", "com.example.batak").put("i", "b.png").put("banner", "bb.png"));
        host.loginAsGuest();
        host.until(HelpActivity.class, 10000).onBackPressed();
        Chips_free c = host.until(Chips_free.class, 10000);
        // Chips_free lists both game names, one per line, in the order of the array.
        assertEquals("[Tavla\nBatak] [Install] [Store]", AppHost.texts(c.getWindow().getDecorView()));
        host.click(R.id.btnChipsFreeAction, 5000);
        Special_moregame m = host.until(Special_moregame.class, 10000);
        assertEquals("[500 Chips] [Install] [Tavla]", AppHost.texts(m.getWindow().getDecorView()));
        PackageInfo tavla = new PackageInfo();
        tavla.packageName = "com.example.tavla";
        // Registers com.example.tavla with the shadow package manager. Clicking set_text then
        // opens the store page for it and the app sends CGS with status "Clicked".
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(tavla);
        host.run(1100);
        m.findViewById(R.id.set_text).performClick();
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().toString().endsWith("details?id=com.example.tavla"));
        // Waits on the real clock for up to 500 sleeps of 10 ms (5 s) until moreGamePending turns
        // true. If it never does, the loop ends without failing and the next assertion decides.
        for (int i = 0; i < 500 && !GameConfig.getInstance().moreGamePending; i++) Thread.sleep(10);
        assertEquals("Clicked", sent(MessageTypes.cgsType).optString("status"));
        host.click(R.id.btnChipsFreeAction, 10000);
        m = host.until(Special_moregame.class, 10000);
        // Opened again, the same game offers Claim. Claiming adds 500 chips, taking 10K to
        // "10.5K", and sends CGR with reward 500.
        assertEquals("[500 Chips] [Claim] [Tavla]", AppHost.texts(m.getWindow().getDecorView()));
        host.run(1100);
        m.findViewById(R.id.set_text).performClick();
        until("reward", () -> host.current() instanceof Dashboard2 && label(R.id.tvChipsDash).equals("10.5K"));
        assertEquals(500, sent(MessageTypes.cgrType).optLong("reward"));
    }

    @Test
    public void chipsHistory() throws Exception {
        dashboard();
        // Claiming free chips sends a gvrType request first, so the history has an entry to show.
        host.click(R.id.btnFreeChips, 10000);
        until("reward", () -> sent(MessageTypes.gvrType) != null);
        host.click(R.id.setting_btn, 10000);
        host.until(SettingsActivity.class, 10000);
        // frmRestore in settings leads to ChipsHistory, which also sends a ghType request.
        host.click(R.id.frmRestore, 5000);
        host.until(ChipsHistory.class, 10000);
        until("history", () -> AppHost.texts(host.current().getWindow().getDecorView()).contains("10,200"));
        assertTrue(sent(MessageTypes.ghType) != null);
    }

    @Test
    public void sendFeedback() throws Exception {
        dashboard();
        host.click(R.id.setting_btn, 10000);
        host.until(SettingsActivity.class, 10000);
        host.click(R.id.frmFeedback, 5000);
        Feedback f = host.until(Feedback.class, 10000);
        // Three checks in order: empty fields give the blank-field dialog; "ali@example" gives the
        // email dialog with no fmType request; a full address sends fmType carrying the comment
        // text.
        host.click(R.id.send_now, 5000);
        assertTrue(dialogs().contains("Blank field Not allowed."));
        ((EditText) f.findViewById(R.id.name)).setText("Ali");
        ((EditText) f.findViewById(R.id.email)).setText("ali@example");
        ((EditText) f.findViewById(R.id.comment)).setText("Nice game");
        host.run(1100);
        host.click(R.id.send_now, 5000);
        assertTrue(dialogs().contains("Please enter a proper email."));
        assertEquals(null, sent(MessageTypes.fmType));
        ((EditText) f.findViewById(R.id.email)).setText("ali@example.com");
        host.run(1100);
        host.click(R.id.send_now, 5000);
        until("sent", () -> dialogs().contains("Feedback sent successfully."));
        assertEquals("Nice game", sent(MessageTypes.fmType).optString("FeedBackText"));
    }

    @Test
    public void changeSettings() throws Exception {
        dashboard();
        host.click(R.id.setting_btn, 10000);
        SettingsActivity s = host.until(SettingsActivity.class, 10000);
        boolean sound = ((CheckBox) s.findViewById(R.id.chkSound)).isChecked();
        boolean vibration = ((CheckBox) s.findViewById(R.id.chkVibration)).isChecked();
        boolean notes = ((CheckBox) s.findViewById(R.id.chkNotification)).isChecked();
        boolean challenge = ((CheckBox) s.findViewById(R.id.chkChallange)).isChecked();
        // Each box's state is read first, so the test works with any defaults. One click flips
        // each box, and the wait ends once a uusType request carries flags._challenge, from the
        // last box clicked.
        for (int id : new int[]{R.id.chkSound, R.id.chkVibration, R.id.chkNotification, R.id.chkChallange}) s.findViewById(id).performClick();
        until("flags", () -> sent(MessageTypes.uusType) != null && sent(MessageTypes.uusType).has("flags._challenge"));
        s.findViewById(R.id.frmTerms).performClick();
        Intent terms = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        s.findViewById(R.id.frmPrivacy).performClick();
        // The privacy link opens a URL ending in "/3"; the terms link only has to be an
        // ACTION_VIEW intent.
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().toString().endsWith("/3"));
        host.click(R.id.ivClose, 5000);
        host.until(Dashboard2.class, 5000);
        host.click(R.id.setting_btn, 10000);
        while (host.current() == s || !(host.current() instanceof SettingsActivity)) host.step();
        s = (SettingsActivity) host.current();
        assertEquals(!sound, ((CheckBox) s.findViewById(R.id.chkSound)).isChecked());
        assertEquals(!vibration, ((CheckBox) s.findViewById(R.id.chkVibration)).isChecked());
        assertEquals(!notes, ((CheckBox) s.findViewById(R.id.chkNotification)).isChecked());
        assertEquals(!challenge, ((CheckBox) s.findViewById(R.id.chkChallange)).isChecked());
        // flags._an follows the notifications box: if it was on before (notes true) it is now off,
        // and the server must have received 0.
        assertTrue(GameServer.received.toString().contains("\"flags._an\":" + (notes ? 0 : 1)));
    }

    @Test
    public void howToPlay() throws Exception {
        dashboard();
        host.click(R.id.setting_btn, 10000);
        host.until(SettingsActivity.class, 10000);
        host.click(R.id.frmHowToPlay, 5000);
        HelpActivity h = host.until(HelpActivity.class, 10000);
        // On the first page neither the left arrow nor the finish button is shown.
        assertFalse(h.findViewById(R.id.ivleftarrow).isShown() || h.findViewById(R.id.btnfinish).isShown());
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888);
        // At most ten arrow clicks, each followed by ten draw-and-step rounds so the pager's
        // scroll can go on. The finish button must show at page index 8, with the right arrow
        // hidden.
        for (int i = 0; i < 10 && !h.findViewById(R.id.btnfinish).isShown(); i++) {
            host.click(R.id.ivrightarrow, 5000);
            for (int k = 0; k < 10; k++) {
                h.getWindow().getDecorView().draw(new android.graphics.Canvas(frame));
                host.step();
            }
        }
        assertEquals(8, h.pager.getCurrentItem());
        assertFalse(h.findViewById(R.id.ivrightarrow).isShown());
        // Records the list size so only requests sent after finish is clicked are searched. Either
        // a gptclType or a pwbaType request counts as starting play.
        int before = GameServer.received.size();
        host.click(R.id.btnfinish, 5000);
        until("play now", () -> GameServer.received.subList(before, GameServer.received.size()).toString().matches(".*\"en\":\"(" + MessageTypes.gptclType + "|" + MessageTypes.pwbaType + ")\".*"));
        assertTrue(h.isFinishing() || h.isDestroyed());
    }
}
