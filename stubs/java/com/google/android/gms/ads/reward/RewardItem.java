// Stand-in for Google Mobile Ads RewardItem: the reward a watched video earns.
package com.google.android.gms.ads.reward;

/**
 * Lacks the SDK's getType().
 */
public interface RewardItem {
    int getAmount();
}
