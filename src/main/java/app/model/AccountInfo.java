package app.model;

/**
 * User account information
 */
public final class AccountInfo
{
    public String token;     // Token
    public String userId;    // User ID
    public String nickname;  // Nickname
}
