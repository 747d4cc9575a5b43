// Stand-in for the Facebook SDK GraphRequest: answers from the local user (me, permissions granted, no friends).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    final AccessToken accessToken;
    final String graphPath;
    final Object callback;

    public GraphRequest(AccessToken accessToken, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.graphPath = "me";
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (callback instanceof GraphJSONObjectCallback) {
                        JSONObject me = accessToken == null ? null
                                : new JSONObject().put("id", accessToken.userId).put("name", LoginManager.localUserName);
                        ((GraphJSONObjectCallback) callback).onCompleted(me, new GraphResponse(String.valueOf(me)));
                    } else {
                        ((Callback) callback).onCompleted(new GraphResponse(graphPath.endsWith("/permissions")
                                ? "{\"data\":[{\"permission\":\"user_friends\",\"status\":\"granted\"}]}" : "{\"data\":[]}"));
                    }
                } catch (JSONException e) {
                    throw new FacebookException(e.getMessage());
                }
            }
        });
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
