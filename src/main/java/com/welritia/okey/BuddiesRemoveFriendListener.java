/*
 * Confirms removing a friend. The positive button sends a user request for the stored friend id
 * through the activity and closes the dialog. The negative button only closes it.
 */
package com.welritia.okey;

import android.view.View;

final class BuddiesRemoveFriendListener implements View.OnClickListener {
	
	final Activity_Buddies activity;
	final String friendId;
	
	BuddiesRemoveFriendListener(Activity_Buddies activity, String friendId_)	{
		this.activity = activity;
		this.friendId = friendId_;
	}
	
	@Override
	public void onClick(final View view) {
		
		SoundManager.playButtonClick();
		view.startAnimation(this.activity.clickAnimation);
		
		if (view == this.activity.dialogHelper.getPositiveButton()) {
			// A send failure is logged and swallowed so the dialog still closes.
			try {
				Activity_Buddies.sendUserRequestOf(this.activity, this.friendId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.activity.dialogHelper.dismiss();
		} else if (view == this.activity.dialogHelper.getNegativeButton()) {
			this.activity.dialogHelper.dismiss();
		}
		
	}
	
}
