/*
 * Turns server JSON into application state. loadConfig reads the USER object of a login response
 * into PreferenceManager, the GameConfig passed to the constructor and a SessionInfo. loadSettings
 * copies a settings object into that GameConfig, loadAvatars rebuilds the avatar list, and the
 * static addUnreadMessage edits a message thread array in place. Each loader wraps its work in one
 * try block that prints and swallows failures, so a missing or malformed required key stops the
 * rest of that loader while values assigned before it stay. loadAvatars marks the selected avatar
 * by comparing against app.currentAvatar, so that value must be set beforehand.
 */
package app.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.DebugLog;
import utils.GameConfig;
import utils.JsonKeys;
import utils.PreferenceManager;

/**
 * App configuration parser Parses and stores application configuration data
 */
public final class AppConfigParser
{
    /**
     * Shared configuration object that the loaders write into; set once by the constructor.
     */
    GameConfig app;

    // Session information
    public SessionInfo session;

    // Avatars
    public ArrayList<Avatar> avatars;

    // Gift categories
    public ArrayList<GiftCategory> categories;

    public ArrayList<Object> items;

    // Messages
    public JSONObject messages;
    public JSONArray threads;
    public JSONObject inbox;
    public JSONArray history;

    // Settings and configuration
    public JSONObject settings;
    /**
     * Replaced by USER's POINTS_CONFIG object when loadConfig finds one; otherwise it keeps the
     * empty object from the constructor or the one from an earlier call.
     */
    public JSONObject pointsConfig;
    public JSONObject extras;
    /**
     * Whole parsed response from the last loadConfig; it is set before any key is read, so it
     * holds the new document even when parsing of USER fails.
     */
    public JSONObject rootJson;

    /**
     * Constructor Initializes all collections.
     */
    public AppConfigParser(GameConfig app)
    {
        // The collections and JSON holders below start empty rather than null; session and
        // rootJson stay null until loadConfig runs.
        avatars = new ArrayList<Avatar>();
        categories = new ArrayList<GiftCategory>();
        items = new ArrayList<Object>();
        messages = new JSONObject();
        threads = new JSONArray();
        inbox = new JSONObject();
        history = new JSONArray();
        settings = new JSONObject();
        pointsConfig = new JSONObject();
        extras = new JSONObject();
        this.app = app;
    }

