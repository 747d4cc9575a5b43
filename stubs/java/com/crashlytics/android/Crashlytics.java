// Stand-in for Crashlytics: crash reports are not sent anywhere.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {
    /**
     * Drops the throwable; real Crashlytics records it as a non-fatal.
     */
    public static void logException(Throwable throwable) {
    }
}
