/*
 * Robolectric tests of the leaderboard, weekly contest, daily bonus, video reward, lucky draw,
 * magic box, quests, mini games and level-up, each against a freshly started local game server
 * with a guest login. Some tests first change static GameServer fields so that the server presents
 * the screen under test right at login, and tearDown puts them back. Checks read the current
 * screen's texts and dialog texts through seen and waitSeen, and inspect what the server received
 * through sent.
 */
package com.welritia.okey;

import static org.junit.Assert.*;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.GameServer;
import utils.GameConfig;

/** Issue 14: leaderboard, contests, bonuses and mini games, from the start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ContestsTest {
    /**
     * JUnit builds a new test instance for each method, so each test gets its own host.
     */
    final AppHost host = new AppHost();

    /** The app's singleton outlives a Robolectric test method: each method starts the app afresh. */
    @After
    public void tearDown() {
        GameServer.stop();
        // The static fields outlive a test, so their defaults are restored here: 7 × 24 × 3600 ×
        // 1000 = 604,800,000 ms (one week), 86,400,000 ms (one day), an interval of 4 and
        // 1,000,000 chips.
        GameServer.weekMillis = 7L * 24 * 3600 * 1000;
        GameServer.bonusEveryMs = 24L * 3600 * 1000;
        GameServer.bonusInterval = 4;
        GameServer.levelChips = 1000000;
    }

    /**
     * Starts the server and logs in; tests that must add server users before login call
     * startServer and login separately.
     */
    Dashboard2 lobby() throws Exception {
        host.startServer();
        return login();
    }

    Dashboard2 login() throws Exception {
        Dashboard2 d = host.loginAsGuest();
        host.until(HelpActivity.class, 10000).onBackPressed();
        host.step();
        return d;
    }

    static String seen(Activity a) {
        return AppHost.texts(a.getWindow().getDecorView());
    }

    /**
     * Looks in both the current activity and the open dialogs, stepping the app until the text
     * appears or the deadline passes.
     */
    void waitSeen(String text, long maxMillis) throws Exception {
        long end = System.currentTimeMillis() + maxMillis;
        while (!seen(host.current()).contains(text) && !AppHost.dialogTexts().contains(text)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not seen: " + text + " in " + seen(host.current()) + " / " + AppHost.dialogTexts());
            host.step();
        }
    }

    /**
     * A null key matches on type alone; otherwise the data's key, read as a string, must equal
     * value exactly.
     */
    boolean sent(String type, String key, String value) {
        for (JSONObject m : GameServer.received)
            if (m.optString("en").equals(type) && (key == null || m.optJSONObject("data").optString(key).equals(value))) return true;
        return false;
    }

    /**
     * A user with 50,000 chips is added before login, so the guest (10K) ranks second. The radio1
     * filter sends LB with Filter "friends", the other user drops out, and the guest ranks first.
     */
    @Test
    public void leaderboardRanksAndFilters() throws Exception {
        host.startServer();
        GameServer.addUser("Ayse", 50000);
        login();
        host.click(R.id.ivLeaderBoard, 10000);
        Leaderboard lb = host.until(Leaderboard.class, 10000);
        String me = utils.PreferenceManager.getPlayerName();
        waitSeen(me, 10000);
        assertTrue(seen(lb), seen(lb).contains("[1] [50K] [Ayse]") && seen(lb).contains("[2] [10K] [" + me + "]"));
        host.click(R.id.radio1, 5000);
        long end = System.currentTimeMillis() + 5000;
        // Steps until the other user has left the list, failing after 5 s.
        while (seen(lb).contains("Ayse")) {
            assertTrue(seen(lb), System.currentTimeMillis() < end);
            host.step();
        }
        assertTrue(sent("LB", "Filter", "friends"));
        assertTrue(seen(lb), seen(lb).contains("[1] [10K] [" + me + "]"));
    }

    /**
     * With weekMillis 0 the week is already over at login, so the winner screen naming this player
     * appears first. The weekly rankings are then opened from settings through frmRateUs, and the
     * last_week tab sends PWL.
     */
    @Test
    public void weeklyContestWinnerAndRankings() throws Exception {
        GameServer.weekMillis = 0;
        lobby();
        FirstTime_weekly won = host.until(FirstTime_weekly.class, 10000);
        String me = utils.PreferenceManager.getPlayerName();
        assertTrue(seen(won), seen(won).contains(me));
        // While it is shown, the winner screen's static handler must be the one the connection
        // manager delivers to.
        assertSame("the winner screen gets the reconnect messages", FirstTime_weekly.handler, utils.ConnectionManager.getHandler());
        host.click(R.id.btnContinueWeekly, 5000);
        host.click(R.id.setting_btn, 5000);
        host.until(SettingsActivity.class, 5000);
        host.click(R.id.frmRateUs, 5000);
        WeeklyContest wc = host.until(WeeklyContest.class, 10000);
        waitSeen(me, 10000);
        assertTrue(sent("WL", null, null));
        host.click(R.id.last_week, 5000);
        host.run(1000);
        assertTrue(sent("PWL", null, null));
        assertTrue(seen(wc), seen(wc).contains(me));
    }

    /**
     * With bonusEveryMs 0 the 500-chip bonus screen appears at login, and collecting it sends CDR
     * and brings the balance to 10.5K (10,000 + 500). Asking again through settings then reports
     * that it is not ready.
     */
    @Test
    public void dailyBonusCollectAndAskAgain() throws Exception {
        GameServer.bonusEveryMs = 0;
        lobby();
        DailyBonusActivity b = host.until(DailyBonusActivity.class, 10000);
        assertTrue(seen(b), seen(b).contains("500"));
        host.click(R.id.llCollectbtn, 5000);
        long end = System.currentTimeMillis() + 15000;
        // Both the collect message and the return to the dashboard are required, since either can
        // happen first.
        while (!sent("CDR", null, null) || !(host.current() instanceof Dashboard2)) {
            assertTrue(System.currentTimeMillis() < end);
            host.step();
        }
        waitSeen("10.5K", 5000);
        // Put back mid-test, so the second request finds the next bonus a day away.
        GameServer.bonusEveryMs = 24L * 3600 * 1000;
        host.click(R.id.setting_btn, 5000);
        host.until(SettingsActivity.class, 5000);
        host.click(R.id.frmRemoveAds, 5000);
        waitSeen(host.current().getString(R.string.DailyReward_not_ready), 5000);
        assertTrue(sent("CFDBC", null, null));
    }

    /**
     * The free-chips video credits 200 chips: 10,000 + 200 shows as 10.2K.
     */
    @Test
    public void videoForFreeChips() throws Exception {
        lobby();
        host.click(R.id.btnFreeChips, 5000);
        waitSeen("Video Reward Chips Credited", 5000);
        host.run(500);
        assertTrue(sent("GVR", null, null));
        waitSeen("10.2K", 5000);
    }

    /**
     * The lucky draw first lists no cards and offers a free one. Claiming sends CLC with card
     * "f-7", adds a card and disables the play button. Buying fails with an error and no HP
     * message, and the winners tab sends LWL and shows its layout.
     */
    @Test
    public void luckyDrawClaimBuyAndWinners() throws Exception {
        lobby();
        host.click(R.id.btnLuckyDraw, 5000);
        Activity_LuckyDraw ld = host.until(Activity_LuckyDraw.class, 5000);
        String free = ld.getString(R.string.GetFreeCard);
        waitSeen(free, 10000);
        assertTrue(sent("OPS", null, null) && sent("GMLC", null, null));
        assertTrue(seen(ld).contains(ld.getString(R.string.NoCards)));
        host.click(17, 5000);
        host.click(R.id.luckydraw_playnow, 5000);
        host.run(1000);
        assertTrue(sent("CLC", "card", "f-7"));
        assertFalse(seen(ld), seen(ld).contains(ld.getString(R.string.NoCards)));
        assertFalse(ld.findViewById(R.id.luckydraw_playnow).isEnabled());
        host.click(R.id.rdb_buycard, 5000);
        host.click(18, 5000);
        host.click(R.id.buybtn, 5000);
        waitSeen(ld.getString(R.string.There_is_some_problem_purchasing_this_pack), 5000);
        assertFalse(sent("HP", null, null));
        host.click(R.id.rdb_winner, 5000);
        host.run(1000);
        assertTrue(sent("LWL", null, null));
        assertTrue(ld.findViewById(R.id.winner_layout).isShown());
    }

    /**
     * With bonusInterval 0 the box is ready at once, showing 100 and 00:00. Collecting it sends CB
     * and returns to the dashboard at 10.1K (10,000 + 100).
     */
    @Test
    public void magicBoxCountdownAndCollect() throws Exception {
        GameServer.bonusInterval = 0;
        lobby();
        // the box's layout listener moves its chips on every layout pass: frames must follow the clock, as on a device
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        host.click(R.id.frmMagic, 5000);
        Activity_MagicBox box = host.until(Activity_MagicBox.class, 5000);
        waitSeen("100 " + box.getString(R.string.Now), 5000);
        assertTrue(seen(box), seen(box).contains("00:00"));
        host.click(R.id.textView4, 5000);
        long end = System.currentTimeMillis() + 10000;
        while (!(host.current() instanceof Dashboard2)) {
            assertTrue(seen(host.current()), System.currentTimeMillis() < end);
            host.step();
        }
        waitSeen("10.1K", 5000);
        assertTrue(sent("CB", null, null));
    }

    /** The quest list's rows, as its adapter renders them (the placeholder layout gives the list no height under Robolectric). */
    static String rows(android.widget.ListView lv) {
        StringBuilder b = new StringBuilder();
        // Builds each row fresh with a null convertView and joins their texts; with no adapter yet
        // the result is empty.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) b.append(AppHost.texts(lv.getAdapter().getView(i, null, lv))).append(' ');
        return b.toString();
    }

    /**
     * The video reward is collected before the quests are opened, and the list must then show the
     * bonus-chips quest completed and the magic-box quest in progress. Claiming row 0 sends CLAIM
     * with id d1 and turns it Claimed.
     */
    @Test
    public void questsListAndClaim() throws Exception {
        lobby();
        host.click(R.id.btnFreeChips, 5000);
        waitSeen("Video Reward Chips Credited", 5000);
        host.click(R.id.btnQuest, 5000);
        QuestActivity q = host.until(QuestActivity.class, 10000);
        android.widget.ListView lv = q.findViewById(R.id.lstQuest);
        host.run(500);
        assertTrue(rows(lv), rows(lv).contains("[Collect bonus chips] [100] [Completed]"));
        assertTrue(rows(lv), rows(lv).contains("[Collect the magic box] [100] [In progress]"));
        // Clicks the claim button on a freshly built copy of row 0, not on a view shown on screen.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.btnClaim).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (!rows(lv).contains("[Collect bonus chips] [100] [Claimed]")) {
            assertTrue(rows(lv), System.currentTimeMillis() < end);
            host.step();
        }
        assertTrue(sent("CLAIM", "id", "d1"));
        assertTrue(sent("QUESTS", "type", "daily"));
    }

    /**
     * Presses high in hi-lo and accepts any of the three outcome texts, since the result is not
     * fixed; SHL and then HLACT with choice "H" must be sent.
     */
    @Test
    public void hiLoRound() throws Exception {
        lobby();
        host.click(R.id.btnMiniGame, 5000);
        host.until(MiniGame.class, 5000);
        host.click(R.id.play_hilow, 5000);
        Activity_hilow h = host.until(Activity_hilow.class, 5000);
        waitSeen(h.getString(R.string.Free_Play_Count), 10000);
        host.click(R.id.da_high_btn, 10000);
        assertTrue(sent("SHL", null, null));
        String won = h.getString(R.string.Keep_Playing_and_Win_upto), lost = h.getString(R.string.Opps_Better_Luck_Next_Time), chips = h.getString(R.string.You_won);
        long end = System.currentTimeMillis() + 10000;
        while (!seen(h).contains(won) && !seen(h).contains(lost) && !seen(h).contains(chips)) {
            assertTrue(seen(h), System.currentTimeMillis() < end);
            host.step();
        }
        assertTrue(sent("HLACT", "choice", "H"));
    }

    /**
     * True once any of the five prize text views is shown with non-empty text.
     */
    static boolean prizeShown(Activity g) {
        for (int id : new int[]{R.id.scratch_chiptxt1, R.id.scratch_chiptxt2, R.id.scratch_chiptxt3, R.id.scratch_chiptxt4, R.id.scratch_chiptxt5})
            if (g.findViewById(id).isShown() && ((android.widget.TextView) g.findViewById(id)).getText().length() > 0) return true;
        return false;
    }

    /**
     * Starts a scratch card (GSCB) and scratches it, waits for SC and an outcome, then expects 48
     * coins and the chip balance rising to 10,000 plus the prize.
     */
    @Test
    public void scratchCardRound() throws Exception {
        lobby();
        host.click(R.id.btnMiniGame, 5000);
        host.until(MiniGame.class, 5000);
        host.click(R.id.play_scratch, 5000);
        Activity_scratchGame g = host.until(Activity_scratchGame.class, 5000);
        host.click(R.id.scr_startBtn, 5000);
        host.run(1000);
        assertTrue(sent("GSCB", null, null));
        android.view.View card = g.findViewById(R.id.scratch_view1);
        for (int i = 0; i < 100; i++)
            card.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_MOVE, card.getWidth() * (i % 10) / 10f + 1, card.getHeight() * (i / 10) / 10f + 1, 0));
        String lost = g.getString(R.string.Opps_Better_Luck_Next_Time);
        long end = System.currentTimeMillis() + 10000;
        // && binds tighter than ||, so the loop ends only when SC has been sent and either the
        // losing text or a prize is shown.
        while (!sent("SC", null, null) || !seen(g).contains(lost) && !prizeShown(g)) {
            assertTrue(seen(g), System.currentTimeMillis() < end);
            host.step();
        }
        android.widget.TextView coins = g.findViewById(R.id.scratch_coin), chips = g.findViewById(R.id.scratch_chips);
        assertEquals("48", coins.getText().toString());
        String won = GameConfig.formatChips(10000 + g.prizeAmount);
        // The chip label can count up over several steps, so it is stepped up to 100 times before
        // the comparison.
        for (int i = 0; i < 100 && !chips.getText().toString().equals(won); i++) host.step();
        assertEquals(won, chips.getText().toString());
    }

    /**
     * With levelChips 100 the free-chips reward crosses a level, so the level-up screen shows [3],
     * and it returns to the dashboard without any click.
     */
    @Test
    public void levelUpShowsAndCloses() throws Exception {
        GameServer.levelChips = 100;
        lobby();
        host.click(R.id.btnFreeChips, 5000);
        Activity_LevelUp up = host.until(Activity_LevelUp.class, 10000);
        assertTrue(seen(up), seen(up).contains("[3]"));
        long end = System.currentTimeMillis() + 10000;
        while (!(host.current() instanceof Dashboard2)) {
            assertTrue(System.currentTimeMillis() < end);
            host.step();
        }
    }
}
