/*
 * Plain holder of campaign reward settings with no logic; fields keep Java defaults until a caller
 * sets them.
 */
package app.model;

/**
 * Campaign reward configuration
 */
public final class RewardConfig
{
    public String campaignId;
    public String campaignName;
    public String rewardTitle;
    public String rewardUrl;
    public String rewardImage;
    public long rewardAmount;
    public int rewardLimit;
    public boolean rewardEnabled;
    public boolean campaignEnabled;
}
