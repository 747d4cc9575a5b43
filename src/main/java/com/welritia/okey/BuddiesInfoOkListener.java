/*
 * Handles the OK tap on an info dialog from the buddies screen: it plays click feedback, acts on
 * the mode, and then closes the helper dialog.
 */
package com.welritia.okey;

import android.view.View;

import org.json.JSONObject;

import utils.EncryptedSender;
import utils.MessageTypes;

final class BuddiesInfoOkListener implements View.OnClickListener {
	
	final Activity_Buddies activity;
	final int mode;
	
	BuddiesInfoOkListener(Activity_Buddies activity) {
		
		this.activity = activity;
		this.mode = 0;
		
	}
	
	@Override
	public void onClick(View view) {
		
		SoundManager.playButtonClick();
		view.startAnimation(this.activity.clickAnimation);
		
		// Mode 1 shows a wait loader and sends an empty request before the dialog closes.
		switch (this.mode) {
			case 1: {
				Activity_Buddies.showLoaderOf(this.activity, this.activity.getResources().getString(R.string.PleaseWait));
				EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.rpType);
				break;
			}
		}
		
		this.activity.dialogHelper.dismiss();
		
	}
	
}
