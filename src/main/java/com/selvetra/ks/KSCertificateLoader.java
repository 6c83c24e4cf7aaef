package com.selvetra.ks;

import android.content.Context;

import java.io.File;

/** Makes the NPKI and GPKI folders where certificates are stored. */
public class KSCertificateLoader implements KSConstants {
	public static void prepareInternalStorage(Context context) {
		new File("/data/data/" + context.getPackageName() + "/NPKI").mkdirs();
	}

	public static void prepareExternalStorage(Context context) {
		new File(EXTERNAL_STORAGE_PATH + "/NPKI").mkdirs();
		new File(EXTERNAL_STORAGE_PATH + "/GPKI/Certificate/class2").mkdirs();
	}
}
