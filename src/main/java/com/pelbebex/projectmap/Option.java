/*
 * Builds the base ProjectMAP folder path on the device's external storage.
 */
package com.pelbebex.projectmap;

import android.os.Environment;

public class Option {
	public static final String gBasePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ProjectMAP"; //기본 디렉 (대문자)
}
