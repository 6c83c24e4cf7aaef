package m.client.android.library.core.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space of the internal and external storage, in bytes.
 */
public class DeviceMemoryStatusUtil {

	public static boolean externalMemoryAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static long getAvailableInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return stat.getAvailableBytes();
	}

	public static long getAvailableExternalMemorySize() {
		if (!externalMemoryAvailable()) return -1;
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBytes();
	}
}
