package kr.co.dorvanix.coremis.system;

import android.util.Log;

public class DebugLog {
	private static final String TAG = "coremis";

	public static void log(String text) {
		Log.d(TAG, String.valueOf(text));
	}
}
