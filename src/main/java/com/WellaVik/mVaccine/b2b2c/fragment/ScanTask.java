/*
 * Runs a scan session as an AsyncTask. onPreExecute, on the UI thread, prepares the context,
 * updater, database handle and message runnables. doInBackground clears cached results, checks for
 * and applies updates, runs the rooting check and then, if allowed, a scan, polling until the
 * scanner stops. The worker reaches the UI only by posting runnables with runOnUiThread or through
 * reportProgress. runUpdateCheck takes UiScanActivity.scanLock and finishScan releases it in a
 * finally block. scanState is shared: the worker sleeps while it is 0 and stops early on 2.
 */
package com.WellaVik.mVaccine.b2b2c.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.WellaVik.mVaccine.b2b2c.activity.UiScanActivity;
import com.WellaVik.mVaccine.b2b2c.util.MvcScanUtil;
import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.WellaVik.mVaccine.b2b2c.util.ConfigEntry;
import com.WellaVik.mVaccine.b2b2c.util.DBManager;
import com.WellaVik.mVaccine.b2b2c.util.Global;
import com.WellaVik.mVaccine.b2b2c.util.RootCheckThread;
import com.solrelia.smartmedic.NetworkNotAvailableException;
import com.solrelia.smartmedic.SmartMedicUpdater;
import com.solrelia.smartmedic.VLog;
import com.solrelia.smartmedic.core.SmartMedicJni;
import com.solrelia.smartmedic.core.SmartMedicScannerImpl;
import com.solrelia.smartmedic.core.SmartMedicUpdaterImpl;
import com.solrelia.smartmedic.core.Util;

import java.util.ArrayList;
import java.util.Map;

final class ScanTask extends AsyncTask<Void, Integer, String> {

	final UiScanningFragment fragment;

	/**
	 * Set by runUpdateCheck when an engine or license update is needed and read by applyUpdates;
	 * all three are cleared at the start of runUpdateCheck and again by resetFlags.
	 */
	boolean updateNeeded = false;
	boolean engineUpdateNeeded = false;
	boolean licenseUpdateNeeded = false;
	boolean pendingStart = false;

	int pendingCode;
	int pendingState;

	SmartMedicUpdater updater;
	SmartMedicScannerImpl scanner;

	final int MODE_NONE = 0;
	final int MODE_SCAN = 1;
	final int MODE_ROOT = 2;

	/**
	 * Codes handed to DialogRunnable to choose the message it shows; CODE_ROOT_ALERT is reused for
	 * several rooting outcomes with different texts.
	 */
	final int CODE_ROOT_ALERT = 939498;
	final int CODE_SCAN_93 = 93;
	final int CODE_SCAN_95 = 95;
	final int CODE_SCAN_961 = 961;
	final int CODE_SCAN_962 = 962;
	final int CODE_SCAN_963 = 963;
	final int CODE_SCAN_800 = 800;
	final int CODE_SCAN_801 = 801;
	final int CODE_SCAN_802 = 802;
	final int CODE_SCAN_803 = 803;
	final int CODE_SCAN_804 = 804;
	final int CODE_SCAN_8041 = 8041;
	final int CODE_SCAN_8042 = 8042;
	final int CODE_SCAN_9001 = 9001;
	final int CODE_SCAN_9002 = 9002;

	AlertDialog errorDialog;
	AlertDialog alertDialog;

	ProgressDialog progressDialog;

	Context context;

	TextView statusView;
	ImageView headerIcon;
	ImageView iconView;

	Handler handler;

	DBManager dbManager;

	int pendingMode;

	String lastResult;
	ArrayList scanResults;

	int retryCount;

	Map resultMap;

	boolean finished = false;

	// 0 = waiting, 1 = continue scanning, 2 = stop
	int scanState;

	/**
	 * Built once in onPreExecute and later posted from the worker thread with runOnUiThread;
	 * onRootingAppAlertRunnable is built in runRootScan instead, because its text depends on
	 * rootingAppName.
	 */
	Runnable onScanStartedRunnable;
	Runnable onScanFinishedRunnable;
	Runnable onUpdateProgressRunnable;
	Runnable onLocalScanDoneRunnable;
	Runnable onScanIssueRunnable;
	Runnable onScanCanceledRunnable;
	Runnable onDelayExitRunnable;
	Runnable onRootingDetectedRunnable;
	Runnable onRootingAlertRunnable;
	Runnable onScanCompleteRunnable;
	Runnable onInitFailedRunnable;
	Runnable onRootingAppAlertRunnable;

