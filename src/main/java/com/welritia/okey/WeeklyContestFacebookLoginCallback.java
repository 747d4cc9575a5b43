/*
 * Handles the result of a Facebook login started for sharing. A cancel or error is only logged. On
 * success it stores the access token, then either asks again for the read permissions or fetches
 * the user's profile. The profile request then leads to WeeklyContestProfileCallback, which does
 * the share using the shareType held here.
 */
package com.welritia.okey;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import utils.DebugLog;
import utils.PreferenceManager;

final class WeeklyContestFacebookLoginCallback
implements FacebookCallback {
	final WeeklyContest contest ;
	final int shareType ;
	
	WeeklyContestFacebookLoginCallback(WeeklyContest contest, int shareType){
		this.contest = contest ;
		this.shareType = shareType ;
	}
	
	@Override
	public final void onCancel() { DebugLog.log("FACEBOOK ONCANCEL"); }

	@Override
	public final void onError(FacebookException error) {DebugLog.log("FACEBOOK ONEmyDataOR:: "+error.getMessage());}

	@Override
	public final void onSuccess(Object result) 
	{
		LoginResult loginResult = (LoginResult) result;
		// The token is saved before the denied-permission check, so it is stored even when login
		// is requested again.
		PreferenceManager.setFacebookToken(loginResult.getAccessToken().getToken());
		// some permissions were denied: ask for them again
		if(loginResult.getRecentlyDeniedPermissions().size() > 0)
		{
			com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(contest, Arrays.asList("public_profile", "user_friends", "email"));
		}
		else
		{
			// The profile callback gets this object so it can reach contest and shareType once the
			// request completes.
			GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(),new WeeklyContestProfileCallback(this));
			Bundle parameters = new Bundle();
			// Only these profile fields are requested.
			parameters.putString("fields", "id,name,email,gender,birthday");
			request.setParameters(parameters);
			request.executeAsync();
		}
	}
}
