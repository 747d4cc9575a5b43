/*
 * Maps message codes from the activity's handler to UI reactions: 70 shows a loader with the
 * reconnection text, 71 hides it, and 1063 is only logged.
 */
package com.welritia.okey;

import android.os.Handler;
import android.os.Message;

import utils.DebugLog;

final class DailyBonusMessageCallback implements Handler.Callback
{
	final DailyBonusActivity activity;

	DailyBonusMessageCallback(DailyBonusActivity paramDailyBonusActivity)
	{
		this.activity = paramDailyBonusActivity;
	}

	@Override
	public final boolean handleMessage(Message paramMessage)
	{
		// These are separate ifs, but a message has only one what value, so at most one branch
		// fires.
		if (paramMessage.what == 1063)
			DebugLog.logTagged("DailyBonusActivity", "     handle updatechips ");
		if (paramMessage.what == 70)
			DailyBonusActivity.showLoader(this.activity, this.activity.getString(R.string.Re_establishing_lost_connection));
		if (paramMessage.what == 71)
			DailyBonusActivity.hideLoader(this.activity);
		// Returning false lets the Handler still pass the message to its own handleMessage.
		return false;
	}
}
