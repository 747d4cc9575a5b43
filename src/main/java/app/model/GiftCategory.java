/*
 * Builds one gift category from a JSON object: name and id are required, sort order defaults to 0,
 * and each entry of an optional Gifts array becomes a Gift.
 */
package app.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.JsonKeys;

/**
 * Gift category entity
 */
public final class GiftCategory
{
    public String categoryName;    // Category display name
    String categoryId;    // Unique category identifier
    public ArrayList<Gift> gifts = new ArrayList<>();  // Gifts in this category
    int sortOrder;         // Display order
    public boolean expanded;  // UI expansion state

    /**
     * Constructor from JSON
     */
    public GiftCategory(JSONObject json)
    {
        try
        {
            categoryName = json.getString(KEY_CAT_NAME);
            categoryId = json.getString(KEY_CAT_ID);
            sortOrder = json.optInt(KEY_CAT_SORT);
            expanded = false;

            // A missing Gifts key gives an empty array, so the category ends with no gifts instead
            // of failing.
            JSONArray giftsArray = new JSONArray();
            if (json.has(KEY_GIFTS))
            {
                giftsArray = json.getJSONArray(KEY_GIFTS);
            }

            // Gifts are gathered in a local list and assigned only after all parse, so a bad entry
            // leaves gifts as the empty list from the field initializer, not a partial list.
            ArrayList<Gift> itemsList = new ArrayList<>();
            for (int i = 0; i < giftsArray.length(); i++)
            {
                JSONObject giftJson = giftsArray.getJSONObject(i);
                itemsList.add(new Gift(giftJson));
            }
            gifts = itemsList;
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    // JSON Keys
    private static final String KEY_CAT_NAME = "CategoryName";
    private static final String KEY_CAT_ID = JsonKeys.ID;
    private static final String KEY_CAT_SORT = "SortOrder";
    private static final String KEY_GIFTS = "Gifts";
}
