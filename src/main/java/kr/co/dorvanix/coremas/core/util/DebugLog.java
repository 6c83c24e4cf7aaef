/*
 * Routes library logging to Logcat under one tag, printing only while the private enabled flag is
 * true. The flag starts false, and no method here changes it.
 */
package kr.co.dorvanix.coremas.core.util;

import android.util.Log;

public class DebugLog {
	private static final String TAG = "coremas";
	private static boolean enabled = false;

	public static boolean isEnabled() {
		return enabled;
	}

	public static void logDebug(String text) {
		if (enabled) {
			Log.d(TAG, text);
		}
	}

	public static void logInfo(String text) {
		if (enabled) {
			Log.i(TAG, text);
		}
	}

	public static void logError(String text) {
		if (enabled) {
			Log.e(TAG, text);
		}
	}

	public static void logWarn(String text) {
		if (enabled) {
			Log.w(TAG, text);
		}
	}
}
