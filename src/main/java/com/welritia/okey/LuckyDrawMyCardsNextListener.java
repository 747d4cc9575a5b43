/*
 * Scrolls the activity's my-cards scroller forward by one visible width; for example, at scrollX 0
 * with width 600 it smooth-scrolls to 600, keeping the vertical offset.
 */
package com.welritia.okey;

import android.view.View;

final class LuckyDrawMyCardsNextListener implements View.OnClickListener {
	final Activity_LuckyDraw activity;

	LuckyDrawMyCardsNextListener(Activity_LuckyDraw activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		int scrollX = this.activity.myCardScroller.getScrollX();
		int width = this.activity.myCardScroller.getWidth();
		this.activity.myCardScroller.smoothScrollTo(scrollX + width, this.activity.myCardScroller.getScrollY());
	}
}
