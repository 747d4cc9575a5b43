// Stand-in for the Facebook SDK GraphRequest: answers from the local user (me, permissions granted, its friends).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    final AccessToken accessToken;
    final String graphPath;
    final Object callback;

    /**
     * The parameters and HTTP method are dropped here, while the Facebook SDK sends both with the
     * request.
     */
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

    /**
     * Ignored in this stub, unlike the Facebook SDK, which sends these parameters (for example the
     * fields to return).
     */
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
                        // Any path not ending in /permissions gets the local friends list; the
                        // Facebook SDK queries the Graph API for the given path.
                        JSONArray friends = new JSONArray();
                        for (java.util.Map.Entry<String, String> f : LoginManager.localFriends.entrySet())
                            friends.put(new JSONObject().put("id", f.getKey()).put("name", f.getValue()).put("picture", new JSONObject().put("data", new JSONObject().put("url", ""))));
                        ((Callback) callback).onCompleted(new GraphResponse(graphPath.endsWith("/permissions")
                                ? "{\"data\":[{\"permission\":\"user_friends\",\"status\":\"granted\"}]}" : new JSONObject().put("data", friends).toString()));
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