	String rootingAppName = "";
	boolean rootDetected = false;

	// Progress of the running scan, kept by ScanListener
	int scannedCount;
	int totalCount;
	int detectedCount;
	int markedCount;
	boolean scanning;
	boolean alertShowing;

	// AsyncTask.publishProgress is protected; the scan listener reports through here
	final void reportProgress(Integer... values) {
		publishProgress(values);
	}

	/**
	 * Only stores views and the handler; context, updater and database come later in onPreExecute,
	 * which runs on the UI thread when the task is executed.
	 */
	public ScanTask(UiScanningFragment fragment, TextView statusView,
			ImageView headerIcon, ImageView iconView) {
		super();
		this.fragment = fragment;
		this.handler = new ProgressHandler(this);
		this.statusView = statusView;
		this.headerIcon = headerIcon;
		this.iconView = iconView;
	}

	final DialogInterface.OnClickListener createClickListener(
			final int actionId) {
		return new ScanDialogClickListener(this, actionId);
	}

	final Runnable createSetFragmentRunnable(int code, int type, int[] data) {
		return new SetFragmentRunnable(this, code, type, data);
	}

	final Runnable createMessageRunnable(int code, String source) {
		return new DialogRunnable(this, code, source);
	}

	/**
	 * Runs on the UI thread before doInBackground and needs the fragment to be attached, since it
	 * reads the activity for its context and its status image.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		context = fragment.getActivity().getApplicationContext();
		updater = new SmartMedicUpdaterImpl(context);

		dbManager = DBManager.getInstance(context, ConfigEntry.decode(""), null, 2);

		statusView.setText(RootCheckThread.decode(""));
		scanState = 0;

		onScanStartedRunnable = createMessageRunnable(CODE_SCAN_800, "");
		onScanFinishedRunnable = createMessageRunnable(CODE_SCAN_801, "");
		onUpdateProgressRunnable = createMessageRunnable(CODE_SCAN_802, "");
		onLocalScanDoneRunnable = createMessageRunnable(CODE_SCAN_95, "");
		onScanIssueRunnable =
			createMessageRunnable(CODE_SCAN_961, "");
		onScanCanceledRunnable = createMessageRunnable(CODE_SCAN_804, "");
		onDelayExitRunnable =
			createMessageRunnable(CODE_SCAN_9001, "");
		onRootingDetectedRunnable =
			createMessageRunnable(CODE_SCAN_9002, "");

		onRootingAlertRunnable =
			createMessageRunnable(CODE_ROOT_ALERT, context.getString(UiScanActivity.getResourceId(context, ConfigEntry.decode(""),
					RootCheckThread.decode(""))));

		// Same code and same kind of resource text as the rooting alert, but posted when a
		// positive rooting result meets rootingBlock, after which no scan runs.
		onScanCompleteRunnable =
			createMessageRunnable(CODE_ROOT_ALERT, context.getString(UiScanActivity.getResourceId(context, ConfigEntry.decode(""),
					RootCheckThread.decode(""))));

		onInitFailedRunnable =
			createMessageRunnable(CODE_SCAN_963, fragment.getString(UiScanActivity.getResourceId(context, ConfigEntry.decode(""),
					RootCheckThread.decode(""))));

		((UiScanActivity) fragment.getActivity()).statusImage
				.setOnClickListener(new ScanTaskClickListener(this));
	}

	/**
	 * Works out on the worker thread which updates are needed. It takes scanLock and leaves it
	 * held; finishScan releases it in doInBackground's finally, so every later step runs under the
	 * lock.
	 */
	private void runUpdateCheck() {
		updateNeeded = false;
		engineUpdateNeeded = false;
		licenseUpdateNeeded = false;

		UiScanActivity.scanLock.lock();

		if (((UiScanActivity) fragment.getActivity()).resultMessage != null) {
			updater.setLocalVersion(((UiScanActivity) fragment.getActivity()).resultMessage);
		} else {
			updater.setServerType(((UiScanActivity) fragment.getActivity()).scanMode);
		}

		// Update checks run only when the activity was started from a scan or from main; otherwise
		// all three flags stay false.
		if (((UiScanActivity) fragment.getActivity()).runFromScan || ((UiScanActivity) fragment.getActivity()).fromMain) {
			try {
				boolean isQuiet = updater.isUpdateQuiet();

				if (!updater.isUpdateForced()) {
					Global.ToastMessage(context, 14);
				}

				try {
					updater.setDownloadPath(context.getString(UiScanActivity.getResourceId(context, ConfigEntry.decode(""),
							RootCheckThread.decode(""))));
				} catch (Exception e) {
				}

				// Only quiet mode marks updates. Example: runFromScan true, fromMain false and
				// verifyLocalInstall returning false give engineUpdateNeeded true, hence
				// updateNeeded true and the cached list cleared.
				if (isQuiet) {
					if (((UiScanActivity) fragment.getActivity()).runFromScan) {
						if (!updater.verifyLocalInstall()) {
							engineUpdateNeeded = true;
						}
					}
					if (((UiScanActivity) fragment.getActivity()).fromMain) {
						if (!updater.isNetworkReady()) { // isNetworkReady() 로 체크
							licenseUpdateNeeded = true;
						}
					}
				}

				if (engineUpdateNeeded || licenseUpdateNeeded) {
					updateNeeded = true;

					// Purge cached scan results on update
					dbManager.deleteVList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// With showIntro, the worker posts the start message, holds for one second, then posts the
		// finish message.
		if (((UiScanActivity) fragment.getActivity()).showIntro) {
			((UiScanActivity) fragment.getActivity())
					.runOnUiThread(onScanStartedRunnable);

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			((UiScanActivity) fragment.getActivity())
					.runOnUiThread(onScanFinishedRunnable);
		}
	}

	/**
	 * Cached results are cleared, updates are checked and applied (apply failures are only
	 * logged), the flags are reset, then the rooting check and scan run. The finally always
	 * releases the lock, even when a step throws; the result is always null.
	 */
	@Override
	protected String doInBackground(Void... params) {
		dbManager.deleteVList();
		CommonUtil.isRunFromUiScanActivity = true;
		try {
			runUpdateCheck();
			try {
				applyUpdates();
			} catch (Exception e) {
				e.printStackTrace();
			}
			resetFlags();

			runRootScan();
		} finally {
			finishScan();
		}

		return null;
	}

	/**
	 * Performs the updates that runUpdateCheck marked, posting progress and finish messages around
	 * each step; a network failure is only logged, and the finish message is posted either way.
	 */
	private void applyUpdates() {
		VLog.log(fragment.tag, ConfigEntry.decode(""));

		if (((UiScanActivity) fragment.getActivity()).showAlert && updateNeeded) {
			((UiScanActivity) fragment.getActivity())
					.runOnUiThread(onUpdateProgressRunnable);
		}

		updater.setProgressHandler(handler);

		// The activity's own isUpdateNeeded triggers an availability check whatever flags
		// runUpdateCheck set.
		if (((UiScanActivity) fragment.getActivity()).isUpdateNeeded
				) {
			((UiScanActivity) fragment.getActivity())
					.runOnUiThread(onUpdateProgressRunnable);
			updater.isUpdateAvailable();
			((UiScanActivity) fragment.getActivity())
					.runOnUiThread(onScanFinishedRunnable);
		}

		if (engineUpdateNeeded) {
			try {
				updater.isDownloadReady();
			} catch (NetworkNotAvailableException e) {
				e.printStackTrace();
			}
			((UiScanActivity) fragment.getActivity())
					.runOnUiThread(onScanFinishedRunnable);
		}

		if (licenseUpdateNeeded) {
			try {
				updater.verifyLocalInstall();
			} catch (NetworkNotAvailableException e) {
				e.printStackTrace();
			}
			((UiScanActivity) fragment.getActivity())
					.runOnUiThread(onScanFinishedRunnable);
		}

		if (((UiScanActivity) fragment.getActivity()).showAlert && updateNeeded) {
			((UiScanActivity) fragment.getActivity())
					.runOnUiThread(onScanFinishedRunnable);
		}

		// Toasts 13 and 9 appear only when no update ran, alerts are enabled and the license key
		// differs from a decoded constant; any exception here is logged and ignored.
		try {
			if (!updateNeeded
					&& ((UiScanActivity) fragment.getActivity()).showAlert
					&& ((UiScanActivity) fragment.getActivity()).runFromScan
					&& !Util.getLicenseKey().equals(
					RootCheckThread.decode(""))
					) {
				Global.ToastMessage(context, 13);
			}

			if (!updateNeeded
					&& ((UiScanActivity) fragment.getActivity()).showAlert
					&& ((UiScanActivity) fragment.getActivity()).fromMain
					&& !Util.getLicenseKey().equals(
							ConfigEntry.decode(""))) {
				Global.ToastMessage(context, 9);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		VLog.log(fragment.tag, RootCheckThread.decode(""));
	}

	private void resetFlags() {
		updateNeeded = false;
		engineUpdateNeeded = false;
		licenseUpdateNeeded = false;
	}

	/**
	 * A failed integrity check posts the init-failure message and returns before both the rooting
	 * check and the scan.
	 */
	private void runRootScan() {
		scanner = new SmartMedicScannerImpl(context);
		scanner.setListener(new ScanListener(this));
		scanner.setScanSource(((UiScanActivity) fragment.getActivity()).scanOptions);
		VLog.log(fragment.tag, ConfigEntry.decode(""));

		if (!Util.checkIntegrity(context, true)) {
			((UiScanActivity) fragment.getActivity())
					.runOnUiThread(onInitFailedRunnable);
			return;
		}

		scanState = 0;

		// The rooting check runs only when checkRooting is on and at least one reaction is set;
		// otherwise scanState becomes 1 and the scan goes ahead.
		if (((UiScanActivity) fragment.getActivity()).checkRooting
				&& (((UiScanActivity) fragment.getActivity()).rootingBlock
						|| ((UiScanActivity) fragment.getActivity()).rootingWarn
						|| ((UiScanActivity) fragment.getActivity()).rootingNotify)) {
			if (((UiScanActivity) fragment.getActivity()).showRootingToast) {
				Global.ToastMessage(context, 15);
			}

			String[] rootInfo = new String[2];
			SmartMedicJni.checkSUFile = ((UiScanActivity) fragment.getActivity()).scanFlags;
			SmartMedicJni.rooting_DelayExit = ((UiScanActivity) fragment.getActivity()).rootingDelayExit;

			if (((UiScanActivity) fragment.getActivity()).rootingDelayExit > 0) {
				((UiScanActivity) fragment.getActivity())
						.runOnUiThread(onDelayExitRunnable);
			}

			String result = scanner.scanWithRetry(((UiScanActivity) fragment.getActivity()).rootCheckLevel, rootInfo);

			// Each check below parses result with Integer.parseInt, so result must hold a decimal
			// number, or NumberFormatException propagates out of the task. A non-positive result
			// is overridden when the service is bound, bit 2 of scanFlags is set and checkMagisk
			// returns true.
			if (Integer.parseInt(result) < 1
					&& ((UiScanActivity) fragment.getActivity()).serviceBound
					&& (((UiScanActivity) fragment.getActivity()).scanFlags & 2) == 2
					&& MvcScanUtil.checkMagisk(((UiScanActivity) fragment.getActivity()).mvcIsolService)) {
				result = RootCheckThread.decode("");
			}

			if (Integer.parseInt(result) == 0
					&& ((UiScanActivity) fragment.getActivity()).rootingDelayExit > 0) {
				((UiScanActivity) fragment.getActivity())
						.runOnUiThread(onRootingDetectedRunnable);
			}

			if (!Global.checkRootProcess && ConfigEntry.decode("").equals(result)) {
				result = RootCheckThread.decode("");
			}

			if (ConfigEntry.decode("").equals(result)) {
				rootingAppName = rootInfo[0];
				if (Global.debug) {
					Log.d(fragment.tag, RootCheckThread.decode("") + rootInfo[0]);
				}

				// A missing or empty package leaves the name empty; a package the lookup cannot
				// resolve replaces result instead.
				if (rootingAppName != null && !rootingAppName.isEmpty()) {
					rootingAppName = CommonUtil.findRootingAppName(context, rootingAppName);
					if (rootingAppName == null) {
						result = ConfigEntry.decode("");
					}
				} else {
					rootingAppName = "";
				}
			}

			// Positive results are rooting findings. Codes 3 and 4 and rootingBlock each post an
			// alert and return. Warn or notify posts a message and leaves scanState 0, so the wait
			// below holds. Because the outer condition needs block, warn or notify, a positive
			// result always posts something.
			if (Integer.parseInt(result) > 0) {
				if (Integer.parseInt(result) == 3) {
					((UiScanActivity) fragment.getActivity())
							.runOnUiThread(onRootingAlertRunnable);
					return;
				}

				// Example: with showRootingAppName true and rootingAppName "X", the message is
				// "X", then a decoded separator, then a resource text; otherwise it is only the
				// resource text.
				if (Integer.parseInt(result) == 4) {
					onRootingAppAlertRunnable = createMessageRunnable(CODE_ROOT_ALERT,
							((UiScanActivity) fragment.getActivity()).showRootingAppName
									? rootingAppName + RootCheckThread.decode("")
											+ context.getString(UiScanActivity.getResourceId(context, ConfigEntry.decode(""),
													RootCheckThread.decode("")))
									: context.getString(UiScanActivity.getResourceId(context, ConfigEntry.decode(""),
											RootCheckThread.decode(""))));
					((UiScanActivity) fragment.getActivity())
							.runOnUiThread(onRootingAppAlertRunnable);
					return;
				}

				if (((UiScanActivity) fragment.getActivity()).rootingBlock) {
					((UiScanActivity) fragment.getActivity())
							.runOnUiThread(onScanCompleteRunnable);
					return;
				}

				if (((UiScanActivity) fragment.getActivity()).rootingWarn) {
					((UiScanActivity) fragment.getActivity())
							.runOnUiThread(onScanIssueRunnable);
				} else if (((UiScanActivity) fragment.getActivity()).rootingNotify) {
					((UiScanActivity) fragment.getActivity())
							.runOnUiThread(onLocalScanDoneRunnable);
				}
			} else {
				scanState = 1;
			}
		} else {
			scanState = 1;
		}

		// Wait until the user has answered the rooting dialog
		while (scanState == 0) {
			// Sleep exceptions, interrupts included, are ignored, so cancelling the task with
			// interruption does not end this wait; only a nonzero scanState does.
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
			}
		}

		VLog.log(fragment.tag, ConfigEntry.decode(""));

		// A state of 2 skips the scan; the finally in doInBackground still releases the lock.
		if (scanState == 2) {
			return;
		}

		// runScan gates the scan, and cancellation is checked only once, just before starting; the
		// activity's isUpdateNeeded switches from a full scan to start2 over scanTargets.
		if (((UiScanActivity) fragment.getActivity()).runScan) {
			VLog.log(fragment.tag, RootCheckThread.decode("") + isCancelled());
			if (isCancelled()) {
				return;
			}

			if (!((UiScanActivity) fragment.getActivity()).isUpdateNeeded) {
				scanner.startFullScan();
			} else {
				scanner.setScanSource(((UiScanActivity) fragment.getActivity()).scanTargets);
				scanner.start2();
			}
		}

		// Keeps the worker here until the scanner reports it has stopped, so the lock release in
		// finishScan comes only after the scan ends.
		while (scanner.isScanning()) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on the UI thread with the values given to reportProgress; at least one value is
	 * required, and only the first is shown, followed by a decoded suffix.
	 */
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		statusView.setText(progress[0] + RootCheckThread.decode(""));
	}

	/**
	 * The title is a resource name looked up through getResourceId, while body is shown as given.
	 * The Activity parameter shadows the field, so lookups use this.context and the builder uses
	 * the activity. Each button is added only when its listener is non-null.
	 */
	final AlertDialog createAlertDialog(Activity context, String title,
			String body, final DialogInterface.OnClickListener positiveClickListener,
			final DialogInterface.OnClickListener negativeClickListener) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
				context);

		dialogBuilder
				.setTitle(this.context.getString(UiScanActivity.getResourceId(this.context, ConfigEntry.decode(""), title)))
				.setMessage(body).setCancelable(false);

		if (positiveClickListener != null) {
			dialogBuilder.setPositiveButton(
				fragment.getString(UiScanActivity.getResourceId(this.context, RootCheckThread.decode(""), ConfigEntry.decode(""))), positiveClickListener);
		}

		if (negativeClickListener != null) {
			dialogBuilder.setNegativeButton(
				fragment.getString(UiScanActivity.getResourceId(this.context, RootCheckThread.decode(""), ConfigEntry.decode(""))), negativeClickListener);
		}

		return dialogBuilder.create();
	}

	private void finishScan() {
		UiScanActivity.scanLock.unlock();
		CommonUtil.isRunFromUiScanActivity = false;
	}
}