    /**
     * Main configuration loader Parses the JSON configuration string and applies the user's values.
     */
    public void loadConfig(String jsonString)
    {
        try
        {
            // A string that is not valid JSON throws here, before any preference or GameConfig
            // field is touched.
            rootJson = new JSONObject(jsonString);
            // Stores the USER object's ID value as the user id; the USER_ID value written further
            // down replaces it.
            PreferenceManager.setUserId(rootJson.getJSONObject(JsonKeys.USER).getString(JsonKeys.ID));
            // Scans the whitelist only while not yet whitelisted, comparing each entry with the
            // stored unique id; the unique id is written by the SessionInfo constructor later in
            // this method, so this check sees the value stored before the call.
            if (!app.whitelisted)
            {
                for (int i = 0; i < app.whitelist.size(); i++)
                {
                    if (app.whitelist.get(i).equals(PreferenceManager.getUniqueId()))
                    {
                        app.whitelisted = true;
                        break;
                    }
                }
            }
            PreferenceManager.setUserId(rootJson.getJSONObject(JsonKeys.USER).getString(JsonKeys.USER_ID));
            PreferenceManager.setPlayerName(rootJson.getJSONObject(JsonKeys.USER).getString(JsonKeys.USER_NAME));
            PreferenceManager.setSessionId(rootJson.getJSONObject(JsonKeys.USER).getString(JsonKeys.SESSION_KEY));
            PreferenceManager.setCountryCode(rootJson.getJSONObject(JsonKeys.USER).getString(JsonKeys.COUNTRY));
            // The _an flag arrives as a string and is parsed: "1" gives true, "0" or "2" give
            // false, and a non-numeric string throws NumberFormatException, which the catch below
            // also swallows, leaving every later field unchanged.
            PreferenceManager.setAnEnabled(Integer.parseInt(rootJson.getJSONObject(JsonKeys.USER).getJSONObject(JsonKeys.FLAGS).getString("_an")) == 1);
            PreferenceManager.setUserEmail(rootJson.getJSONObject(JsonKeys.USER).getString(JsonKeys.EMAIL));
            // Expiry, player id, room id and the private-table value are read as strings and
            // parsed; these keys are required, so any of them missing stops the load here.
            app.expiry = Long.parseLong(rootJson.getJSONObject(JsonKeys.USER).getString(JsonKeys.EXPIRY));
            app.playerId = Integer.parseInt(rootJson.getJSONObject(JsonKeys.USER).getJSONObject(JsonKeys.STATS).getString(JsonKeys.PLAYER_ID));
            app.roomId = Integer.parseInt(rootJson.getJSONObject(JsonKeys.USER).getJSONObject(JsonKeys.STATS).getString(JsonKeys.ROOM_ID));
            app.privateTable = Integer.parseInt(rootJson.getJSONObject(JsonKeys.USER).getJSONObject(JsonKeys.FLAGS).getString("_privateTable"));
            // _ftp is optional and goes to a static GameConfig field, so it is shared across
            // instances and keeps its old value when absent.
            if (rootJson.getJSONObject(JsonKeys.USER).getJSONObject(JsonKeys.FLAGS).has("_ftp"))
                GameConfig.ftp = rootJson.getJSONObject(JsonKeys.USER).getJSONObject(JsonKeys.FLAGS).getInt("_ftp");
            // Parse session
            session = new SessionInfo(rootJson.getJSONObject(JsonKeys.USER));
            if (rootJson.getJSONObject(JsonKeys.USER).has(JsonKeys.POINTS_CONFIG))
                pointsConfig = rootJson.getJSONObject(JsonKeys.USER).getJSONObject(JsonKeys.POINTS_CONFIG);
            // cd, _tracking, _controls and _challenge are optional; when absent the matching
            // GameConfig field keeps whatever it held before.
            if (rootJson.getJSONObject(JsonKeys.USER).has("cd"))
            {
                app.cd = rootJson.getJSONObject(JsonKeys.USER).getString("cd");
            }
            if (rootJson.getJSONObject(JsonKeys.USER).getJSONObject(JsonKeys.FLAGS).has("_tracking"))
            {
                app.tracking = rootJson.getJSONObject(JsonKeys.USER).getJSONObject(JsonKeys.FLAGS).getInt("_tracking");
            }
            if (rootJson.getJSONObject(JsonKeys.USER).getJSONObject(JsonKeys.FLAGS).has("_controls"))
            {
                // Only the integer 1 enables controls; 0, 2 or any other number disables them.
                if (rootJson.getJSONObject(JsonKeys.USER).getJSONObject(JsonKeys.FLAGS).getInt("_controls") == 1)
                    app.controlsEnabled = true;
                else
                    app.controlsEnabled = false;
            }
            if (rootJson.getJSONObject(JsonKeys.USER).getJSONObject(JsonKeys.FLAGS).has("_challenge"))
            {
                if (rootJson.getJSONObject(JsonKeys.USER).getJSONObject(JsonKeys.FLAGS).getInt("_challenge") == 1)
                    app.challengeEnabled = true;
                else
                    app.challengeEnabled = false;
            }
            // Unlike the flags above, a missing video_reward_btn resets the button to false
            // instead of keeping the previous value.
            if (rootJson.getJSONObject(JsonKeys.USER).has("video_reward_btn"))
            {
                app.videoRewardButton = rootJson.getJSONObject(JsonKeys.USER).getBoolean("video_reward_btn");
            }
            else
            {
                app.videoRewardButton = false;
            }
        }
        catch (Exception e)
        {
            // Failures are only printed; callers get no signal, and fields assigned before the
            // failing key keep their new values.
            e.printStackTrace();
        }
    }

