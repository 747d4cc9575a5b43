// Stand-in for Firebase FirebaseApp: nothing to set up without Google services.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    /**
     * Sets nothing up, unlike Firebase, which creates the default app here.
     */
    public static FirebaseApp initializeApp(Context context) {
        return new FirebaseApp();
    }
}
