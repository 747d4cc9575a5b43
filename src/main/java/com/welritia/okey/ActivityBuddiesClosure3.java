package com.welritia.okey;

import android.view.View;

import org.json.JSONObject;

import utils.EncryptedSender;
import utils.MessageTypes;

final class ActivityBuddiesClosure3 implements View.OnClickListener {
	
	final Activity_Buddies activity;
	final int mode;
	
	ActivityBuddiesClosure3(Activity_Buddies activity) {
		
		this.activity = activity;
		this.mode = 0;
		
	}
	
	@Override
	public void onClick(View view) {
		
		SoundManager.playButtonClick();
		view.startAnimation(this.activity.clickAnimation);
		
		switch (this.mode) {
			case 1: {
				Activity_Buddies.access$2900(this.activity, this.activity.getResources().getString(R.string.PleaseWait));
				EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.rpType);
				break;
			}
		}
		
		this.activity.dialogHelper.dismiss();
		
	}
	
}
