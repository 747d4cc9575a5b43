/*
 * Completes the dashboard's Facebook login. On success it stores the access token and starts an
 * asynchronous Graph "me" request. The reply is saved to preferences and becomes a login message,
 * sent encrypted as type spType. Errors and cancellation only log and ask the dashboard to hide
 * its loader, passing codes 60 and 70.
 */
package com.welritia.okey;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.DebugLog;
import utils.EncryptedSender;
import utils.JsonKeys;
import utils.MessageTypes;
import utils.PreferenceManager;

final class DashboardFacebookLoginCallback implements FacebookCallback
{
	final Dashboard2 dashboard;

	DashboardFacebookLoginCallback(Dashboard2 dashboard)
	{
		this.dashboard = dashboard;
	}
	
	@Override
	public void onSuccess(Object loginResult)
	{
		// The class implements the raw FacebookCallback type, so the result arrives as Object and
		// must be cast to LoginResult here.
		PreferenceManager.setFacebookToken(((LoginResult) loginResult).getAccessToken().getToken());
		// The Graph request reads the current access token, which the SDK holds after a successful
		// login; the token string saved above is a separate copy in preferences.
		GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback()
		{
			@Override
			public void onCompleted(JSONObject jsonObject, com.facebook.GraphResponse response)
			{
		
				String fbId;
				String fbName;
				String fbProfilePic;
				try
				{
					// With no user object, the error toast is posted to the UI thread and nothing
					// is stored or sent.
					if (jsonObject == null)
					{
						dashboard.runOnUiThread(new Runnable()
						{
		
							@Override
							public void run()
							{
								Toast.makeText(dashboard.getApplicationContext(), "There is error with your facebook account", Toast.LENGTH_SHORT).show();
							}
						});
						return;
					}
					// A missing email is written as an empty string, so an address stored for an
					// earlier account is overwritten.
					if (jsonObject.has("email") && jsonObject.getString("email") != null)
					{
						PreferenceManager.setUserEmail(jsonObject.getString("email"));
					}
					else
					{
						PreferenceManager.setUserEmail("");
					}
					// A missing id or name throws JSONException, which shows the toast and returns
					// before any login message is built.
					fbId = jsonObject.getString("id");
					fbName = jsonObject.getString("name");
					fbProfilePic = "https://graph.facebook.com/" + fbId + "/picture?width=250&height=250";
					PreferenceManager.setFacebookId(fbId);
					PreferenceManager.setPlayerName(fbName);
				}
				catch (JSONException e2)
				{
					e2.printStackTrace();
					Toast.makeText(dashboard.getApplicationContext(), "There is error with your facebook account", Toast.LENGTH_SHORT).show();
					return;
				}
		
				dashboard.gameData.loginStep = 0;
		
				DebugLog.logTagged("Dashboard2", "Facebook Login success........ ");
		
				String name = PreferenceManager.getPlayerName();
				String email = PreferenceManager.getUserEmail();
				// The picture sent to the server comes from the stored avatar URL, not from the
				// Graph reply.
				String profPic = PreferenceManager.getAvatarUrl();
		
				JSONArray friendsArray = new JSONArray();
		
				dashboard.showLoader("Please Wait..");
		
				JSONObject mydata = new JSONObject();
		
				try
				{
					// Only when a session id is stored are the session token and loginType 1
					// added; with no session the message carries just the Facebook fields.
					if (PreferenceManager.getSessionId().length() > 0)
					{
						mydata.put(JsonKeys.sessionToken, PreferenceManager.getSessionId());
						mydata.put(JsonKeys.loginType, 1);
					}
					mydata.put(JsonKeys.name, name);
					mydata.put(JsonKeys.PLATFORM, "FB");
					mydata.put(JsonKeys.FACEBOOK_ID, fbId);
					mydata.put(JsonKeys.EMAIL, email);
					mydata.put(JsonKeys.PROFILE_PIC, profPic);
					mydata.put(JsonKeys.deviceId, PreferenceManager.getDeviceID());
					mydata.put(JsonKeys.FRIENDS, friendsArray);
					dashboard.gameData.facebookPending = false;
					DebugLog.logTagged("Dashboard2", " FB Login success");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
		
				EncryptedSender.sendEncrypted(mydata, MessageTypes.spType);
			}
		});
		Bundle parameters = new Bundle();
		parameters.putString("fields", "id,name,email,gender,birthday");
		request.setParameters(parameters);
		// executeAsync returns at once; onCompleted runs later, after this method has finished.
		request.executeAsync();
	}
	
	@Override
	public void onError(FacebookException e)
	{
		DebugLog.logTagged("FACEBOOK ONEmyDataOR:: ", e.getMessage());
		Dashboard2.hideLoaderOf(dashboard, 60);
	}
	
	@Override
	public void onCancel()
	{
		DebugLog.logTagged("Dashboard2", "FACEBOOK ONCANCEL");
		Dashboard2.hideLoaderOf(dashboard, 70);
	}
}
