/*
 * Shows the dashboard's interstitial ad as soon as it finishes loading, after checking isLoaded;
 * load failures go only to the base listener.
 */
package com.welritia.okey;

import android.content.Context;

import utils.AdLoadListener;

final class DashboardInterstitialAdListener extends AdLoadListener
{
	final Dashboard2 dashboard;

	DashboardInterstitialAdListener(Dashboard2 dashboard, Context context)
	{
		super(context);
		this.dashboard = dashboard;
	}

	@Override
	public void onAdFailedToLoad(int errorCode)
	{
		super.onAdFailedToLoad(errorCode);
	}
	@Override
	public void onAdLoaded()
	{
		super.onAdLoaded();
		if (dashboard.interstitialAd.isLoaded())
		{
			dashboard.interstitialAd.show();
		}
	}
}
