/*
 * Plain data holder for one player at the table, with public mutable fields for identity,
 * pictures, status, chip count, seat and per-round counters.
 */
package app.model;

/**
 * A player seated at the table
 */
public final class PlayerInfo
{
    public String userId;
    public String userName;
    public String profilePicture;
    public String giftImage;
    public String status;
    public long chips;
    public int seatIndex;
    public int vipLevel;
    public int mode;
    public int cardCount;
    public int counter;
    public int sevenPairStatus;
}
