package m.client.push.library.common;

import android.content.Context;
import android.util.Log;

/**
 * Log wrapper of the push library. Messages reach logcat only while debug output is on, and are
 * also appended to PushFileLog once file logging has been switched on. The level constants mirror
 * android.util.Log; Logger reads setLevel and stays silent when it is NONE.
 */
public class PushLog {

	public static final int ALL = Log.VERBOSE - 1;
	public static final int VERBOSE = Log.VERBOSE;
	public static final int DEBUG = Log.DEBUG;
	public static final int INFO = Log.INFO;
	public static final int WARN = Log.WARN;
	public static final int ERROR = Log.ERROR;
	public static final int NONE = Integer.MAX_VALUE;

	public static int setLevel = ALL;

	private static boolean sDebugOn = false;
	private static boolean sFileLogging = false;

	public static void setDebugOn(boolean debugOn) {
		sDebugOn = debugOn;
	}

	public static void setUseFileLogging(String use, Context context) {
		sFileLogging = "Y".equalsIgnoreCase(use);
		if (sFileLogging) {
			PushFileLog.setContext(context);
		}
	}

	public static void d(String tag, String msg) {
		print(DEBUG, tag, msg);
	}

	public static void i(String tag, String msg) {
		print(INFO, tag, msg);
	}

	public static void w(String tag, String msg) {
		print(WARN, tag, msg);
	}

	public static void e(String tag, String msg) {
		print(ERROR, tag, msg);
	}

	private static void print(int level, String tag, String msg) {
		if (level < setLevel) {
			return;
		}
		if (sDebugOn) {
			Log.println(level, tag, String.valueOf(msg));
		}
		if (sFileLogging) {
			PushFileLog.write("%s \t %s", tag, msg);
		}
	}
}
