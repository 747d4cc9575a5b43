package com.welritia.okey;

import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.f;
import com.facebook.login.e;

import java.util.Arrays;

import utils.DebugLog;
import utils.PreferenceManager;

final class WeeklyContestClosure3
implements f {
	final WeeklyContest contest ;
	final int shareType ;
	
	WeeklyContestClosure3(WeeklyContest contest, int shareType){
		this.contest = contest ;
		this.shareType = shareType ;
	}
	
	@Override
	public final void a() { DebugLog.log("FACEBOOK ONCANCEL"); }

	@Override
	public final void a(FacebookException error) {DebugLog.log("FACEBOOK ONEmyDataOR:: "+error.getMessage());}

	@Override
	public final void a(Object result) 
	{
		e loginResult = (e) result;
		PreferenceManager.saveAccessToken(loginResult.a.d);
		// some permissions were denied: ask for them again
		if(loginResult.c.size() > 0)
		{
			com.facebook.login.d.a().a(contest, Arrays.asList("public_profile", "user_friends", "email"));
		}
		else
		{
			GraphRequest request = GraphRequest.a(AccessToken.a(),new WeeklyContestProfileCallback(this));
			Bundle parameters = new Bundle();
			parameters.putString("fields", "id,name,email,gender,birthday");
			request.d = parameters;
			request.b();
		}
	}
}
