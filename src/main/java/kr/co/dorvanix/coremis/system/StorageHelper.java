package kr.co.dorvanix.coremis.system;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's external files directory.
 */
public class StorageHelper {
	private final Context context;

	public StorageHelper(Context context) {
		this.context = context;
	}

	public boolean isAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& context.getExternalFilesDir(null) != null;
	}

	/** the directory path ending in "/" */
	public String getPath() {
		File dir = context.getExternalFilesDir(null);
		return dir.getAbsolutePath() + "/";
	}
}
