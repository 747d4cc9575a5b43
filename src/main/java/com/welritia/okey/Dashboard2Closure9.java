package com.welritia.okey;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.d.c_2;

final class Dashboard2Closure9 extends c_2
{
	final Dashboard2 dashboard;
	
	Dashboard2Closure9(Dashboard2 dashboard)
	{
		this.dashboard = dashboard;
	}

	@Override
	public void a(String imageUri, View view) {
		super.a(imageUri, view);
		dashboard.challengeProgressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void a(String imageUri, View view, Bitmap loadedImage) {
		super.a(imageUri, view, loadedImage);
		dashboard.challengeProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void a(String imageUri, View view, FailReason failReason) {
		super.a(imageUri, view, failReason);
		dashboard.challengeProgressBar.setVisibility(View.GONE);
		dashboard.challengeImage.setBackgroundResource(R.drawable.photo_profile);
	}

	@Override
	public void b(String imageUri, View view) {
		super.b(imageUri, view);
	}
}
