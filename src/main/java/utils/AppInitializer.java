/*
 * Sets up the shared PreferenceManager fields from the first context given; later calls do nothing
 * while prefs is set.
 */
package utils;

import android.content.Context;

public final class AppInitializer {

    public static void init(Context context) {
        if (PreferenceManager.prefs == null) {
            PreferenceManager.appContext = context;
            PreferenceManager.prefs = context.getSharedPreferences("myGamePreferences", Context.MODE_PRIVATE);
            // The editor is made from prefs here, so both stay tied to the same preferences file.
            PreferenceManager.prefsEditor = PreferenceManager.prefs.edit();
        }
    }
}
