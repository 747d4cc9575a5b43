/*
 * Handles the result of a Facebook login started from DailyRewards. On success the access token is
 * stored first. If any permission was just denied, the read permissions are requested again.
 * Otherwise a Graph request for the user's own profile is sent, and its completion shares the
 * bonus text shown in mainTotalBonus. Cancel and error only log.
 */
package com.welritia.okey;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.json.JSONObject;

import utils.DebugLog;
import utils.PreferenceManager;

final class DailyRewardsFacebookLoginCallback implements FacebookCallback {

    final DailyRewards dailyRewards;

    DailyRewardsFacebookLoginCallback(DailyRewards dailyRewards) {
        this.dailyRewards = dailyRewards;
    }

    @Override // com.facebook.FacebookCallback
    public final void onSuccess(Object o) {
        LoginResult result = (LoginResult) o;
        PreferenceManager.setFacebookToken(result.getAccessToken().getToken());
        // Any recently denied permission restarts the login with the same three read permissions;
        // this callback then runs again with the new result, and no profile request is sent this
        // time.
        if (result.getRecentlyDeniedPermissions().size() > 0) {
            LoginManager.getInstance().logInWithReadPermissions(dailyRewards, Arrays.asList("public_profile", "user_friends", "email"));
            return;
        }
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override // com.facebook.GraphRequest.GraphJSONObjectCallback
            public final void onCompleted(JSONObject object, com.facebook.GraphResponse response) {
                try {
                    // The profile JSON and response are never read here; completion only triggers
                    // sharing of the current total bonus text.
                    DailyRewards.shareOnFacebookOf(dailyRewards, dailyRewards.mainTotalBonus.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    // runOnUiThread posts the toast to the main thread whichever thread the
                    // sharing failure occurs on.
                    dailyRewards.runOnUiThread(new Runnable() {
                        @Override // java.lang.Runnable
                        public final void run() {
                            Toast.makeText(dailyRewards.getApplicationContext(), "There is error with your facebook account", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        Bundle bundle = new Bundle();
        bundle.putString("fields", "id,name,email,gender,birthday");
        request.setParameters(bundle);
        request.executeAsync();
    }

    @Override // com.facebook.FacebookCallback
    public final void onCancel() {
        DebugLog.log("FACEBOOK ONCANCEL");
    }

    @Override // com.facebook.FacebookCallback
    public final void onError(FacebookException facebookException) {
        DebugLog.log("FACEBOOK ONEmyDataOR:: " + facebookException.getMessage());
    }
}
