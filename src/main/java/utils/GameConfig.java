/*
 * Holds one lazily created shared instance, returned by getInstance, with a set of helpers. Its
 * scale methods convert sizes designed for a 1280x720 screen into sizes for the real screen. Its
 * static helpers shorten chip counts, decode and trim names, and parse UTC timestamps. The
 * connection manager and config parser are built with this instance, so they share its state.
 */
package utils;

// App-wide state: screen scaling, fonts, formats, URLs, user/table state and the server connection.

import android.graphics.Typeface;
import android.net.Uri;

import app.model.AppConfigParser;
import app.model.ProfileInfo;
import app.model.UserData;

import com.welritia.okey.PlayingActivity;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameConfig {
    private static GameConfig instance;
    private static final DecimalFormat SHORT = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
    static { SHORT.setRoundingMode(RoundingMode.DOWN); }
    public static int ftp, sessionIndex, staticScreenWidth;
    public static String moreGameUrl = "", wdcData = "";

    public static class Store {
        public JSONObject storeData = new JSONObject(), coinStore = new JSONObject(), specialOffer = new JSONObject(), packInfo = new JSONObject(), productInfo = new JSONObject(), response, tableInfo;
        public ArrayList<Object> buddyRequests = new ArrayList<Object>();
        public Object userInfo, tableType, deck, gut, tableValue, state;
        public String id = "", tableId = "", userId = "", status = "", openCard;
        public int multiplier = 1, remainingTime, activeAvatarIndex, playerCount, privateMode;
    }

    public final ConnectionManager connectionManager = new ConnectionManager(this);
    public final AppConfigParser appConfig = new AppConfigParser(this);
    /**
     * All eight names point to one Store object, so a value written through any of them is seen
     * through all.
     */
    public final Store store = new Store(), settings = store, currentTable = store, profile = store, storeInfo = store, roomState = store, userInfo = store, table = store;
    public UserData tableInfo;
    public Object tableState, tournamentResult, magicBoxTimer = "";
    public Typeface typeface, loaderTypeface;
    /**
     * US locale grouping prints 1234567 as 1,234,567 whatever the device locale.
     */
    public final NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
    public static String encryptionKey = "w3lr1t1a0k3yK3y!";
    public static byte[] encryptionIv = "w3lr1t1a0k3yIv16".getBytes();
    public String accessToken = "", apiUrl = "", appVersion = "", cachedUsers = "", cardData = "", cd = "", challengeJson = "", clientInfo = "", currentAvatar = "", deviceModel = android.os.Build.MODEL, deviceType = "android",
            doubleEntryId = "", exitingTableInfo = "", facebookUrl = "", fcmToken = "", friendBonusLabel = "", friendsData = "", friendsDataB = "", gameUserKey = "",
            helpUrl = "", imageUrl = "", installedGamesJson = "", levelLabel = "", loginToken = "", loginType = "", message = "", moreGameData = "", moreGameList, networkType = "", osVersion = "",
            pendingTableJson = "", pendingWinnerJson = "", privacyUrl = "", profileImage = "", referralCode = "", rejoinData = "", resolution = "", rewardJson = "", selfId = "",
            serverIp = "", serverUrl = "", serverVersion, singleEntryId = "", socketUrl = "", specialDealJson = "", supportEmail = "", termsUrl = "", uniqueId = "", updateMessage = "",
            userId = "", userName = "", winnerData = "", winnerResponse = "";
    public String[] friendIds = new String[0], quickMessages = {"Hello", "Good luck", "Well played", "Thanks", "Hurry up", "Bye"};
    public JSONObject gameData = new JSONObject(), pendingGifts, specialGameData = new JSONObject();
    public ArrayList<HashMap<String, String>> doubleEntries = new ArrayList<HashMap<String, String>>(), singleEntries = new ArrayList<HashMap<String, String>>();
    public ArrayList<String> installedPackages = new ArrayList<String>(), specials = new ArrayList<String>(), whitelist = new ArrayList<String>();
    public ArrayList<Object> tableHistory = new ArrayList<Object>();
    public ArrayList<ProfileInfo> chatMessages = new ArrayList<ProfileInfo>();
    public boolean adsAllowed, androidCampaign, appStarted, autoLeave, buttonPressed, challengeEnabled, closeMiniGame, connecting, connectionLost, controlsEnabled, dailyBonusBusy, dashboardActive,
            dashboardReady, dealsAvailable, directJoin, existsInPrevTable, facebookPending, finishRequested, firstDeal, forceUpdate, freeCardsClaimed, gameActive, gameOffered, goHome, hasLuckyCard,
            hasRejoinData, idleWarningPending, inGame, inProgress, isInLobby, isPlayingScreenActive, joinPending, joinViaPlayingScreen, leavingTable, legacyDevice, levelUpPending, loggedIn,
            loseScreenPending, maintenanceMode, moreGamePending, noChipsAlert, noGameFlag, noGameOffer, notifyTable, offerShown, offlineMode, openFromIntent, openTableDirectly, playNowPressed, privateTableLocked,
            purchaseInProgress, rejoinEnabled, relaunchFlag, removedFromTable, reopenDashboard, returnToHome, searchActive, sendMessageFlag, sevenPairsEnabled, showHelpFirst, showInterstitial,
            showLevelUpLater, showTimer, specialDealPending, specialOfferShown, spofrAvailable, tableRequestPending, turnActive, videoRewardButton, videoRewardEnabled, vipUnlockPending, waitingForReply, waitingLoaded, whitelisted;
    /**
     * The defaults equal the design base, so scale and scaleHeight return sizes unchanged until
     * the real screen size is set.
     */
    public int screenWidth = 1280, screenHeight = 720, autoCloseResult, badgeCount, bonusAmount, bonusCoins, bonusGameFlag, bonusInterval, bonusLimit, chatLimit, coinBalance,
            configValue, configVersion, connectCount, counterP, counterQ, dailyQuestCount, dailyRewardBase, dailyRewardUnit, diamondCost, disconnectCount,
            firstPrize, freePlayCount, freeScratches, gameType, inviteMode, inviteReward, launchMode, levelCurrent, levelNext, levelProgress,
            lifetimeQuestCount, likeReward, loginStep, maxFriends, maxPlayers, messageCount, minVersion, nameLimit, pendingBonusCount,
            playerId, privateTable, questCount, questCountA, questCountB, questTotal, rateReward, rejoinValue, requiredFriends, requiredGames, retryCount,
            rewardCount, roomId, roundSeconds, secondPrize, serverChoice, shareReward, thirdPrize, totalPlayers, tracking, turnCount, vipLevel;
    public long chips, coins, bonusProgress, adInterval, defaultBet, doubleEntryChips, elapsedTime, expiry, extraSecFeePercentage, freeChips, friendBonus,
            jackpotAmount, leaderboardPoints, levelBonus, levelBonusValue, loginStartTime, luckyDrawChips, luckyDrawPrize, maxBet, minBet, moreAppReward, previousChips, sessionStart,
            singleEntryChips;

    /**
     * Created on first use and kept for the life of the process.
     */
    public static GameConfig getInstance() { if (instance == null) instance = new GameConfig(); return instance; }
    public static void reload() { getInstance().showInterstitial = true; }
    public static void setCurrentActivity(PlayingActivity activity) { getInstance().connectionManager.activity = activity; }

    /**
     * Multiplies before dividing so integer math keeps precision: scale(36) at width 1920 is
     * 36*1920/1280 = 54.
     */
    public int scale(int size) { return size * screenWidth / 1280; }
    public int scaleHeight(int size) { return size * screenHeight / 720; }
    /**
     * These aliases all scale by width, not by height.
     */
    public int scaleSize(int size) { return scale(size); }
    public int scaledSize(int size) { return scale(size); }
    public int getScaledSize(int size) { return scale(size); }
    public int scaleWidth(int size) { return scale(size); }
    public int scaleX(int size) { return scale(size); }
    public int scaled(int size) { return scale(size); }
    public int scaleDp(int size) { return scale(size); }

    /**
     * Divides by 1000 until the value drops below 1000 or the largest unit is reached. For
     * example, 1234567 gives 1.234567 with unit M, printed as "1.23M". Below 1000 no unit is
     * added. Values above the T range keep T, so 5e15 gives "5000T".
     */
    public static String formatChips(long value) {
        String[] units = {"", "K", "M", "B", "T"};
        double v = value; int i = 0;
        // Using the absolute value makes negatives shorten too: -1500 gives "-1.5K".
        while (Math.abs(v) >= 1000 && i < units.length - 1) { v /= 1000; i++; }
        return SHORT.format(v) + units[i];
    }

    /**
     * Undoes URI percent-encoding, e.g. %20 becomes a space.
     */
    public static String formatName(String name) { return Uri.decode(name); }
    /**
     * Decoded names longer than 12 characters are cut to 12 and marked with "..".
     */
    public static String shortName(String name) { String n = formatName(name); return n.length() > 12 ? n.substring(0, 12) + ".." : n; }

    public static long parseTime(String time) {
        // A new formatter per call, since SimpleDateFormat instances are not safe to share between
        // threads. The input has no zone part and is read as UTC.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Any parse failure, including a null input, yields 0 instead of throwing.
        try { return format.parse(time).getTime(); } catch (Exception e) { return 0L; }
    }

    public String decode(String s) { return formatName(s); }
    /**
     * Paths starting with "http" are used as they are; any other path is prefixed with the base
     * imageUrl field.
     */
    public String imageUrl(String path) { return path.startsWith("http") ? path : imageUrl + path; }

    public void trackEvent(String event) { DebugLog.log("event " + event); }
}
