/*
 * Shows a non-cancelable dialog with a centered black custom title and texts looked up by resource
 * name, and its button is wired to AppSettingsClickListener. A permission result for request code
 * 12233 either finishes the activity, when the first entry is granted, or shows a second dialog of
 * the same form whose button uses PermissionExitListener. The lifecycle overrides log, onPause
 * turns off the transition animation, and onDestroy dismisses whichever dialog was shown last.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.WellaVik.mVaccine.b2b2c.data.ScanOption;
import com.garvira.select.StringSelector;
import com.solrelia.smartmedic.VLog;

public final class PermissionAlertActivity extends Activity {

	private boolean permissionRequested;
	static String TAG = "";
	/**
	 * Holds the latest dialog so onDestroy can dismiss it; it is reassigned when the second dialog
	 * is shown.
	 */
	private AlertDialog dialog=null;

	private int getResourceId(String string, String string2) {
		Resources mResources = getApplicationContext().getResources();

		// Resolves through the application context; it returns 0 for an unknown name, and the
		// getString calls then throw.
		return mResources.getIdentifier(string2, string, getApplicationContext().getPackageName());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getIntent();
		VLog.d(TAG,StringSelector.select(""));
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        TextView titleTxt = new TextView(this);
        titleTxt.setText(getApplicationContext().getString(getResourceId(ScanOption.get(""), StringSelector.select(""))));
        // setPadding is in pixels and setTextSize(20) in scaled pixels, so the title's spacing
        // does not scale with screen density while its text does.
        titleTxt.setPadding(10, 70, 10, 10);
        titleTxt.setGravity(Gravity.CENTER);
        titleTxt.setTextColor(Color.BLACK);
        titleTxt.setTextSize(20);

        Builder mBuilder=new AlertDialog.Builder(this);
        mBuilder.setCancelable(false);
        mBuilder.setCustomTitle(titleTxt);
        mBuilder.setMessage(getApplicationContext().getString(getResourceId(ScanOption.get(""), StringSelector.select(""))));
        mBuilder.setPositiveButton(getApplicationContext().getString(getResourceId(ScanOption.get(""), StringSelector.select(""))),new AppSettingsClickListener(this));
        dialog=mBuilder.create();
        dialog.show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Results for any other request code are ignored, which leaves the first dialog in place.
		if( requestCode == 12233){      
			// Only the first permission is checked; an empty grantResults, as returned when the
			// request is interrupted, counts as a denial.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
 
				finish();

			}else{
                TextView titleTxt = new TextView(this);
                titleTxt.setText(getApplicationContext().getString(getResourceId(ScanOption.get(""), StringSelector.select(""))));
                titleTxt.setPadding(10, 70, 10, 10);
                titleTxt.setGravity(Gravity.CENTER);
                titleTxt.setTextColor(Color.BLACK);
                titleTxt.setTextSize(20);

                Builder mBuilder=new AlertDialog.Builder(this);
                mBuilder.setCancelable(false);
                mBuilder.setCustomTitle(titleTxt);
                mBuilder.setMessage(getApplicationContext().getString(getResourceId(ScanOption.get(""), StringSelector.select(""))));
                mBuilder.setPositiveButton(getApplicationContext().getString(getResourceId(ScanOption.get(""), StringSelector.select(""))),new PermissionExitListener(this));
                dialog=mBuilder.create();
                dialog.show();
			}
		}
	}

	protected void onResume() {
		VLog.d("",StringSelector.select(""));
		super.onResume();
	}
	protected void onStart() {
		VLog.d("",StringSelector.select(""));
		super.onStart();
	}
	protected void onStop()
	{
		VLog.d(TAG,ScanOption.get(""));
		super.onStop();
	}
	protected void onDestroy()
	{
		super.onDestroy();
		if(dialog!=null)
			dialog.dismiss();
	}
	protected void onRestart() {
		VLog.d("",ScanOption.get(""));
		super.onRestart();
	}
	protected void onPause() {
		VLog.d(TAG,ScanOption.get(""));
		super.onPause();
		// Passing 0 for both animations removes the transition when this activity leaves the
		// foreground.
		overridePendingTransition(0,0);
	}
	

}
