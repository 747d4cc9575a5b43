/*
 * Answers an incoming friend request from the buddies screen. The user id, request id and sender
 * name are copied from the data object of the received message JSON into a new reply object. The
 * positive button sends the reply with accepted set to 1, and the negative button sends it with
 * accepted set to 0, both under the same message type. The dialog closes after either reply, even
 * if building or sending it failed.
 */
package com.welritia.okey;

import android.view.View;

import org.json.JSONObject;

import utils.DialogHelper;
import utils.EncryptedSender;
import utils.JsonKeys;
import utils.MessageTypes;

final class BuddiesRequestReplyListener implements View.OnClickListener {
	
	final Activity_Buddies activity;
	final DialogHelper dialogHelper;
	/**
	 * The incoming request message must contain a data object with user id, request id and sender
	 * name strings; otherwise getJSONObject or getString throws and no reply is sent.
	 */
	final JSONObject data;
	
	BuddiesRequestReplyListener(Activity_Buddies activity, DialogHelper dialogHelper, JSONObject object) {
		
		this.activity = activity;
		this.dialogHelper = dialogHelper;
		this.data = object;
		
	}
	
	@Override
	public void onClick(View view) {
		
		SoundManager.playButtonClick();
		view.startAnimation(this.activity.clickAnimation);
		
		if (view == this.dialogHelper.getPositiveButton()) {

			try {
				JSONObject object = new JSONObject();
				object.put(JsonKeys.userId, this.data.getJSONObject(JsonKeys.data).getString(JsonKeys.userId));
				object.put(JsonKeys.requestId, this.data.getJSONObject(JsonKeys.data).getString(JsonKeys.requestId));
				object.put(JsonKeys.senderName, this.data.getJSONObject(JsonKeys.data).getString(JsonKeys.senderName));
				object.put(JsonKeys.accepted, 1);
				EncryptedSender.sendEncrypted(object, MessageTypes.hallrType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			this.dialogHelper.dismiss();
			
		} else if (view == this.dialogHelper.getNegativeButton()) {
			try {
				JSONObject object = new JSONObject();
				object.put(JsonKeys.userId, this.data.getJSONObject(JsonKeys.data).getString(JsonKeys.userId));
				object.put(JsonKeys.requestId, this.data.getJSONObject(JsonKeys.data).getString(JsonKeys.requestId));
				object.put(JsonKeys.senderName, this.data.getJSONObject(JsonKeys.data).getString(JsonKeys.senderName));
				object.put(JsonKeys.accepted, 0);
				EncryptedSender.sendEncrypted(object, MessageTypes.hallrType);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			this.dialogHelper.dismiss();
			
		}
		
	}
	
}