    /**
     * Load avatars from JSON array
     */
    public void loadAvatars(JSONArray avatarsArray)
    {
        // A fresh list replaces the old one before parsing, so a failure mid-array leaves only the
        // avatars parsed before the bad entry.
        avatars = new ArrayList<Avatar>();
        try
        {
            for (int i = 0; i < avatarsArray.length(); i++)
            {
                Avatar avatar = new Avatar();
                avatar.title = avatarsArray.getJSONObject(i).getString(KEY_AVATAR_TITLE);
                avatar.avatarId = avatarsArray.getJSONObject(i).getString(JsonKeys.ID);
                avatar.imageUrl = avatarsArray.getJSONObject(i).getString(KEY_AVATAR_IMAGE);
                avatar.price = avatarsArray.getJSONObject(i).getString(KEY_AVATAR_PRICE);

                // Any nonzero IsPurchase counts as purchased.
                if (avatarsArray.getJSONObject(i).getInt(KEY_AVATAR_PURCHASE) == 0)
                {
                    avatar.purchased = false;
                }
                else
                {
                    avatar.purchased = true;
                }

                // Selection needs the image to equal app.currentAvatar and IsPurchase to be
                // exactly 1; an entry with IsPurchase 2 and a matching image is purchased but not
                // selected.
                if (avatarsArray.getJSONObject(i).getString(KEY_AVATAR_IMAGE).equals(app.currentAvatar)
                        && avatarsArray.getJSONObject(i).getInt(KEY_AVATAR_PURCHASE) == 1)
                {
                    avatar.selected = true;
                }
                else
                {
                    avatar.selected = false;
                }

                avatars.add(avatar);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Keys inside each avatar entry; the avatar id uses the shared JsonKeys.ID key instead.
     */
    private static final String KEY_AVATAR_TITLE = "AvatarTitle";
    private static final String KEY_AVATAR_IMAGE = "AvatarImage";
    private static final String KEY_AVATAR_PRICE = "AvatarPrice";
    private static final String KEY_AVATAR_PURCHASE = "IsPurchase";

    /**
     * Load settings and configuration from JSON object
     */
    public void loadSettings(JSONObject settingsJson)
    {
        try
        {
            // Each get call here is required: the first missing or mistyped key throws and every
            // assignment after it is skipped, while earlier ones stay.
            app.configVersion = settingsJson.getInt(JsonKeys.CONFIG_VERSION);
            PreferenceManager.serverHost = settingsJson.getString(JsonKeys.SERVER_HOST);
            PreferenceManager.serverPort = settingsJson.getString(JsonKeys.SERVER_PORT);
            app.socketUrl = settingsJson.getString(JsonKeys.SOCKET_URL);
            app.minVersion = settingsJson.getInt(JsonKeys.MIN_VERSION);
            app.forceUpdate = settingsJson.getBoolean(JsonKeys.FORCE_UPDATE);
            app.serverVersion = settingsJson.getString(JsonKeys.VERSION);
            app.updateMessage = settingsJson.getString(JsonKeys.UPDATE_MESSAGE);
            app.bonusCoins = settingsJson.getInt(JsonKeys.BONUS_COINS);
            app.bonusInterval = settingsJson.getInt(JsonKeys.BONUS_INTERVAL);
            app.bonusLimit = settingsJson.getInt(JsonKeys.BONUS_LIMIT);
            app.freeChips = settingsJson.getLong(JsonKeys.WELCOME_COINS);
            app.extraSecFeePercentage = settingsJson.getLong("EXTRA_SEC_FEE_PERCENTAGE");
            app.androidCampaign = settingsJson.getBoolean("ANDROID_CAMPAIGN");
            utils.DebugLog.log("<<<<<<MORE APP CAMPAIGN confing:" + app.androidCampaign);
            app.moreAppReward = settingsJson.getLong("MORE_APP_REWARD");
            app.inviteReward = settingsJson.getInt(JsonKeys.INVITE_REWARD);
            app.shareReward = settingsJson.getInt(JsonKeys.SHARE_REWARD);
            app.rateReward = settingsJson.getInt(JsonKeys.RATE_REWARD);
            app.likeReward = settingsJson.getInt(JsonKeys.LIKE_REWARD);
            app.apiUrl = settingsJson.getString(JsonKeys.API_URL);
            app.imageUrl = settingsJson.getString(JsonKeys.IMAGE_URL);
            app.privacyUrl = settingsJson.getString(JsonKeys.PRIVACY_URL);
            app.termsUrl = settingsJson.getString(JsonKeys.TERMS_URL);
            app.helpUrl = settingsJson.getString(JsonKeys.HELP_URL);
            app.facebookUrl = settingsJson.getString(JsonKeys.FACEBOOK_URL);
            app.supportEmail = settingsJson.getString(JsonKeys.SUPPORT_EMAIL);
            app.maxFriends = settingsJson.getInt(JsonKeys.MAX_FRIENDS);
            app.maxPlayers = settingsJson.getInt(JsonKeys.MAX_PLAYERS);
            // AD_INTERVAL is optional and falls back to 960 when absent.
            if (settingsJson.has(JsonKeys.AD_INTERVAL))
                app.adInterval = settingsJson.getInt(JsonKeys.AD_INTERVAL);
            else
                app.adInterval = 960L;
            app.minBet = settingsJson.getLong(JsonKeys.MIN_BET);
            // defaultBet is not read from the settings; it is set to 500 only while still 0, so a
            // value chosen earlier survives reloads.
            if (app.defaultBet == 0)
            {
                app.defaultBet = 500L;
            }
            app.maxBet = settingsJson.getLong(JsonKeys.MAX_BET);

            // optInt yields 0 for a missing or non-numeric value, and any result of 0 or less is
            // replaced: a CHAT_LIMIT of -5 becomes 250, a missing NAME_LIMIT becomes 100.
            app.chatLimit = settingsJson.optInt(JsonKeys.CHAT_LIMIT);
            app.nameLimit = settingsJson.optInt(JsonKeys.NAME_LIMIT);
            if (app.chatLimit <= 0)
                app.chatLimit = 250;
            if (app.nameLimit <= 0)
                app.nameLimit = 100;
            // A missing jackpot amount gives 0 rather than failing.
            app.jackpotAmount = settingsJson.optLong(JsonKeys.JACKPOT_AMOUNT);
            // AND_MORE_GAME is required and read last, so if it is missing only this static field
            // is left unchanged.
            GameConfig.moreGameUrl = settingsJson.getString("AND_MORE_GAME");

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Appends a message to the sender's thread, creating the thread when none exists yet.
     */
    public static JSONArray addUnreadMessage(JSONArray threadsArray, String senderId, String senderName, String senderAvatarUrl, String senderAdId)
    {
        JSONArray messagesArray = null;
        try
        {
            // Only the first thread whose SENDER_ID matches is updated; later threads with the
            // same sender are never reached.
            for (int i = 0; i < threadsArray.length(); i++)
            {
                if (threadsArray.getJSONObject(i).getString(JsonKeys.SENDER_ID).equals(senderId))
                {
                    JSONObject newMessage = new JSONObject();
                    // The senderName argument is stored under USER_ID and senderAvatarUrl under
                    // TEXT, in both the existing-thread and new-thread paths.
                    newMessage.put(JsonKeys.USER_ID, senderName);
                    newMessage.put(JsonKeys.TEXT, senderAvatarUrl);
                    threadsArray.getJSONObject(i).put("unread", true);
                    // On an existing thread AD_ID is overwritten even with an empty string, while
                    // a new thread only gets AD_ID when senderAdId is non-empty.
                    threadsArray.getJSONObject(i).put(JsonKeys.AD_ID, senderAdId);
                    // If the matched thread has no MESSAGES array this throws after unread and
                    // AD_ID were already set; the catch then returns the partly changed array.
                    messagesArray = threadsArray.getJSONObject(i).getJSONArray(JsonKeys.MESSAGES);
                    messagesArray.put(newMessage);
                    // The array is changed in place and the same instance is returned, so callers
                    // holding threadsArray already see the update.
                    return threadsArray;
                }
            }
            JSONObject threadObject = new JSONObject();
            threadObject.put(JsonKeys.SENDER_ID, senderId);

            // senderAdId must not be null here: equals on null throws NullPointerException, which
            // the JSONException handler does not catch.
            if (!senderAdId.equals(""))
            {
                threadObject.put(JsonKeys.AD_ID, senderAdId);
            }

            threadObject.put("unread", true);
            JSONObject lastMessage = new JSONObject();
            lastMessage.put(JsonKeys.USER_ID, senderName);
            lastMessage.put(JsonKeys.TEXT, senderAvatarUrl);
            messagesArray = new JSONArray();
            messagesArray.put(lastMessage);
            threadObject.put(JsonKeys.MESSAGES, messagesArray);
            // The new thread is appended at the end of the array.
            threadsArray.put(threadObject);
            return threadsArray;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return threadsArray;
    }
}
