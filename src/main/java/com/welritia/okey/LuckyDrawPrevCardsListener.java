/*
 * Scrolls the activity's card scroller back by one visible width; for example, at scrollX 1200
 * with width 600 it smooth-scrolls to 600, keeping the vertical offset.
 */
package com.welritia.okey;

import android.view.View;

final class LuckyDrawPrevCardsListener implements View.OnClickListener {
	final Activity_LuckyDraw activity;

	LuckyDrawPrevCardsListener(Activity_LuckyDraw activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		int scrollX = this.activity.cardScroller.getScrollX();
		int width = this.activity.cardScroller.getWidth();
		this.activity.cardScroller.smoothScrollTo(scrollX - width, this.activity.cardScroller.getScrollY());
	}
}
