package m.client.android.library.core.utils;

import android.util.Log;

/**
 * The framework's untagged log, with a simple timer (setStartTime/setEndTime).
 */
public class Logger {
	private static final String TAG = "Morpheus";
	private static long startTime = 0;

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void v(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void print(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static String getTraceLog(Exception e) {
		String trace = Log.getStackTraceString(e);
		Log.e(TAG, trace);
		return trace;
	}

	public static void setStartTime() {
		startTime = System.currentTimeMillis();
	}

	public static void setEndTime() {
		Log.i(TAG, "elapsed " + (System.currentTimeMillis() - startTime) + " ms");
	}
}
