/*
 * Dispatches Android Handler messages by their what code for one of two owners, a ResultScreen or
 * a SpecialOfferDontChip, chosen by the constructor used. Codes drive showing or hiding a
 * reconnecting dialog, finishing the screen, starting a RoundTimer, and forwarding copies to
 * PlayingActivity.messageHandler when that handler exists.
 */
package com.welritia.okey;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DebugLog;
import utils.JsonKeys;
import utils.PreferenceManager;

final class MessageCallback implements Handler.Callback
{

	/**
	 * Exactly one of screen and chip is non-null; the other constructor sets the unused one to
	 * null.
	 */
	final ResultScreen screen;
    final SpecialOfferDontChip chip;
	
	MessageCallback(ResultScreen screen)
	{
		this.screen = screen;
		this.chip = null;
	}

    MessageCallback(SpecialOfferDontChip chip) {
        this.chip = chip;
        this.screen = null;
    }


	@Override
	public boolean handleMessage(Message msg)
	{
		// Checked before any code branch because screen is null in chip mode and every branch
		// below dereferences it.
		if (chip != null) return handleSpecialOfferMessage(msg);
	
		if (msg.what == 70)
		{
			try
			{
				screen.resultHelper.show(screen.getString(R.string.Re_establishing_lost_connection));
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		if (msg.what == 71)
		{
			screen.releaseResources();
		}
		
		if (msg.what == 99)
		{
			DebugLog.logTagged(screen.logTag, " --> WDC Received");
		}
		
		if(msg.what == 1159)
		{
			screen.finish();
			screen.overridePendingTransition(R.anim.none, R.anim.activity_gone);
			// A fresh Message is needed because the one being handled is still in use by the
			// looper and cannot be sent again.
			Message message = new Message();
			message.what = 1159;
			if (PlayingActivity.messageHandler != null)
			{
				if (screen.gameConfig.notifyTable == true)
				{
					PlayingActivity.messageHandler.sendMessage(message);
				}

			}
		}
		
		if (msg.what == 1013)
		{
			// Only the first 1013 creates a timer, so repeated 1013 messages do not restart the
			// countdown.
			if (screen.roundTimer == null)
			{
				// The value passed is milliseconds, for example 10 round seconds becomes 10000.
				screen.roundTimer = new RoundTimer(MessageCallback.this, screen.gameConfig.roundSeconds * 1000).start();
			}
		}
		
		
		if (msg.what == 1012)
		{
			try
			{
				if (!screen.isFinishing())
				{
					screen.finish();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		if (msg.what == 1009)
		{
			try
			{
				// A parse failure or missing DATA only skips finishing; the forwarding below still
				// runs because it sits outside the try.
				JSONObject jsonObject = new JSONObject(msg.obj.toString());
				JSONObject object = jsonObject.getJSONObject(JsonKeys.DATA);
				
				// close the result screen when the change concerns the local user
				if (object.has(JsonKeys.USER_ID))
				{
					if (object.getString(JsonKeys.USER_ID).equals(PreferenceManager.getUserID()))
					{
						screen.finish();
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (PlayingActivity.messageHandler != null)
			{
				Message message = new Message();
				message.copyFrom(msg);
				PlayingActivity.messageHandler.sendMessage(message);
			}
		}
		
		if (msg.what == 69)
		{
			if (PlayingActivity.messageHandler != null)
			{
				Message message = new Message();
				message.what = msg.what;
				message.obj = msg.obj;
				message.arg1 = msg.arg1;
				message.arg2 = msg.arg2;
				PlayingActivity.messageHandler.sendMessage(message);
			}
		}
		
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}

    private boolean handleSpecialOfferMessage(Message message) {

        if (message.what == 70) {
            try {
                chip.dialogHelper.show(chip.getString(R.string.Re_establishing_lost_connection));
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
        if (message.what == 71) {
            try{
                chip.dialogHelper.hide();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
        if (message.what == 1066) {
            try {
                JSONObject json = new JSONObject(message.obj.toString());
                json.getBoolean(JsonKeys.FLAG);
            } catch (JSONException error) {
                error.printStackTrace();
            }
        }
        // Forward everything except 1053 to the game screen while a game is running
        if (	message.what!=1053 && PlayingActivity.messageHandler != null && chip.appData.inGame) {
            Message temp = new Message();
            // copyFrom takes what, arg1, arg2, obj and data, so the receiver sees the same
            // payload.
            temp.copyFrom(message);
            PlayingActivity.messageHandler.sendMessage(temp);
        }

        return false;
    }

}
