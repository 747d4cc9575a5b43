/*
 * Shows a short toast about a Facebook account error, using the application context reached
 * through the callback chain. It runs as a Runnable so it can be posted to the main thread.
 */
package com.welritia.okey;

import android.widget.Toast;

final class WeeklyContestLoginErrorToast
implements Runnable{
	final WeeklyContestProfileCallback requestCallback ;
	
	WeeklyContestLoginErrorToast(WeeklyContestProfileCallback callback){
		this.requestCallback = callback;
	}
	@Override
	public final void run() 
	{
		Toast.makeText(requestCallback.loginCallback.contest.getApplicationContext(), "There is error with your facebook account", Toast.LENGTH_SHORT).show();
	}
}
