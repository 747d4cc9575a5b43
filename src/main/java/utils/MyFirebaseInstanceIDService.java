/*
 * Handles Firebase token refresh by copying the new registration token into GameConfig.message,
 * but only when that field is still empty and the token is non-empty.
 */
package utils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public final void onTokenRefresh() {
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        GameConfig gameConfig = GameConfig.getInstance();
        // only store the token when none is stored yet
        if ((gameConfig.message == null || gameConfig.message.equals(""))
                && refreshedToken != null && !refreshedToken.equals("")) {
            gameConfig.message = refreshedToken;
        }
        // This logs the stored value, which can be an older token rather than refreshedToken.
        DebugLog.logTagged("MyFirebaseInstanceIDService", "TOKEN from game splash activity " +gameConfig.message);
    }
}
