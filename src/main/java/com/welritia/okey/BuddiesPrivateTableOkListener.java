/*
 * Closes the private-table notice dialog on the buddies screen after the click sound and tap
 * animation.
 */
package com.welritia.okey;

import android.view.View;

final class BuddiesPrivateTableOkListener implements View.OnClickListener {

	final Activity_Buddies activity;

	BuddiesPrivateTableOkListener(Activity_Buddies activity) {

		this.activity = activity;

	}

	@Override
	public void onClick(View view) {
		SoundManager.playButtonClick();
		view.startAnimation(this.activity.clickAnimation);
		this.activity.dialogHelper.dismiss();
	}

}
