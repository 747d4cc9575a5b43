// Stand-in for the Facebook SDK AccessToken: the token of the local user once the stand-in login ran.
package com.facebook;

public final class AccessToken {
    static AccessToken current;
    final String token;
    final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public String getToken() {
        return token;
    }
}
