package app.model;

/**
 * Avatar/profile picture entity
 */
public final class Avatar
{
    String title;      // Avatar name
    public String avatarId;   // Unique avatar identifier
    public String imageUrl;   // Avatar image URL
    public String price;      // Price
    public boolean purchased; // User has purchased
    public boolean selected;  // Is currently selected
}
