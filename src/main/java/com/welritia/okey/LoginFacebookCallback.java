/*
 * Handles the Facebook login result. On success it saves the access token, then asks the Graph API
 * asynchronously for the user's id, name and email, saves those to preferences and passes them on
 * through Login.sendFacebookLogin. Errors and cancellation only log and hide the loader. onSuccess
 * itself does not hide the loader; that happens when the Graph reply arrives.
 */
package com.welritia.okey;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.DebugLog;
import utils.PreferenceManager;

final class LoginFacebookCallback implements FacebookCallback {
    final Login login;

    LoginFacebookCallback(Login login) {
        this.login = login;
    }

    @Override
    public final void onSuccess(Object result) {
        // The token is saved first because sendFacebookLogin later reads it back from preferences
        // rather than from this result.
        PreferenceManager.setFacebookToken(((LoginResult) result).getAccessToken().getToken());
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public final void onCompleted(JSONObject object, com.facebook.GraphResponse response) {
                login.hideLoader();
                try {
                    // A null object means the Graph request returned no user data; the user gets a
                    // toast and nothing is saved.
                    if (object == null) {
                        Toast.makeText(login.getApplicationContext(), "There is error with your facebook account", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Without an email field the stored email is set to an empty string.
                    if (object.has("email") && object.getString("email") != null) {
                        PreferenceManager.setUserEmail(object.getString("email"));
                    } else {
                        PreferenceManager.setUserEmail("");
                    }
                    // getString throws if id or name is missing; the catch then shows the same
                    // toast as the null case.
                    String facebookId = object.getString("id");
                    String name = object.getString("name");
                    new StringBuilder("https://graph.facebook.com/").append(facebookId).append("/picture?width=250&height=250");
                    PreferenceManager.setFacebookId(facebookId);
                    PreferenceManager.setPlayerName(name);
                    PreferenceManager.setAvatarUrl("");
                    DebugLog.log("<<<< FACEBOOK LOGIN >>>>>>>>>>>>");
                    // Name, token and email are read back from the preferences just written; the
                    // last argument is an empty JSONArray.
                    login.sendFacebookLogin(facebookId, PreferenceManager.getPlayerName(), PreferenceManager.getFacebookToken(), PreferenceManager.getUserEmail(), new JSONArray());
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(login.getApplicationContext(), "There is error with your facebook account", Toast.LENGTH_SHORT).show();
                    login.hideLoader();
                }
            }
        });
        Bundle parameters = new Bundle();
        // Graph only returns fields that are asked for; the callback reads id, name and email, and
        // the parameters must be set before executeAsync starts the request.
        parameters.putString("fields", "id,name,email,gender,birthday");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    public final void onError(FacebookException exception) {
        DebugLog.log("FACEBOOK ONEmyDataOR:: " + exception.getMessage());
        // Both failure paths only log and hide the loader, without any toast.
        this.login.hideLoader();
    }

    @Override
    public final void onCancel() {
        DebugLog.log("FACEBOOK ONCANCEL");
        this.login.hideLoader();
    }
}
