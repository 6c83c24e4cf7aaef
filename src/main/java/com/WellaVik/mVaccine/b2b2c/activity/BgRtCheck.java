/*
 * Shows one non-cancelable alert dialog, picked by an integer code read from the launching intent,
 * with its title, message and button texts looked up by resource name at runtime. Codes 0, 1, 2,
 * 93 and 94 each build their own dialog and hand the buttons listeners that hold this activity;
 * any other code shows nothing. SetResultAndBroadcasting sets the activity result and broadcasts
 * it, either as explicit copies to matching receivers in this package or under a package-prefixed
 * action. startResultLog opens ResultLogActivity, and onActivityResult closes this activity when
 * that request returns.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;

import com.WellaVik.mVaccine.b2b2c.data.ScanOption;
import com.WellaVik.mVaccine.b2b2c.util.Global;
import com.WellaVik.mVaccine.b2b2c.util.NotificationHelper2;
import com.garvira.select.StringSelector;
import com.solrelia.smartmedic.VLog;

public final class BgRtCheck extends Activity {
	private static String TAG = "";
	/**
	 * Ids that closeNotifiationBar passes to NotificationHelper2.cancelNotification.
	 */
	private static final int CLOSE_NOTIFICATION_ID = 12345;
	private static final int OTHER_NOTIFICATION_ID = 123456;

	/**
	 * Request code used by startResultLog; onActivityResult finishes this activity only for this
	 * code.
	 */
	public static final int RESULT_LOG_REQUEST_CODE = 777;

	public String title = "";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before any content view is set, so it comes right after
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		final Intent _intent = getIntent();

		
		// getResourceId returns 0 when no resource has that name, and getString(0) then throws
		// Resources.NotFoundException, so every lookup here relies on the names existing.
		title = getResources().getString(getResourceId(ScanOption.get(""), StringSelector.select("")));
		// The default of 0 means an intent without this extra falls into the first branch.
		int noti_result = _intent.getIntExtra(ScanOption.get(""),0);
		String noti_message = _intent.getStringExtra(StringSelector.select(""));
		String noti_retry_message = _intent.getStringExtra(ScanOption.get(""));
		String infectedAppName = _intent.getStringExtra(StringSelector.select(""));
		
		if(noti_result==0){
			AlertDialog mAlertDialog=new AlertDialog.Builder(this)
        	.setTitle(title)
        	.setMessage(noti_message)
        	.setCancelable(false)
    		.setPositiveButton(getResources().getString(getResourceId(ScanOption.get(""), StringSelector.select(""))),new PositiveListener(this))
    		.create();
    		
        	// Skips showing the dialog once the activity is finishing, because its window is being
        	// torn down.
        	if(!isFinishing() && mAlertDialog != null){
        		mAlertDialog.show();
        	}
        	
        }else if(noti_result==1){
        	// Code 1 is the only dialog with two buttons: its positive and negative buttons get
        	// different listeners.
        	AlertDialog mAlertDialog=new AlertDialog.Builder(this)
        	.setTitle(title)
        	.setMessage(noti_retry_message)
        	.setCancelable(false)
    		.setPositiveButton(getResources().getString(getResourceId(ScanOption.get(""), StringSelector.select(""))),new PositiveRetryListener(this))
    		.setNegativeButton(getResources().getString(getResourceId(ScanOption.get(""), StringSelector.select(""))),new NegativeCancelListener(this))
    		.create();
    		
        	if(!isFinishing() && mAlertDialog != null){
        		mAlertDialog.show();
        	}
        }else if(noti_result==2){
        	// Code 2 uses the string extra read into infectedAppName as the dialog message.
        	AlertDialog mAlertDialog=new AlertDialog.Builder(this)
        	.setTitle(title)
        	.setMessage(infectedAppName)
        	.setCancelable(false)
    		.setPositiveButton(getResources().getString(getResourceId(ScanOption.get(""), StringSelector.select(""))),new PositiveExitListener(this))
    		.create();
    		
        	if(!isFinishing() && mAlertDialog != null){
        		mAlertDialog.show();
        	}
        }else if(noti_result==94)
        {
        	// Code 94 takes both title and message from resources, so it ignores the message
        	// extras.
        	String reason = getString(getResourceId(ScanOption.get(""), StringSelector.select("")));
        	AlertDialog mAlertDialog=new AlertDialog.Builder(this)
        	.setTitle(getString(getResourceId(ScanOption.get(""), StringSelector.select(""))))
        	.setMessage(reason)
        	.setCancelable(false)
    		.setPositiveButton(getResources().getString(getResourceId(ScanOption.get(""), StringSelector.select(""))),new PositiveForceExitListener(this))
    		.create();
    		
        	if(!isFinishing() && mAlertDialog != null){
        		mAlertDialog.show();
        	}
        }
        else if(noti_result==93)
        {
        	String infectedApp = _intent.getStringExtra(ScanOption.get(""));
        	
        	// If the extra read at 96 is missing, Java string concatenation puts the literal text
        	// "null" at the start of the message.
        	String reason = infectedApp
                    + StringSelector.select("")
                    + getString(getResourceId(ScanOption.get(""), StringSelector.select("")));
        	AlertDialog mAlertDialog=new AlertDialog.Builder(this)
        	.setTitle(title)
        	.setMessage(reason)
        	.setCancelable(false)
    		.setPositiveButton(getResources().getString(getResourceId(ScanOption.get(""), StringSelector.select(""))),new PositiveSettingsListener(this))
    		.create();
    		
        	if(!isFinishing() && mAlertDialog != null){
        		mAlertDialog.show();
        	}        
        }

	}

	void SetResultAndBroadcasting(int result)
	{
		boolean exist = false;
		// When broadcasting is off, the method returns before setResult, so neither a result nor a
		// broadcast is produced.
		if(!Global.useBroadcast) return;
		
		setResult(result);

		Intent i = new Intent();
		String action = StringSelector.select("");
		i.setAction(action);
		i.putExtra(ScanOption.get(""), result);

		// queryBroadcastReceivers only finds receivers declared in a manifest, not ones registered
		// at runtime.
		List<ResolveInfo> res = getPackageManager().queryBroadcastReceivers(i, 0);
		for(ResolveInfo info : res) {
			// The package comparison ignores case, and receivers that belong to other packages are
			// skipped.
			if(getPackageName().equalsIgnoreCase(info.activityInfo.applicationInfo.packageName)) {
				exist = true;
				VLog.d(TAG, StringSelector.select("") + getPackageName() + ScanOption.get("") + action);
				VLog.d(TAG, StringSelector.select("") + info.activityInfo.applicationInfo.packageName + ScanOption.get("") + info.activityInfo.name);
				// Each match gets its own copy with its component set, so it is an explicit
				// broadcast; two matching receivers lead to two sends.
				Intent mIntent = new Intent(i);
				mIntent.setComponent(new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name));
				sendBroadcast(mIntent);
			}
		}

		// No receiver of this package found: fall back to a package-specific action
		if(!exist) {
			Intent fallback = new Intent();
			// The action variable is overwritten so that the log at 146 shows the fallback action
			// and not the first one.
			action = getPackageName() + StringSelector.select("");
			fallback.setAction(action);
			fallback.putExtra(ScanOption.get(""), result);

			VLog.d(TAG, StringSelector.select("") + action);
			sendBroadcast(fallback);
		}
	}

	void closeNotifiationBar() {
		NotificationHelper2.cancelNotification(getApplicationContext(), CLOSE_NOTIFICATION_ID);
		NotificationHelper2.cancelNotification(getApplicationContext(), OTHER_NOTIFICATION_ID);
	}
	
	/**
	 * Used together with onActivityResult, which finishes this activity when ResultLogActivity
	 * returns.
	 */
	private void startResultLog()
    {
    	Intent intent = new Intent(this, ResultLogActivity.class);
    	startActivityForResult(intent, RESULT_LOG_REQUEST_CODE );
    }

	public int getResourceId(String type, String name) {
        Resources mResources = this.getResources();
        
        // getIdentifier takes the name first and the type second, the reverse of this method's
        // parameters; it returns 0 when there is no match.
        return mResources.getIdentifier(name, type, this.getPackageName());
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
	        case RESULT_LOG_REQUEST_CODE:
	        	// Finishes whatever resultCode comes back, even when the result log was cancelled.
	        	finish();
	        	break;
            default:
                break;
        }
    }
}
