/*
 * Runs a scan screen that is configured entirely by extras of the launching Intent. onCreate reads
 * those extras into fields and adjusts some of them: it turns dual-engine mode off when an engine
 * check is true, and it turns quick scan on when root checking has no mode. It may bind a
 * root-detection service, then either finishes with result 1000 or starts a ScanThread. runScan
 * does the root check and the scan, posting numbered messages to handler. It sleeps in polling
 * loops until waitState leaves 0 and the scanner stops running, so whatever changes those must run
 * on another thread. The ResultLogActivity reply comes back through onActivityResult and is
 * returned to the caller as this screen's result.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.WellaVik.mVaccine.b2b2c.IMvcIsolService;
import com.WellaVik.mVaccine.b2b2c.LogTags;
import com.WellaVik.mVaccine.b2b2c.util.MvcScanUtil;
import com.WellaVik.mVaccine.b2b2c.util.BannerConstants;
import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.WellaVik.mVaccine.b2b2c.util.DBManager;
import com.WellaVik.mVaccine.b2b2c.util.Global;
import com.WellaVik.mVaccine.b2b2c.util.ProgressWheel;
import com.dalleria.license.RSLicenseChecker;
import com.solrelia.smartmedic.ManagerController;
import com.solrelia.smartmedic.NetworkNotAvailableException;
import com.solrelia.smartmedic.ScanResultListener;
import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.SmartMedicUpdater;
import com.solrelia.smartmedic.VLog;
import com.solrelia.smartmedic.core.SmartMedicJni;
import com.solrelia.smartmedic.core.SmartMedicScannerImpl;
import com.solrelia.smartmedic.core.SmartMedicUpdaterImpl;
import com.solrelia.smartmedic.core.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

@SuppressWarnings({"rawtypes","unchecked","javadoc"})
public final class ScanActivity extends Activity {
	static String 							LOG_TAG 		= "";
	// Static, so one listener is shared by every instance; each SetScanListener call replaces the
	// previous one.
	static ScanResultListener 				scanListener;
	// Created by the first onCreate and reused by later instances; onDestroy closes its database
	// but keeps the reference.
	static DBManager 						dbManager;

	// FLAG_ROOT_CHECK is a bit tested in scanFlags with a mask. STATE_IDLE is the waitState value
	// that lets runScan continue past its wait loop. runScan also compares the parsed root-check
	// code against STATE_IDLE.
	private static final int FLAG_NONE = 0, STATE_IDLE = 1, FLAG_ROOT_CHECK = 2;
	// Request code for the result-log screen; onActivityResult only forwards a result carrying
	// this code.
	public static final int RESULT_LOG_REQUEST = 777;

	static ReentrantLock 					dbLock 			= new ReentrantLock();

	SmartMedicUpdater 						updater;
	SmartMedicScannerImpl 					scannerImpl;

	TextView 								headerText, detailText, titleText, footerText;
	Button 									scanButton;
	ArrayList 								installedList;
	Map 									baseInfoMap;
	String 									targetPackage;
	Dialog 									dialog 			= null;
	TextView 								warningText 	= null;
	private String 							pendingPackage;

	// scanMode is passed to the scanner only in dual-engine mode; progressValue and maxProgress
	// drive progressMaxTerm.
	int 									scanStage = 1, scanProgress, scanCount, maxProgress;
	public static void SetScanListener(ScanResultListener listener) {
		scanListener = listener;
	}
	String lastLabel = "";int retryCount = 0;
	long startTimeMillis;
	boolean cancelled = false, alreadyDone = false;
	boolean licenseExpired = false;
	private int rootingDelay;

	String resultTag;
	private String resultKey;

	String rootingAppName = "";
	private int scanFlags = FLAG_NONE;
	String            			extraTargetFlag = "";
	Button 						cancelButton = null;

	int  progressValue;
	int scanMode = 1;

	// needsNetUpdate and needsDbUpdate decide which updater calls runScanChecks makes.
	// showExitDialog sets abortRequested so the dual-engine wait loop in runScan stops resuming
	// the scanner.
	boolean needsNetUpdate = false, needsDbUpdate = false;
	boolean abortRequested = false, serviceBound;

	private boolean deepScanFlag;
	boolean checkFileScan, checkSecondaryEngine;

	boolean checkForceScan;
	boolean returnToCaller, allowRetry, autoScanEnabled, startDirectly;
	private boolean checkVirus;

	boolean forceUpdate = false;
	boolean checkBeforeScan = false;
	boolean dualEngine = false;
	boolean hideScanButton = false;
	boolean logActivity = false;
	boolean extraOptionEnabled = false;
	String extraOptionValue = "";
	
	ProgressDialog 				progressDialog;
	AlertDialog 				stopDialog;
	private AlertDialog 		alertDialog;
	private AlertDialog 		resultDialog;

	private String          	updateSource = "";
	String                targetPackageLabel = "";
	private boolean rootCheckOnly;

	boolean rootedDevice = false;
	boolean updateRequested = false, scanFinished = false;
	// Queried only while serviceBound is true, both here and through MvcScanUtil.checkMagisk.
	IMvcIsolService 					magiskService;

	String pendingUrl = "";
	String lastMessage = "";
	Handler handler;
	private boolean showResultScreenFlag = true;
	private boolean checkRootOnlyFlag = false, quickScanFlag = false, fullScanFlag = false;
	private boolean showResultLogFlag, warnOnFailureFlag, forceRescanFlag;
	private boolean showToastFlag = true, showWarningFlag = true;

	private boolean rootCheckEnabled;

	private boolean rmControlEnabled;

	boolean showProgress;

	// Created with the activity. onCreate binds it only when root checking is on and the
	// FLAG_ROOT_CHECK bit is set, and onDestroy unbinds it only when serviceBound is true.
	private ServiceConnection serviceConnection = new MvcServiceConnection(this);
	ProgressWheel progressWheel;
	// Nothing here sets it to true, so checkLicense returns at once and SmartMedic.initialized
	// receives false.
	private boolean licenseCheckEnabledFlag = false;
	private boolean licenseChecked;
	// 0 keeps runScan waiting after the root check, 2 makes runScan return without scanning, and
	// STATE_IDLE lets the scan go ahead.
	int waitState = 0;
	private String rootingAppLabel;

	// Values that the scan screen's handler keeps between progress messages, and the scan thread of the screen
	String scanRecord = "";
	String packageFilter = "";
	String updateUrl = "";
	boolean showNotice;
	Thread scanTask;

	// The handler exists before onCreate runs, because onCreate itself may post message 97 to it.
	public ScanActivity() {
		handler = new ScanActivityHandler(this);
	}

	// Each label's string is found by name at run time. If a name is not found, getResourceId
	// returns 0 and getString throws Resources.NotFoundException. The three views must already be
	// looked up, which is why onCreate calls this after its findViewById calls.
	private void setLabelTexts() {
		{
			int resId = getResourceId(BannerConstants.get(""), LogTags.get(""));
			headerText.setText(getString(resId));
		}
		{
			int resId = getResourceId(BannerConstants.get(""), LogTags.get(""));
			detailText.setText(getString(resId));
		}
		{
			int resId = getResourceId(BannerConstants.get(""), LogTags.get(""));
			titleText.setText(getString(resId));
		}
	}

	// Reads the display size in pixels; it only logs the size and shows it as a toast when
	// Global.debug is set, and has no other effect.
	void DeviceInfo(){
	      DisplayMetrics outMetrics;
	      outMetrics = getBaseContext().getResources().getDisplayMetrics();

	      int width = outMetrics.widthPixels;
	      int height = outMetrics.heightPixels;

	      if(Global.debug) {
	         Log.d(BannerConstants.get(""),
	               new StringBuilder().insert(0, LogTags.get(""))
	                  .append(width).append(BannerConstants.get("")).append(height)
	                  .toString());
	      }
	      if(Global.debug) {
	         Toast.makeText(getBaseContext(),
	               new StringBuilder().insert(0, LogTags.get(""))
	                  .append(width).append(BannerConstants.get("")).append(height)
	                  .toString(),
	               Toast.LENGTH_SHORT).show();
	      }
	   }

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The orientation comes from the system Resources rather than from this activity; if it is
		// neither portrait nor landscape, no layout is set.
		Configuration config = Resources.getSystem().getConfiguration();

		if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
			int resId = getResourceId(LogTags.get(""), BannerConstants.get(""));
			setContentView(resId);
		}else if(config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int resId = getResourceId(LogTags.get(""), BannerConstants.get(""));
			setContentView(resId);
		}

		// Opened once with schema version 2 and shared through the static field.
		if(dbManager == null) {
			dbManager = DBManager.getInstance(getApplicationContext(),
					LogTags.get(""), null, 2);
		}
		// Clears the list on each launch, before the pending-package branch below may insert into
		// it.
		dbManager.deleteVList();
		CommonUtil.isRunFgOrBg = true;

		final Intent intent = getIntent();

		showResultScreenFlag = intent.getBooleanExtra(BannerConstants.get(""), true);
		SmartMedic.checkIntegrity = showResultScreenFlag;

        // licenseCheckEnabledFlag is still false here, so the library sees false.
        SmartMedic.initialized = licenseCheckEnabledFlag;


		// An init failure is only printed; the loaded flag checked next decides whether the screen
		// can go on.
		try {
			SmartMedic.init(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		VLog.d(LOG_TAG, LogTags.get(""));

		// 로드 에러 처리
		if (!SmartMedicJni.loaded) {
			// Result 1000 reports that the native library failed to load; it is returned before
			// any view is looked up.
			setResult(1000);
			finish();
			return;
		}

		// Must exist before the Intent is read, because the download-path extra is passed to it
		// further down.
		updater = new SmartMedicUpdaterImpl(this);

	      scanButton = (Button)findViewById(getResourceId(BannerConstants.get(""),
	   		   	LogTags.get("")));

	      // The button starts disabled and non-clickable; nothing in this method re-enables it.
	      scanButton.setEnabled(false);
	      scanButton.setFocusable(false);
	      scanButton.setClickable(false);
	      scanButton.setSoundEffectsEnabled(false);
	   	scanButton.setOnClickListener(new ScanStartClickListener(this));

		headerText = (TextView)
		findViewById(getResourceId(BannerConstants.get(""), LogTags.get("")));

		detailText = (TextView)
		findViewById(getResourceId(BannerConstants.get(""), LogTags.get("")));

		titleText = (TextView)
		findViewById(getResourceId(BannerConstants.get(""), LogTags.get("")));

		footerText = (TextView)
		findViewById(getResourceId(BannerConstants.get(""), LogTags.get("")));

		// read intent parameter values...

		forceRescanFlag = intent.getBooleanExtra(BannerConstants.get(""), false);
		checkVirus = intent.getBooleanExtra(LogTags.get(""), true);
		checkFileScan = intent.getBooleanExtra(BannerConstants.get(""), true);
		checkSecondaryEngine = intent.getBooleanExtra(LogTags.get(""), true);
		rootCheckEnabled = intent.getBooleanExtra(BannerConstants.get(""), true);
		returnToCaller = intent.getBooleanExtra(LogTags.get(""), true);
		// Bit mask with FLAG_NONE as default; e.g. 2 or 3 has the FLAG_ROOT_CHECK bit set, while 1
		// does not.
		scanFlags = intent.getIntExtra(BannerConstants.get(""), FLAG_NONE);
		showProgress = intent.getBooleanExtra(LogTags.get(""), true);

		startDirectly = intent.getBooleanExtra(BannerConstants.get(""), false);

		deepScanFlag = intent.getBooleanExtra(LogTags.get(""), false);
		allowRetry = intent.getBooleanExtra(BannerConstants.get(""), true);
		warnOnFailureFlag = intent.getBooleanExtra(LogTags.get(""), false);
		checkRootOnlyFlag = intent.getBooleanExtra(BannerConstants.get(""), false);
		quickScanFlag = intent.getBooleanExtra(LogTags.get(""), false);
		fullScanFlag = intent.getBooleanExtra(BannerConstants.get(""), false);
		targetPackage = intent.getStringExtra(LogTags.get(""));
		showResultLogFlag = intent.getBooleanExtra(BannerConstants.get(""), true);
		rootCheckOnly = intent.getBooleanExtra(LogTags.get(""), true);
		autoScanEnabled = intent.getBooleanExtra(BannerConstants.get(""), true);
		showToastFlag = intent.getBooleanExtra(LogTags.get(""), true);

		showWarningFlag = intent.getBooleanExtra(BannerConstants.get(""), true);
		dualEngine = intent.getBooleanExtra(LogTags.get(""), false);

		forceUpdate = intent.getBooleanExtra(BannerConstants.get(""), false);
		checkForceScan = intent.getBooleanExtra(LogTags.get(""), true);
		logActivity = intent.getBooleanExtra(BannerConstants.get(""), false);
		extraTargetFlag = intent.getStringExtra(LogTags.get(""));
		extraOptionEnabled = intent.getBooleanExtra(BannerConstants.get(""), false);
		extraOptionValue = intent.getStringExtra(LogTags.get(""));
		checkBeforeScan = intent.getBooleanExtra(BannerConstants.get(""), true);

		targetPackageLabel = intent.getStringExtra(LogTags.get(""));

		scanStage = intent.getIntExtra(BannerConstants.get(""), 1);
		scanMode = intent.getIntExtra(LogTags.get(""), 1);

		// Default 0; runScan passes it to SmartMedicJni.rooting_DelayExit before the root check.
		rootingDelay = intent.getIntExtra(BannerConstants.get(""), 0);

		rmControlEnabled = intent.getBooleanExtra(LogTags.get(""), false);

		updateSource = intent.getStringExtra(BannerConstants.get(""));
		// The download path is only overridden when the caller supplied one.
		if (updateSource != null) {
			updater.setDownloadPath(updateSource);
		}
		// check if dual engine availabe...
		Context ctx = getApplicationContext();
		boolean engineUnavailable;

		// engineUnavailable comes from hasNativeLibrary on the non-legacy path, and from whether a
		// file exists under the storage path on the legacy path. When it is true, dual-engine mode
		// is switched off.
		if(!SmartMedic.shouldUseLegacyPaths(getApplicationContext())) {
			engineUnavailable = SmartMedic.hasNativeLibrary(getApplicationContext());
		}
		else {
			String sdCardPath = MvcScanUtil.findStoragePath(ctx);
			File engineTestFile = new File(sdCardPath
					+ LogTags.get(""));
			engineUnavailable = engineTestFile.exists();
		}
		if (engineUnavailable) {
			dualEngine = false;

			VLog.d(LOG_TAG,
					BannerConstants.get(""));
		}
		// In dual-engine mode, forceUpdate and checkBeforeScan together become checkBeforeScan
		// alone.
		if (dualEngine && forceUpdate && checkBeforeScan)
		{
			checkBeforeScan = true;
			forceUpdate = false;
		}

		// This only ever sets the global to true; a true left by an earlier launch is not cleared
		// here.
		if(dualEngine)
			Global.bDualEngine = true;

		hideScanButton = intent.getBooleanExtra(LogTags.get(""), false);

		Global.bShowToast = showToastFlag;
		Global.bShowWarning = showWarningFlag;

		// The service is bound only when root checking is enabled and scanFlags has bit 2; e.g.
		// scanFlags 3 binds, while 1 or 0 does not.
		if (rootCheckEnabled && (scanFlags & FLAG_ROOT_CHECK) == FLAG_ROOT_CHECK) {
			MvcScanUtil.bindMvcIsolService(getApplicationContext(), serviceConnection);
		}

		VLog.d(LOG_TAG, BannerConstants.get("") + checkVirus);
		VLog.d(LOG_TAG, LogTags.get("") + checkFileScan);
		VLog.d(LOG_TAG, BannerConstants.get("") + checkSecondaryEngine);

		VLog.d(LOG_TAG, LogTags.get("") + rootCheckEnabled);
		VLog.d(LOG_TAG, BannerConstants.get("") + scanFlags);
		VLog.d(LOG_TAG, LogTags.get("") + showProgress);
		VLog.d(LOG_TAG, BannerConstants.get("") + startDirectly);
		VLog.d(LOG_TAG, LogTags.get("") + deepScanFlag);
		VLog.d(LOG_TAG, BannerConstants.get("") + allowRetry);
		VLog.d(LOG_TAG, LogTags.get("") + warnOnFailureFlag);
		VLog.d(LOG_TAG, BannerConstants.get("") + showResultLogFlag);
		VLog.d(LOG_TAG, LogTags.get("") + rootCheckOnly);
		VLog.d(LOG_TAG, BannerConstants.get("") + autoScanEnabled);
		VLog.d(LOG_TAG, LogTags.get("") + showToastFlag);
		VLog.d(LOG_TAG, BannerConstants.get("") + showWarningFlag);
		VLog.d(LOG_TAG, LogTags.get("") + logActivity);
		VLog.d(LOG_TAG, BannerConstants.get("") + extraTargetFlag);
		VLog.d(LOG_TAG, LogTags.get("") + dualEngine);
		VLog.d(LOG_TAG, BannerConstants.get("") + forceUpdate);
		VLog.d(LOG_TAG, LogTags.get("") + checkBeforeScan);
		VLog.d(LOG_TAG, BannerConstants.get("") + showResultScreenFlag);
		

		// A missing target becomes the empty string, so later putExtra calls pass a non-null
		// value.
		if (targetPackage == null || targetPackage.equals("")) {
			targetPackage = "";
		}
		if (hideScanButton) {
			scanButton.setVisibility(View.GONE);
		}

		// Root checking with no mode chosen falls back to quick scan, so the root-check branch in
		// runScan has a mode to report.
		if (rootCheckEnabled && !checkRootOnlyFlag && !quickScanFlag && !fullScanFlag) {
			quickScanFlag = true;
		}

		setLabelTexts();

		if (deepScanFlag) {
			rootingAppLabel = "";
		}
		else {
			rootingAppLabel = "";
		}

		resultKey = intent.getStringExtra(LogTags.get(""));
		this.pendingPackage = intent.getStringExtra(BannerConstants.get(""));

		// When a pending package is given, it is recorded under resultKey unless that key is
		// already listed. Message 97 is then posted, and onCreate returns before the progress
		// wheel is looked up or a scan thread starts.
		if((pendingPackage != null) && (!"".equals(pendingPackage))) {
			if(!dbManager.checkVList(resultKey)) {
				dbManager.insertVList("", resultKey, pendingPackage, LogTags.get(""));
			}
			handler.sendEmptyMessage(97);
			return;
		}

		progressWheel = (ProgressWheel)findViewById(getResourceId(BannerConstants.get(""),
					LogTags.get("")));

		progressWheel.setText(BannerConstants.get(""));

		// If another scan screen is already marked as running, a toast is shown and this screen
		// finishes with result 1000 instead of starting a second scan.
		if(CommonUtil.isRunFromScanActivity == true || CommonUtil.isRunFromBackgroundScanActivity) {
			Toast appToast = Toast.makeText(this,
					getString(getResourceId(LogTags.get(""), BannerConstants.get(""))),
					Toast.LENGTH_SHORT);
			appToast.show();

			setResult(1000);
			finish();
		} else {
			new ScanThread(ScanActivity.this).start();
		}
	}



	// Looks up the package named in the map and adds its APK path, its size in bytes as a string,
	// and its label to that same map, which is also the return value. Any failure, such as an
	// unknown package, is printed and the map comes back with only the entries added so far.
	Map loadBaseInfo(final Map info) {
		final String appPackageName = (String)info.get(BannerConstants.get(""));
		try {
			final PackageInfo pkgInfo = getPackageManager().getPackageInfo(appPackageName, 0);
			final ApplicationInfo appInfo = pkgInfo.applicationInfo;
			info.put(LogTags.get(""), appInfo.sourceDir);

			FileInputStream fileInputStreamAppPath = new FileInputStream(appInfo.sourceDir);
			long size = fileInputStreamAppPath.getChannel().size();
			info.put(BannerConstants.get(""), String.valueOf(size));

			info.put(LogTags.get(""),
					appInfo.loadLabel(getPackageManager()).toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;
	}

	// Runs the update phase, wrapping each updater call in messages 10 and 11. E.g. with
	// checkVirus and updateRequested true, dualEngine false and neither needs flag set, it posts
	// 10 and then 11. The last block runs only when no update was requested, and posts 13 or 9
	// when the last response code differs from the code expected for that check.
	final void runScanChecks() {
		VLog.d(LOG_TAG, BannerConstants.get(""));

		if (this.checkVirus&& updateRequested) {
			handler.sendEmptyMessage(10);
		}
		// Set before any updater call, so the updater's progress goes to this screen's handler.
		updater.setProgressHandler(handler);

		if(dualEngine){
			handler.sendEmptyMessage(10);
			updater.isUpdateAvailable();
			handler.sendEmptyMessage(11);
		}

		// A NetworkNotAvailableException is printed and message 11 is still posted, so the update
		// stage is left either way.
		if (needsNetUpdate) {
			try
			{
				updater.isDownloadReady();
			}
			catch (NetworkNotAvailableException ex)
			{
				ex.printStackTrace();
			}
			handler.sendEmptyMessage(11);
		}
		if(needsDbUpdate) {
			try
			{
			updater.verifyLocalInstall();
			}
			catch (NetworkNotAvailableException ex)
			{
				ex.printStackTrace();
			}
			handler.sendEmptyMessage(11);
		}
		if(this.checkVirus  && updateRequested) {
			handler.sendEmptyMessage(11);
		}

		// Any exception in these checks is printed and the method returns normally.
		try{
			if (!updateRequested && this.checkVirus){
				if(this.checkFileScan  && (!Util.getLastResponseCode().equals(LogTags.get(""))))	{
					handler.sendEmptyMessage(13);
			}
			if(this.checkSecondaryEngine && (!Util.getLastResponseCode().equals(BannerConstants.get("")))){
  			handler.sendEmptyMessage(9);
					}

			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		VLog.d(LOG_TAG,  LogTags.get(""));
	}

	// Lifecycle callbacks from here on only add debug logging, apart from onPause and onDestroy.
	@Override
	protected void onRestart() {
		if(Global.debug)
			Log.d("",
					BannerConstants.get(""));

		super.onRestart();


	}

	@Override
	protected void onDestroy() {
		// Dialogs still showing when the activity is destroyed would leak their windows, so each
		// one is dismissed first.
		if (this.stopDialog != null) {
			stopDialog.dismiss();
		}
		if (this.progressDialog != null) {
			progressDialog.dismiss();
		}
		if (this.dialog != null) {
			dialog.dismiss();
		}

		if (dbManager != null) {
			dbManager.closeDatabase();
		}

		// Unbinds only when the connection reports a bound service; unbinding a service that is
		// not bound throws IllegalArgumentException.
		if((this.serviceConnection != null) && this.serviceBound) {
			getApplicationContext().unbindService(this.serviceConnection);
		}

		super.onDestroy();
	}

	// Opens the result log with the threat flag, target package, result-log option and return
	// option. The reply comes back in onActivityResult under RESULT_LOG_REQUEST.
	final void startResultLog(final boolean threatsDetected) {
		if (Global.debug) {
			Log.d(LOG_TAG,
					LogTags.get(""));
		}

		final Intent intent = new Intent(this, ResultLogActivity.class);

		intent.putExtra(BannerConstants.get(""), threatsDetected);
		intent.putExtra(LogTags.get(""), targetPackage);
		intent.putExtra(BannerConstants.get(""), this.showResultLogFlag);
		intent.putExtra(LogTags.get(""), this.returnToCaller);

		startActivityForResult(intent, RESULT_LOG_REQUEST);
	}

	@Override
	protected void onStop() {
		if(Global.debug) {
			Log.d(LOG_TAG, BannerConstants.get(""));
		}
		super.onStop();
	}

	@Override
	public void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (Global.debug) {
			Log.d(LOG_TAG, LogTags.get("") + resultCode);
		}

		if (Global.debug) {
			Log.d(LOG_TAG,
					BannerConstants.get("") + requestCode);
		}

		// The result log's result code becomes this screen's result, so the original caller
		// receives it; replies with other request codes are only logged.
		if (requestCode == RESULT_LOG_REQUEST) {
			setResult(resultCode);
			finish();
		}
	}

	@Override
	protected void onPause() {
		if (Global.debug) {
			Log.d("",
					BannerConstants.get(""));
		}

		super.onPause();

		// Called after super.onPause so that no transition animation plays while the screen is
		// left.
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onStart() {
		if (Global.debug) {
			Log.d("",
					LogTags.get(""));
		}

		super.onStart();
	}

	@Override
	protected void onResume() {
		if (Global.debug) {
			Log.d("",
					LogTags.get(""));
		}

		super.onResume();
	}

	/**
	 * The back key is ignored on this screen.
	 */
	@Override
	public void onBackPressed() {
		// Without a call to super, the default back action of finishing the activity does not
		// happen.
		if (Global.debug) {
			Log.d(LOG_TAG, LogTags.get(""));
		}
	}

	/**
	 * Start SmartMedic scanner
	 */
	final void runScan() {
		// A new scanner is made on each call, before any check that may end the method.
		scannerImpl = new SmartMedicScannerImpl(this);
		// On KitKat and later, when remote-control checking is enabled and CheckRmControl returns
		// a non-empty list, message 200 is posted and the scan is refused before any listener is
		// attached.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (rmControlEnabled && ManagerController.CheckRmControl(getApplicationContext()).size() > 0)) {
			// Disallow scan.

			VLog.d(LOG_TAG, BannerConstants.get(""));
			handler.sendEmptyMessage(200);
			return;
		}

		scannerImpl.setListener(new ScanActivityListener(this));

		scannerImpl.setScanSource(rootingAppLabel);

		VLog.d(LOG_TAG, LogTags.get(""));
		
		// A failed integrity check posts 92 and ends here, before the root check or the scan.
		if(!Util.checkIntegrity(getApplicationContext(), true)) {
			handler.sendEmptyMessage(92);
			return;
		}

		// Reset before the root check so that the wait loop below blocks unless a branch sets
		// STATE_IDLE.
		waitState = 0;

		if (rootCheckEnabled && ((checkRootOnlyFlag || quickScanFlag || fullScanFlag))) {
			if (warnOnFailureFlag) {
				handler.sendEmptyMessage(15);
			}

			// scanWithRetry fills this array; index 0 holds the rooting-app name read below.
			String[] threatName = new String[2];

			// These static fields are read by the native side, so they are set right before
			// scanWithRetry.
			SmartMedicJni.checkSUFile = scanFlags;
			SmartMedicJni.rooting_DelayExit = this.rootingDelay;
			String sRet = scannerImpl.scanWithRetry(rootCheckOnly, threatName);

			// A code below STATE_IDLE, meaning 0 or negative, is replaced when the bound service
			// is present, the root-check bit is set and checkMagisk reports true.
			if (Integer.parseInt(sRet) < STATE_IDLE && serviceBound
					&& (scanFlags & FLAG_ROOT_CHECK) == FLAG_ROOT_CHECK
					&& MvcScanUtil.checkMagisk(this.magiskService)) {
				sRet = BannerConstants.get("");
			}

			if (!Global.checkRootProcess && LogTags.get("")
					.equals(sRet)) {
				sRet = BannerConstants.get("");
			}

			// When the code matches, the raw name is mapped to a display name; if no display name
			// is found, the code is replaced again.
			if (LogTags.get("").equals(sRet)) {
				this.rootingAppName = threatName[0];
				if(Global.debug) {
					Log.d(LOG_TAG, BannerConstants.get("") + threatName[0]);
				}
				if (this.rootingAppName != null && this.rootingAppName != "") {
					String label = CommonUtil.findRootingAppName(this,
							this.rootingAppName);
					this.rootingAppName=label;
					if (this.rootingAppName == null) {
						sRet = LogTags.get("");
					}
				} else {
					this.rootingAppName = "";
				}
			}

			// sRet must parse as a decimal integer; otherwise NumberFormatException leaves
			// runScan. Codes 3 and 4 post 94 and 93 and return. Root-only mode posts 98 and
			// returns. E.g. code 1 in quick mode posts 96 and then waits for waitState. Codes of 0
			// or below set STATE_IDLE at once.
			if (Integer.parseInt(sRet) > 0) {
				if (Integer.parseInt(sRet) == 3) {
					handler.sendEmptyMessage(94);
					return;
				} else if (Integer.parseInt(sRet) == 4) {
					handler.sendEmptyMessage(93);
					return;
				}
				if (checkRootOnlyFlag) {
					handler.sendEmptyMessage(98);
					return;
				} else if (quickScanFlag) {
					handler.sendEmptyMessage(96);
				} else if (fullScanFlag) {
					handler.sendEmptyMessage(95);
				}
			} else {
				waitState = STATE_IDLE;
			}
		} else {
			waitState = STATE_IDLE;
		}

		// Wait until the root check result has been handled
		while (waitState == 0) {
			try {
                Thread.sleep(1000L);
            } catch (Exception e) {

            }
		}
		VLog.d(LOG_TAG, BannerConstants.get(""));
		if (waitState == 2) {
			return;
		}

		// Message 5 is posted only when neither the progress display nor direct start is
		// requested.
		if(!showProgress && !startDirectly) {
			handler.sendEmptyMessage(5);
		}

		this.startTimeMillis = System.currentTimeMillis();

		if (Global.debug) {
			Log.d(LogTags.get(""), BannerConstants.get("")
					+ this.startTimeMillis);
		}

		// With the progress display on, a single engine runs startFullScan. Dual engine sets the
		// scan mode and calls release. With checkBeforeScan it polls every 500 ms, calling resume
		// while the scanner runs and no abort was requested.
		if(showProgress) {
			if (!this.dualEngine) {
				scannerImpl.startFullScan();
			} else {
				scannerImpl.setScanMode(this.scanMode);
				if (checkBeforeScan) {
					scannerImpl.release();

					while ((scannerImpl.isRunning()) || (abortRequested)) {
						try {
							Thread.sleep(500L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if ((scannerImpl.isRunning()) && (!abortRequested)) {
							scannerImpl.resume();
							}
						}
					System.currentTimeMillis();
				} else {
					scannerImpl.release();
				}
			}
		}
		// Blocks until the scanner stops, polling every 500 ms, so start2 below runs only after
		// the first pass ends.
		while(scannerImpl.isRunning()) {
			try {
				Thread.sleep(500L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			}

		if(this.startDirectly){
			scannerImpl.start2();
		}


	}

	// cancelled and abortRequested are set before the dialog appears, so loops in runScan see the
	// stop request at once. The cache is cleared only when a scanner exists and alreadyDone is
	// true. The dialog cannot be cancelled; its two buttons go to ScanDismissListener and
	// ScanCancelListener.
	final void showExitDialog() {
		this.cancelled = true;

		this.abortRequested = true;

		if (Global.debug) {
			Log.d(LOG_TAG, LogTags.get(""));
		}

		if (scannerImpl != null) {
			if (alreadyDone) {
				if (Global.debug) {
					Log.d(LOG_TAG,
							BannerConstants.get("")
									+ scannerImpl);
				}

				if (Global.debug) {
					Log.d(LOG_TAG, LogTags.get("")
							+ alreadyDone);
				}

				scannerImpl.clearCache();
			}
		}

		stopDialog = new AlertDialog.Builder(this)
				.setTitle(getString(getResourceId(BannerConstants.get(""), LogTags.get(""))))
				.setMessage(getString(getResourceId(BannerConstants.get(""), LogTags.get(""))))
				.setCancelable(false)
				.setPositiveButton(getString(getResourceId(BannerConstants.get(""), LogTags.get(""))),
						new ScanDismissListener(this))
				.setNegativeButton(getString(getResourceId(BannerConstants.get(""), LogTags.get(""))),
						new ScanCancelListener(this)).create();
		// Showing a dialog on an activity that is finishing can fail because its window is going
		// away, so it is skipped then.
		if (!isFinishing()) {
			if (stopDialog != null) {
				stopDialog.show();
			}
		}
	}

	// Each failed step returns without any change: a missing license file, a negative check
	// result, a failed second check, or empty schema options. Its only effect is to clear
	// rootCheckEnabled when the upper-cased options lack the required token and root checking was
	// on. Exceptions are printed.
	final void checkLicense() {
		if (!licenseCheckEnabledFlag) {
			return;
		}

		VLog.d(LOG_TAG, BannerConstants.get(""));

		try {
			String licenseFilePath = getFilesDir().getAbsolutePath() + ""
					+ Util.getSiteId() + LogTags.get("");

			File licenseFile = new File(licenseFilePath);
			if (!licenseFile.exists()) {
				return;
			}

            RSLicenseChecker rsLicenseChecker = RSLicenseChecker.getInstance(getApplicationContext());
            int checkRet = rsLicenseChecker.checkLicenseData(MvcScanUtil.readFileText(licenseFile));
            if (checkRet < 0) {
				return;
			}

            if (!rsLicenseChecker.doubleCheckLicense()) {
				return;
			}

            String schema_Options = rsLicenseChecker.getSchema_Options();
            VLog.d(LOG_TAG, BannerConstants.get("") + schema_Options);

            if (schema_Options != null && schema_Options.length() > 0) {
				if (!rootCheckEnabled) {
					return;
				}

				if (!schema_Options.toUpperCase().contains(LogTags.get(""))) {
					rootCheckEnabled = false;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// setContentView replaces every view, so each field is looked up again and the button is
	// disabled and hidden again as in onCreate. After rotation the button uses
	// ScanButtonClickListener rather than the ScanStartClickListener set in onCreate.
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			int resId = getResourceId(LogTags.get(""), BannerConstants.get(""));
			setContentView(resId);
		}else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int resId = getResourceId(LogTags.get(""), BannerConstants.get(""));
			setContentView(resId);
		}

		if(Global.debug) {
			Log.d(LOG_TAG, LogTags.get("") + hideScanButton);
		}
				
		   headerText = (TextView)findViewById(getResourceId(BannerConstants.get(""),
			   		LogTags.get("")));
		   detailText = (TextView)findViewById(getResourceId(BannerConstants.get(""),
			   		LogTags.get("")));
		   titleText = (TextView)findViewById(getResourceId(BannerConstants.get(""),
			   		LogTags.get("")));
		   footerText = (TextView)findViewById(getResourceId(BannerConstants.get(""),
			   		LogTags.get("")));

		    scanButton = (Button)findViewById(getResourceId(BannerConstants.get(""),
			   		LogTags.get("")));
		    scanButton.setEnabled(false);
		    scanButton.setFocusable(false);
		    scanButton.setClickable(false);
		    scanButton.setSoundEffectsEnabled(false);
	   	    scanButton.setOnClickListener(new ScanButtonClickListener(this));

		   if(hideScanButton) {
			   scanButton.setVisibility(View.GONE);
		   }

	}

	// Converts progressValue/maxProgress into a sweep angle and a whole percent. E.g. 45 of 180
	// gives a ratio of 0.25, so 90 degrees and 25. With maxProgress 0 the float division gives NaN
	// or Infinity, and the int cast turns these into 0 or Integer.MAX_VALUE. The wheel is looked
	// up on each call, so a view replaced by rotation is still found.
	public void progressMaxTerm()
	{
		progressWheel = (ProgressWheel)findViewById(getResourceId(BannerConstants.get(""),
		   		LogTags.get("")));
		float percent = (float) progressValue /(float)maxProgress * 360;
		int progressPercent = (int) (((float) progressValue / (float) maxProgress)*100);
		if(Global.debug) {
			Log.d(LOG_TAG, progressPercent + BannerConstants.get(""));
		}
		if(Global.debug) {
			Log.d(LOG_TAG, (float) progressValue+ LogTags.get(""));
		}
		if(Global.debug) {
			Log.d(LOG_TAG, (float) maxProgress + BannerConstants.get(""));
		}
		progressWheel.setProgress(percent);
		progressWheel.setText(progressPercent + LogTags.get(""));
	}

	// Reads an image from the class path relative to pClazz, with a fixed prefix before pPath, and
	// wraps the stream in a BitmapDrawable.
	public static Drawable loadDrawable(Class pClazz, String pPath) {
		InputStream is =
				pClazz.getResourceAsStream(BannerConstants.get("")
						+ pPath);
		return new BitmapDrawable(is);
	}

	// Returns false without asking the service when the root-check bit is clear or the service is
	// not bound. A RemoteException from the call is printed and also gives false.
	private boolean checkMagiskPresent() {
		if ((scanFlags & FLAG_ROOT_CHECK) != FLAG_ROOT_CHECK) {
			return false;
		}

		boolean magiskPresent = false;
		if (serviceBound) {
			try {
				magiskPresent = this.magiskService.isMagiskPresent();
			} catch (RemoteException ex) {
				ex.printStackTrace();
			}
		} else {
			VLog.d(LOG_TAG, BannerConstants.get(""));
		}
		VLog.d(LOG_TAG, LogTags.get("") + magiskPresent);
		return magiskPresent;
	}

	// The first parameter is the resource type and the second is the name; getIdentifier takes
	// them in the opposite order. It returns 0 when no such resource exists in this package.
	public int getResourceId(String pVariableName, String pResourcename) {
		return getResources().getIdentifier(pResourcename, pVariableName, getPackageName());
	}

}
