/*
 * On click, plays the button sound, runs the activity's click animation on the tapped view and
 * dismisses the activity's shared alertDialog.
 */
package com.welritia.okey;

import android.view.View;

final class LuckyDrawSelectCardDismissListener implements View.OnClickListener {
	final Activity_LuckyDraw activity;

	LuckyDrawSelectCardDismissListener(Activity_LuckyDraw activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		SoundManager.playButtonClick();
		v.startAnimation(this.activity.buttonClickAnim);
		this.activity.alertDialog.dismiss();
	}
}
