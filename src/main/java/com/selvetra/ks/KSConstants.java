package com.selvetra.ks;

import android.os.Environment;

public interface KSConstants {
	/** The external storage root that holds the NPKI and GPKI folders. */
	String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
}
