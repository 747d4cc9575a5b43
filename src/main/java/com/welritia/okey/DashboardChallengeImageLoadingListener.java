/*
 * Drives the challenge picture's progress spinner from image-loader callbacks. The spinner appears
 * when a load starts and hides on completion or failure. A failed load also puts the default
 * profile drawable behind the image view.
 */
package com.welritia.okey;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

final class DashboardChallengeImageLoadingListener extends SimpleImageLoadingListener
{
	final Dashboard2 dashboard;
	
	DashboardChallengeImageLoadingListener(Dashboard2 dashboard)
	{
		this.dashboard = dashboard;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		super.onLoadingStarted(imageUri, view);
		dashboard.challengeProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		super.onLoadingComplete(imageUri, view, loadedImage);
		dashboard.challengeProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
		dashboard.challengeProgressBar.setVisibility(View.GONE);
		// The fallback is set as a background, so it shows only where the image view draws nothing
		// over it.
		dashboard.challengeImage.setBackgroundResource(R.drawable.photo_profile);
	}

	/**
	 * Cancellation only calls the base listener, so a spinner made visible by onLoadingStarted
	 * stays visible.
	 */
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		super.onLoadingCancelled(imageUri, view);
	}
}
