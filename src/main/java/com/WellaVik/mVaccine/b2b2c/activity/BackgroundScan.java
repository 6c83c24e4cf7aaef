/*
 * A title-less activity reads a scan target, option flags and an optional error from its launching
 * intent, then shows a single alert dialog. In error mode the error code chooses the title and the
 * buttons. Otherwise the dialog offers to open ResultLogActivity or to exit. The options read in
 * onCreate are forwarded unchanged to ResultLogActivity, whose result is then set on this activity
 * and broadcast before it finishes. Intent keys and resource names are produced at runtime by the
 * decode calls, and resources are found by name through getResourceId.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import java.lang.reflect.Method;

import com.WellaVik.mVaccine.b2b2c.data.ScanOption;
import com.WellaVik.mVaccine.b2b2c.util.NotificationHelper;
import com.WellaVik.mVaccine.b2b2c.util.StringDecoder;
import com.solrelia.smartmedic.VLog;
import com.solrelia.smartmedic.core.Constants;

public final class BackgroundScan extends Activity {
	private static final String TAG = "";
	private static final int NOTI_ID = 12345;
	private static final int DIALOG_ID = 123456;
	/**
	 * These flags are filled in onCreate and only passed on by openResultLog; cancelable defaults
	 * to true when its extra is absent, and the others default to false.
	 */
	private boolean showAlert = false, notifyEnabled = false,
			finishDirectly = false, cancelable;
	private String scanTarget;
	private NotificationManager notificationManager;
	private int errorCode;

	/**
	 * openResultLog starts its child with this code, and onActivityResult ignores results that
	 * carry any other code.
	 */
	public static final int REQUEST_CODE = 777;

	/**
	 * Kept in a field so that onDestroy can dismiss a dialog that is still showing.
	 */
	AlertDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before any content is attached, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Zero animation resources suppress the enter transition; onPause does the same for
		// leaving.
		overridePendingTransition(0, 0);

		Intent i = getIntent();
		scanTarget = i.getStringExtra(ScanOption.decode(""));
		showAlert = i.getBooleanExtra(
				StringDecoder.decode((Object) ""), false);
		finishDirectly = i.getBooleanExtra(ScanOption.decode(""),
				false);
		notifyEnabled = i.getBooleanExtra(StringDecoder.decode((Object) ""),
				false);
		cancelable = i.getBooleanExtra(ScanOption.decode(""),
				true);

		boolean showError = i.getBooleanExtra(
				StringDecoder.decode((Object) ""), false);

		VLog.log(
				TAG,
				new StringBuilder().insert(0, ScanOption.decode(""))
						.append(showError).toString());

		if (showError) {
			String errorMsg = i.getStringExtra(StringDecoder.decode((Object) ""));
			// A missing extra gives 0; a code that matches none of the branches below leaves the
			// dialog with only a title and a message.
			errorCode = i.getIntExtra(ScanOption.decode(""), 0);
			String title = null;

			// CK_REMOTE selects one title resource, and every other code selects a second one.
			if (errorCode == Constants.CK_REMOTE)
				title = getString(getResourceId(StringDecoder.decode((Object) ""),
						ScanOption.decode("")));
			else
				title = getString(getResourceId(
						StringDecoder.decode((Object) ""),
						ScanOption.decode("")));

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			builder.setMessage(errorMsg);
			// Because the dialog is not cancelable, the back key and taps outside it do not close
			// it, so a button is the only way out.
			builder.setCancelable(false);

			// Here the button's listener is empty, so pressing it only closes the dialog and the
			// activity stays open.
			if (errorCode == Constants.ROOTING_EXIT_APP)
				builder.setPositiveButton(
						getString(getResourceId(
								StringDecoder.decode((Object) ""),
								ScanOption.decode(""))),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Do nothing.
							}

						});
			else if (errorCode == Constants.ROOTING_YES_OR_NO) {
				// The positive button closes the app; the negative button reports RESULT_CANCELED
				// and finishes only this activity.
				builder.setPositiveButton(
						getString(getResourceId(
								StringDecoder.decode((Object) ""),
								ScanOption.decode(""))),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								exitApp();
							}
						});
				builder.setNegativeButton(
						getString(getResourceId(
								StringDecoder.decode((Object) ""),
								ScanOption.decode(""))),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
                                    int which) {
                                setResultAndBroadcasting(RESULT_CANCELED);
                                finish();
							}
						});
			} else if (errorCode == Constants.ROOTING_YES) {
				builder.setPositiveButton(
						getString(getResourceId(
								StringDecoder.decode((Object) ""),
								ScanOption.decode(""))),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// exitApp returns without waiting for the finish to take effect,
								// so the cancel broadcast below is still sent.
								exitApp();
                                setResultAndBroadcasting(RESULT_CANCELED);
                                finish();
							}

						});
			} else if (errorCode
					 == Constants.V_DB_FAIL) {
				builder.setPositiveButton(
						getString(getResourceId(StringDecoder.decode((Object) ""),
								ScanOption.decode(""))),

						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								openResultLog();
							}
						});
			} else if (errorCode
					 == Constants.CK_REMOTE) {
				builder.setPositiveButton(
						getString(getResourceId(StringDecoder.decode((Object) ""),
								ScanOption.decode(""))),

						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								exitApp();
							}

						});
			}
			// The dialog is built here but is shown only once, at the end of onCreate, on both
			// paths.
			dialog = builder.create();
		} else {
			// With no error, the positive button opens the result log and the negative button
			// exits.
			dialog = new AlertDialog.Builder(this)
					.setTitle(
							getString(getResourceId(
									StringDecoder.decode((Object) ""),
									ScanOption.decode(""))))
					.setMessage(
							getString(getResourceId(
									StringDecoder.decode((Object) ""),
									ScanOption.decode(""))))
					.setCancelable(false)
					.setPositiveButton(
							getString(getResourceId(
									StringDecoder.decode((Object) ""),
									ScanOption.decode(""))),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									openResultLog();
								}
							})
					.setNegativeButton(
							getString(getResourceId(
									StringDecoder.decode((Object) ""),
									ScanOption.decode(""))),

							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									exitApp();
								}
							}).create();
		}

		if (dialog != null)
			dialog.show();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	final void openResultLog() {
		Intent intent = new Intent(BackgroundScan.this,
				ResultLogActivity.class);
		intent.putExtra(StringDecoder.decode((Object) ""),
				scanTarget);
		// This extra is always false when the intent comes from here; the other flags are copied
		// from what onCreate read.
		intent.putExtra(ScanOption.decode(""), false);
		intent.putExtra(StringDecoder.decode((Object) ""),
				showAlert);
		intent.putExtra(ScanOption.decode(""), notifyEnabled);
		intent.putExtra(StringDecoder.decode((Object) ""),
				finishDirectly);
		intent.putExtra(ScanOption.decode(""), cancelable);
		// The child's result comes back in onActivityResult under REQUEST_CODE.
		startActivityForResult(intent, REQUEST_CODE);
	}

	final void exitApp() {
		// From API 16 on, finishAffinity finishes this activity and the activities below it in the
		// task that share its affinity.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			setResult(RESULT_CANCELED);
			this.finishAffinity();
		} else {
			try {
				// Pre-Jelly Bean: finish via a static helper looked up by reflection
				Class clazz = Class.forName(StringDecoder.decode((Object) ""));
				Method method = clazz.getMethod(ScanOption.decode(""),
						Activity.class);
				// For a static method the receiver argument is ignored, so passing clazz works as
				// well as passing null.
				method.invoke(clazz, BackgroundScan.this);
			} catch (Exception e) {
				e.printStackTrace();
				// If the lookup or the call fails, the fallback hides the task, finishes, and then
				// kills this process, so no code after killProcess runs.
				moveTaskToBack(true);
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a visible dialog from outliving its activity's window.
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE) {
            // The child's result code is passed on unchanged before this activity closes.
            setResultAndBroadcasting(resultCode);
			finish();
		}
	}

    /**
     * The same code goes both to the caller of this activity and to receivers of the scan
     * broadcast.
     */
    void setResultAndBroadcasting(int resultCode) {
        setResult(resultCode);
        NotificationHelper.sendScanBroadcast(this, resultCode);
    }
    
    public int getResourceId(String type, String name) {
        // getIdentifier returns 0 when no resource has that name and type in this package, and
        // getString(0) then throws Resources.NotFoundException.
        return getResources().getIdentifier(name, type,
                getPackageName());
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Calling this in onPause suppresses the exit animation that onCreate's call does not
    	// cover.
    	overridePendingTransition(0, 0);
    }
}
