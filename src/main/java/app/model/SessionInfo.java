/*
 * Reads the user object of a login response into session fields and, as side effects, writes the
 * current avatar and VIP level to the GameConfig singleton and the unique and secondary ids to
 * PreferenceManager. All reads sit in one try block, so the first missing required key stops
 * parsing, leaving later fields at their defaults while earlier side effects stay.
 */
package app.model;

import org.json.JSONObject;

import utils.GameConfig;
import utils.JsonKeys;
import utils.PreferenceManager;

/**
 * Session information from server
 */
public final class SessionInfo
{
    public String userId;
    String userName;
    public String sessionKey;
    String email;
    String avatarUrl;
    String country;
    int roomId;
    int playerId;
    int scoreD;
    int scoreE;
    String promo;
    String serverTime;
    String adId;
    boolean flagE;
    String language;
    long expiry;
    int scoreA;
    int scoreB;
    int scoreC;
    boolean flagA;
    boolean flagB;
    boolean flagC;
    boolean flagD;
    GameConfig app;

    /**
     * Constructor from JSONObject Extracts all session data from the parent JSON object.
     */
    public SessionInfo(JSONObject json)
    {
        // Uses the GameConfig singleton, not an instance handed in, so these writes land wherever
        // getInstance points.
        app = GameConfig.getInstance();
        try
        {
            userId = json.getString(JsonKeys.USER_ID);
            userName = json.getString(JsonKeys.USER_NAME);
            sessionKey = json.getString(JsonKeys.SESSION_KEY);
            email = json.getString(JsonKeys.EMAIL);
            // Profile picture, language and promo use optString and become empty strings when
            // absent instead of failing.
            avatarUrl = json.optString(JsonKeys.PROFILE_PIC);
            country = json.getString(JsonKeys.COUNTRY);
            language = json.optString(JsonKeys.LANGUAGE);
            expiry = json.getLong(JsonKeys.EXPIRY);

            playerId = json.getJSONObject(JsonKeys.STATS).getInt(JsonKeys.PLAYER_ID);
            roomId = json.getJSONObject(JsonKeys.STATS).getInt(JsonKeys.ROOM_ID);
            adId = json.getString(JsonKeys.AD_ID);

            // The AD_ID value becomes app.currentAvatar, which AppConfigParser.loadAvatars
            // compares image URLs against when its GameConfig is this same singleton.
            app.currentAvatar = adId;
            app.vipLevel = json.getJSONObject(JsonKeys.STATS).optInt(JsonKeys.VIP_LEVEL);
            PreferenceManager.setUniqueId(json.getString(JsonKeys.UNIQUE_ID));
            // The secondary id is written only when present, so an older stored value survives
            // otherwise.
            if (json.has(JsonKeys.SECONDARY_ID))
            {
                PreferenceManager.setSecondaryId(json.getString(JsonKeys.SECONDARY_ID));
            }
            scoreA = json.getJSONObject(JsonKeys.STATS).getInt(JsonKeys.SCORE_A);
            scoreB = json.getJSONObject(JsonKeys.STATS).getInt(JsonKeys.SCORE_B);
            scoreC = json.getJSONObject(JsonKeys.STATS).getInt(JsonKeys.SCORE_C);
            scoreD = json.getJSONObject(JsonKeys.STATS).getInt(JsonKeys.SCORE_D);
            scoreE = json.getJSONObject(JsonKeys.STATS).getInt(JsonKeys.SCORE_E);

            promo = json.optString(JsonKeys.PROMO);

            // Feature flags
            flagA = json.getJSONObject(JsonKeys.FLAGS).getString(JsonKeys.FLAG_A).equals("1");
            // Like flagA above, each flag is true only when its value reads exactly as "1"; "0",
            // "01" or "true" give false.
            flagB = json.getJSONObject(JsonKeys.FLAGS).getString(JsonKeys.FLAG_B).equals("1");
            flagC = json.getJSONObject(JsonKeys.FLAGS).getString(JsonKeys.FLAG_C).equals("1");
            flagD = json.getJSONObject(JsonKeys.FLAGS).getString(JsonKeys.FLAG_D).equals("1");
            flagE = json.getJSONObject(JsonKeys.FLAGS).getString(JsonKeys.FLAG_E).equals("1");

            // serverTime takes the ID key of the user object.
            serverTime = json.getString(JsonKeys.ID);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
