/*
 * Each call to createSerialNumber stores a new random UUID as the serial number, replacing any
 * earlier one.
 */
package utils;

import android.content.Context;

import java.util.UUID;

public class DeviceInfo {
    public static Context appContext;

    public static void createSerialNumber() {
        PreferenceManager.setSerialNumber(UUID.randomUUID().toString());
    }
}
