/*
 * Handles taps on the buy-chips dialog from the buddies screen. The positive button opens the
 * store screen with the cached store data, or shows a wait loader and requests the data from the
 * server when none is cached yet. The negative button only closes the dialog.
 */
package com.welritia.okey;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

import utils.EncryptedSender;
import utils.MessageTypes;

final class BuddiesBuyChipsListener implements View.OnClickListener {
	
	final Activity_Buddies activity;
	
	BuddiesBuyChipsListener(Activity_Buddies activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		
		SoundManager.playButtonClick();
		view.startAnimation(this.activity.clickAnimation);
		
		if (view == this.activity.dialogHelper.getPositiveButton()) {
			this.activity.dialogHelper.dismiss();
			// A length of zero means the store JSON holds no keys yet, so the data is requested
			// instead of opening an empty store.
			if (this.activity.settings.store.storeData.length() > 0) {
				Intent intent = new Intent(this.activity, Store2.class);
				intent.putExtra("data", this.activity.settings.store.storeData.toString());
				intent.putExtra("isTableScreen", false);
				this.activity.startActivity(intent);
			} else {
				Activity_Buddies.showLoaderOf(this.activity, this.activity.getResources().getString(R.string.PleaseWait));
				EncryptedSender.sendEncrypted(new JSONObject(), MessageTypes.csnewType);
			}
		} else if (view == this.activity.dialogHelper.getNegativeButton()) {
			this.activity.dialogHelper.dismiss();
		}
		
	}
	
}
