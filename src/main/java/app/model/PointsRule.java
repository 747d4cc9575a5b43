/*
 * Holds one points reward rule read from JSON: required base points, points, label, id and limit
 * come first, then optional minimum and maximum balance, minimum count and a list of point values.
 * A failure on any required key skips the optional ones, which then keep their defaults of 0 or
 * null.
 */
package app.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.JsonKeys;

/**
 * Points reward rule configuration
 */
public final class PointsRule
{
    /**
     * Constructor from JSON
     */
    public PointsRule(JSONObject json)
    {
        try
        {
            points = json.getInt(JsonKeys.BASE_POINTS);
            pointsPerAction = json.getInt("points");
            // maxCount is fixed at 5 and not read from JSON.
            maxCount = 5;
            label = json.getString(JsonKeys.LABEL);
            code = json.getString(JsonKeys.ID);
            limit = json.getInt(JsonKeys.LIMIT);

            if (json.has("minbv"))
            {
                minBalance = json.getLong("minbv");
            }

            if (json.has("pointsArr"))
            {
                parsePointValues(json.getJSONArray("pointsArr"));
            }

            if (json.has("maxbv"))
            {
                maxBalance = json.getLong("maxbv");
            }

            if (json.has("minc"))
            {
                minCount = json.getLong("minc");
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * An element that cannot be read as a long is printed and left at 0, so [10, "x", 30] becomes
     * {10, 0, 30} and the array keeps its full length.
     */
    private void parsePointValues(JSONArray jsonArray)
    {
        long[] values = new long[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++)
        {
            try
            {
                values[i] = jsonArray.getLong(i);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        pointValues = values;
    }

    int points;
    int pointsPerAction;
    int maxCount;
    public long minCount;
    public long[] pointValues;
    long minBalance;
    long maxBalance;
    public String label;
    public String code;
    int limit;
}
