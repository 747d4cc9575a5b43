/*
 * Static logging helpers that write at error level through Android's Log, and only while the
 * public debugEnabled flag, false by default, is set.
 */
package utils;

import android.util.Log;

public final class DebugLog {

	public static boolean debugEnabled = false;

	public static void log(String msg){
		if (debugEnabled)
			Log.e("<<<<<<  ", msg + "\n");
	}

	public static void logTagged(String tag , String msg){
		if (debugEnabled)
			Log.e("<<<<< " + tag + "  : ", msg);
	}

	public static void logError(String tag, String msg, Exception e) {
		if (debugEnabled)
			Log.e(tag, msg+"  "+e.toString());
	}
}
