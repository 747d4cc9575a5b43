/*
 * Turns a tap on the buddy-request dialog's positive or negative button into a reply message. It
 * copies the request's ID, SENDER_ID and RECEIVER_ID from the nested data object and adds a
 * response flag of 1 for accept or 0 for decline. The reply is sent encrypted as a hallrType
 * message, then the dialog is dismissed.
 */
package com.welritia.okey;

import android.view.View;

import org.json.JSONObject;

import utils.DialogHelper;
import utils.EncryptedSender;
import utils.JsonKeys;
import utils.MessageTypes;

final class WeeklyContestBuddyRequestListener
implements View.OnClickListener {
	final WeeklyContest contest ;
	final DialogHelper helper ;
	final JSONObject data ;
	
	WeeklyContestBuddyRequestListener(WeeklyContest contest, DialogHelper helper, JSONObject data){
		this.contest = contest ;
		this.helper = helper ;
		this.data = data ;
	}
	@Override
	public final void onClick(View v) 
	{
		SoundManager.playButtonClick();
		v.startAnimation(contest.buttonAnimation);
		// Buttons are matched by identity, so a click on any other view gets only the sound and
		// animation, with no reply and no dismissal.
		if(v == helper.getPositiveButton())
		{

			try
			{
				JSONObject object = new JSONObject();
				// If data lacks the dataKey object or any of the three keys, a JSONException skips
				// the send but the dialog is still dismissed below.
				object.put(JsonKeys.ID, data.getJSONObject(JsonKeys.dataKey).getString(JsonKeys.ID));
				object.put(JsonKeys.SENDER_ID, data.getJSONObject(JsonKeys.dataKey).getString(JsonKeys.SENDER_ID));
				object.put(JsonKeys.RECEIVER_ID, data.getJSONObject(JsonKeys.dataKey).getString(JsonKeys.RECEIVER_ID));
				// Accept is sent as 1, and the negative branch sends 0 for decline.
				object.put(JsonKeys.responseKey, 1);
				EncryptedSender.sendEncrypted(object, MessageTypes.hallrType);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			
			// Dismissal comes after the try block, so the dialog closes whether or not the send
			// throws.
			helper.dismiss();
		}
		else if(v == helper.getNegativeButton())
		{

			try
			{
				JSONObject object = new JSONObject();
				object.put(JsonKeys.ID, data.getJSONObject(JsonKeys.dataKey).getString(JsonKeys.ID));
				object.put(JsonKeys.SENDER_ID, data.getJSONObject(JsonKeys.dataKey).getString(JsonKeys.SENDER_ID));
				object.put(JsonKeys.RECEIVER_ID, data.getJSONObject(JsonKeys.dataKey).getString(JsonKeys.RECEIVER_ID));
				object.put(JsonKeys.responseKey, 0);
				EncryptedSender.sendEncrypted(object, MessageTypes.hallrType);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			helper.dismiss();

		}
	}
}
