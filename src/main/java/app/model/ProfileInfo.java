package app.model;

/**
 * Extended profile information
 */
public final class ProfileInfo
{
    public String name;       // Full name
    public String avatarUrl;  // Avatar URL
    public String phone;      // Phone number
    public String email;      // Email address
    public String country;    // Country
    public int level;         // Level
}
