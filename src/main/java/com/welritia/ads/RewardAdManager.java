/*
 * Wraps a Google Mobile Ads rewarded-video instance: the constructor initializes the SDK with the
 * app id, obtains the shared rewarded-video object, installs a listener and starts the first load.
 * The listener keeps adLoaded true only from a load-complete event until the next open, start,
 * reward, close, leave or failure event. It forwards load completion and rewards to the
 * RewardAdListener. Closing the ad or failing to load requests a new ad straight away, so the
 * manager keeps trying to hold a ready ad.
 */
package com.welritia.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public final class RewardAdManager
{

    /**
     * Set to true only in onRewardedVideoAdLoaded; every other listener event sets it back to
     * false.
     */
    public boolean adLoaded = false;
    public Context context;
    RewardAdListener callback;
    String adUnitId;
    String appId;
    public RewardedVideoAd rewardedVideoAd;

    public RewardAdManager(Context ct, String p,String id, RewardAdListener call)
    {
        this.context = ct;
        this.appId = p;
        this.adUnitId = id;
        this.callback = call;
        // Initialization runs before the instance is fetched and before any load is requested.
        MobileAds.initialize(this.context, this.appId);
        this.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this.context);
        // The listener is attached before the loadAd call at the end of the constructor, so the
        // first load's callbacks arrive here.
        this.rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {

            @Override
            public final void onRewarded(RewardItem p0)
            {
                RewardAdManager.this.adLoaded = false;
                // The callback field is used without a null check, so a manager built with a null
                // listener fails here and in onRewardedVideoAdLoaded.
                RewardAdManager.this.callback.onRewarded(p0);
            }

            @Override
            public final void onRewardedVideoAdClosed()
            {

                // Requests the next ad as soon as one is dismissed; the flag is then cleared and
                // stays false until a later load-complete event.
                RewardAdManager.this.loadAd();
                RewardAdManager.this.adLoaded = false;
            }

            @Override
            public final void onRewardedVideoAdFailedToLoad(int p0)
            {
                RewardAdManager.this.adLoaded = false;
                // Retries right away with no delay or retry limit, so repeated failures cause
                // repeated load requests.
                RewardAdManager.this.loadAd();
            }

            @Override
            public final void onRewardedVideoAdLeftApplication() {
                RewardAdManager.this.adLoaded = false;
            }

            @Override
            public final void onRewardedVideoAdLoaded()
            {
                RewardAdManager.this.adLoaded = true;
                RewardAdManager.this.callback.onAdLoaded();
            }

            @Override
            public final void onRewardedVideoAdOpened()
            {
                RewardAdManager.this.adLoaded = false;
            }

            @Override
            public final void onRewardedVideoStarted()
            {
                Log.e("AdMobInitialize", " Started ");
                RewardAdManager.this.adLoaded = false;
            }
        });
        this.loadAd();
    }


    final void loadAd()
    {
        // Each request is built with the given ad unit id and a registered test device id.
        this.rewardedVideoAd.loadAd(this.adUnitId, new AdRequest.Builder().addTestDevice("4F461C65A0CB44B8EE088DE55491A956").build());
    }

}
