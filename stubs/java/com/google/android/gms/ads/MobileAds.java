// Stand-in for Google Mobile Ads MobileAds: hands out the rewarded video ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
    static final RewardedVideoAd rewardedVideoAd = new RewardedVideoAd();

    /**
     * Does nothing here, whereas the SDK starts up with the app id.
     */
    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return rewardedVideoAd;
    }
}
