/*
 * Runs when the profile request finishes and starts the Facebook share for the saved contest and
 * shareType. It ignores the returned profile and response.
 */
package com.welritia.okey;

import com.facebook.GraphRequest;

import org.json.JSONObject;

final class WeeklyContestProfileCallback
implements GraphRequest.GraphJSONObjectCallback {
	final WeeklyContestFacebookLoginCallback loginCallback ;
	
	WeeklyContestProfileCallback(WeeklyContestFacebookLoginCallback callback){
		this.loginCallback = callback ;
	}
	@Override
	public final void onCompleted(JSONObject object, com.facebook.GraphResponse response) 
	{
		try
		{
			WeeklyContest.shareToFacebookOf(loginCallback.contest, loginCallback.shareType);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			// If sharing throws, an error toast is posted through runOnUiThread.
			loginCallback.contest.runOnUiThread(new WeeklyContestLoginErrorToast(this));
		}
	}
}
