package m.client.android.library.core.utils;

import android.util.Log;

/**
 * The framework's tagged log.
 */
public class PLog {
	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void printTrace(Exception e) {
		Log.e("PLog", Log.getStackTraceString(e));
	}
}
