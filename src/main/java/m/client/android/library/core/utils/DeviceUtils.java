package m.client.android.library.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

/**
 * Device facts for the page info jobs.
 */
public class DeviceUtils {

	/** "TABLET" on a large screen, else "PHONE". */
	public static String getDeviceType(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "TABLET" : "PHONE";
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	/** True on an emulator (build fingerprint, model or hardware of the generic images). */
	public static boolean isEmulator() {
		return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
				|| Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
				|| "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
	}
}
