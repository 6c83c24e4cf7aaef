/*
 * Acts as a pass-through screen that reads the "appName" and "authoritiesFileProvider" extras and
 * gets an install intent from Util.intentInstallApk. It starts that intent and then closes itself.
 */
package com.dalleria.wellavik_mguard_4_0;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dalleria.wellavik_mguard_4_0.utils.Util;

public class OneGuardInstaller extends Activity {
	private static final String TAG = OneGuardInstaller.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate ");
		if(getIntent() != null) {
			String appName = getIntent().getStringExtra("appName");
			String authoritiesFileProvider = getIntent().getStringExtra("authoritiesFileProvider");
			Log.d(TAG, "getIntent() -> appName : "+appName+", authoritiesFileProvider : "+authoritiesFileProvider);
			// getStringExtra yields null for a missing extra, so either argument may be null here.
			Intent intent = Util.intentInstallApk(getApplicationContext(), appName, authoritiesFileProvider);
			startActivity(intent);
		}
		// This runs whether or not an intent was present, so the activity never stays on screen.
		finish();
	}
}
