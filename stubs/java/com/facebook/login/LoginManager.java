// Stand-in for the Facebook SDK LoginManager: login succeeds at once for the local user.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    public static String localUserId = "100000000000001";
    public static String localUserName = "Local Player";
    public static final java.util.Map<String, String> localFriends = new java.util.LinkedHashMap<>();
    static final LoginManager instance = new LoginManager();
    FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * No login screen opens and the permissions are ignored; success always follows, whereas the
     * Facebook SDK's login can also end in cancel or error.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccessToken.setCurrentAccessToken(new AccessToken("local-token-" + localUserId, localUserId));
                if (callback != null) {
                    callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
                }
            }
        });
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
