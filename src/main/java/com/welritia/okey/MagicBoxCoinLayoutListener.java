/*
 * Lines the magic box animation images up with the coin view on each global layout, so the
 * animations start from the coin's on-screen position.
 */
package com.welritia.okey;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

final class MagicBoxCoinLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	private final Activity_MagicBox activity;
	
	MagicBoxCoinLayoutListener(Activity_MagicBox activity)
	{
		this.activity = activity;
	}
	
	// Places every animation image exactly over the coin view.
	@Override
	public final void onGlobalLayout()
	{
		int[] location = new int[2];
		activity.coinView.getLocationOnScreen(location);

		// Measuring with zero (unspecified) specs gives the coin's natural size, which becomes
		// each image's width and height.
		activity.coinView.measure(0, 0);

		FrameLayout.LayoutParams localLayoutParams = new FrameLayout.LayoutParams(activity.coinView.getMeasuredWidth(),
				activity.coinView.getMeasuredHeight());

		// Screen coordinates are used directly as margins, so the images match the coin only if
		// their parent starts at the screen's top-left corner.
		localLayoutParams.leftMargin = location[0];
		localLayoutParams.topMargin = location[1];
		
		// All ten images share one params object, and animImages must hold at least ten entries.
		activity.animImages[0].setLayoutParams(localLayoutParams);
		activity.animImages[1].setLayoutParams(localLayoutParams);
		activity.animImages[2].setLayoutParams(localLayoutParams);
		activity.animImages[3].setLayoutParams(localLayoutParams);
		activity.animImages[4].setLayoutParams(localLayoutParams);
		activity.animImages[5].setLayoutParams(localLayoutParams);
		activity.animImages[6].setLayoutParams(localLayoutParams);
		activity.animImages[7].setLayoutParams(localLayoutParams);
		activity.animImages[8].setLayoutParams(localLayoutParams);
		activity.animImages[9].setLayoutParams(localLayoutParams);
	}
}
