/*
 * Counts down a round, showing whole seconds left in the screen's timerText1 once a second and
 * finishing the screen at zero.
 */
package com.welritia.okey;

import android.os.CountDownTimer;

import utils.DebugLog;

final class RoundTimer extends CountDownTimer
{
	final MessageCallback callback;
	
	RoundTimer(MessageCallback callback, long seconds)
	{
		// First argument is total milliseconds, ticking every 1000 ms.
		super(seconds, 1000);
		this.callback = callback;
	}

	@Override
	public void onFinish()
	{
		callback.screen.finish();
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
		// Integer division truncates, so 9800 ms left shows as 9.
		DebugLog.log("Round Timer : " + (int) (millisUntilFinished / 1000));
		callback.screen.timerText1.setText(callback.screen.getResources().getString(R.string.NewGamestartsin) + (int) (millisUntilFinished / 1000) + " Seconds.");
	}
}
