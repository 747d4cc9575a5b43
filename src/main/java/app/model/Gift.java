package app.model;

import org.json.JSONObject;

/**
 * Individual gift entity
 */
public final class Gift
{
    public String giftId;      // Unique gift identifier
    String title;       // Gift name
    public String imageUrl;    // Gift image URL
    public int price;          // Gift price
    public int expireDay;      // Expiration day
    public boolean selected;   // Selection state

    public Gift(JSONObject json)
    {
        try
        {
            if (json.length() > 0)
            {
                expireDay = json.getInt("GiftExpireDay");
                giftId = json.getString("GiftId");
                imageUrl = json.getString("GiftImage");
                price = json.getInt("GiftPrice");
                title = json.getString("GiftTitle");
                selected = false;
            }
        }
        catch (Exception e)
        {
        }
    }
}
