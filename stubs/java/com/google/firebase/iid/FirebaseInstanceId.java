// Stand-in for Firebase FirebaseInstanceId: a fixed local push token.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    /**
     * Never null here, whereas Firebase gives null until a token is ready.
     */
    public String getToken() {
        return "local-fcm-token";
    }
}
