// Stand-in for the Facebook SDK LoginResult: the token of the local user, no permission denied.
package com.facebook.login;

import com.facebook.AccessToken;

import java.util.Collections;
import java.util.Set;

public class LoginResult {
    final AccessToken accessToken;

    LoginResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public Set<String> getRecentlyDeniedPermissions() {
        // Always empty; the SDK reports the permissions the user denied.
        return Collections.emptySet();
    }
}
