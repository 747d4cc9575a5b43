package app.model;

import org.json.JSONObject;

/**
 * Banner/promotional content entity
 */
public final class Banner
{
    public String target;     // Target
    public JSONObject extras;      // Extra parameters
    public int width;         // Banner width
    public int height;        // Banner height

    public Banner()
    {
        extras = new JSONObject();
    }
}
