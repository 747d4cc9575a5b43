/*
 * Receives rewarded-ad load notices and the earned RewardItem.
 */
package com.welritia.ads;

import com.google.android.gms.ads.reward.RewardItem;

public interface RewardAdListener
{
	void onAdLoaded();

	void onRewarded(RewardItem p0);
}
