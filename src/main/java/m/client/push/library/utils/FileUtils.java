package m.client.push.library.utils;

import android.content.Context;

/**
 * File and package helpers of the push library.
 */
public class FileUtils {

	/**
	 * The push app id that the receiver server knows this app by (stored as PACKAGE_NAME and sent
	 * as APP_ID): the application package.
	 */
	public static String getPushAppId(Context context) {
		return context.getPackageName();
	}
}
