/*
 * Parses a JSON string whose data object holds a user's record into fields. Defaults are set
 * first, so invalid JSON or a missing required key leaves every field not yet read at its default:
 * empty strings, ip 0, ap 1, timer 0, playerLevel 52, deck 1, points 5 and an empty token list.
 */
package app.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * User data entity from server
 */
public final class UserData
{
    public String id;
    public String gut;
    public String tst;
    String createdTime;
    public int ip;
    public int ap;
    public int deck;
    int playerLevel; // Player level
    public long points;
    public ArrayList<String> tokens;
    public int timer;

    public String token2;
    public String value = "";

    /**
     * Constructor from JSON string; fields keep their defaults when parsing fails.
     */
    public UserData(String jsonString)
    {
        id = "";
        gut = "";
        tst = "";
        createdTime = "";
        token2 = "";
        ip = 0;
        ap = 1;
        timer = 0;
        playerLevel = 52;
        deck = 1;
        points = 5;
        tokens = new ArrayList<String>();
        try
        {
            JSONObject json = new JSONObject(jsonString);
            JSONObject data = json.getJSONObject(KEY_DATA);

            id = data.getString(KEY_ID);
            gut = data.getString(KEY_GUT);
            tst = data.getString(KEY_TST);

            // Handle optional created time field
            if (data.has(KEY_CREATED_TIME))
            {
                // createdTime ends up as the ct string when present and non-empty, otherwise
                // empty; a missing ct never fails the parse.
                if (data.getString(KEY_CREATED_TIME).length() > 0)
                    createdTime = data.getString(KEY_CREATED_TIME);
                else
                    createdTime = "";
            }
            else
            {
                createdTime = "";
            }
            ip = data.getInt(KEY_IP);
            ap = data.getInt(KEY_AP);

            // isNull is true for both an absent key and JSON null, so deck keeps its default 1 in
            // either case.
            if (!data.isNull(KEY_DECK))
                deck = data.getInt(KEY_DECK);

            // Timer, pl and points are required; if one is missing the tokens are never read and
            // the list stays empty.
            timer = data.getInt(KEY_TIMER);
            playerLevel = data.getInt(KEY_PLAYER_LEVEL);
            points = data.getLong(KEY_POINTS);

            JSONArray tokenArray = data.getJSONArray(KEY_TOKEN_ARRAY);
            // Clearing first keeps the list to exactly the thc entries, in array order.
            tokens.clear();  // Clear any existing tokens
            if (tokenArray.length() > 0)
            {
                for (int i = 0; i < tokenArray.length(); i++)
                    tokens.add(tokenArray.getString(i));
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // JSON Keys
    private static final String KEY_DATA = "data";
    private static final String KEY_ID = "_id";
    private static final String KEY_GUT = "gut";
    private static final String KEY_TST = "tst";
    private static final String KEY_CREATED_TIME = "ct";
    private static final String KEY_IP = "_ip";
    private static final String KEY_AP = "ap";
    private static final String KEY_DECK = "deck";
    private static final String KEY_TIMER = "Timer";
    private static final String KEY_PLAYER_LEVEL = "pl";
    private static final String KEY_POINTS = "points";
    private static final String KEY_TOKEN_ARRAY = "thc";
}
