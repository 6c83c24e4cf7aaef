package com.rennedor.pdfform.engine;

import android.util.Log;

/**
 * Log output of the form engine. level takes the android.util.Log priorities (3 debug, 6 error).
 */
public class Logger {

	public static void log(int level, String tag, String msg) {
		Log.println(level, tag, msg == null ? "null" : msg);
	}
}
