/*
 * Runs on the scan screen's message queue and turns each message into UI work for one
 * ScanActivity, chosen by msg.what: it updates text views, buttons and the progress dialog, shows
 * alert dialogs, or finishes the activity with a result code. The handler has no state of its own
 * and reads and writes the activity's fields directly, such as progress counters, flags, dialogs
 * and the static database manager and scan listener. A message whose obj is a Bundle is treated
 * only as a progress update. Codes 16 and 97 end a scan: they renew the detection list, may start
 * a background DetectionThread and notify the scan listener, then finish or start the result log.
 * Code 0 can post code 100 once after one second, and code 100 counts retries until the activity
 * finishes.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.WellaVik.mVaccine.b2b2c.LogTags;
import com.WellaVik.mVaccine.b2b2c.util.DetectionThread;
import com.solrelia.smartmedic.VLog;

import java.util.ArrayList;

/**
 * Uses the no-argument Handler constructor, so it runs messages on the Looper of the thread that
 * builds it, and every branch touches views as if that thread were the UI thread.
 */
final class ScanActivityHandler extends Handler {

	/**
	 * Held for the handler's whole lifetime; every branch reads and mutates this activity's fields
	 * rather than any state of its own.
	 */
	final ScanActivity activity;
	

	ScanActivityHandler(ScanActivity context) {
		activity = context;
	}

	@Override
	public void handleMessage(Message msg) {
	    // Any non-null obj must be a Bundle or this cast throws ClassCastException; a null obj
	    // falls through to the msg.what dispatch below.
	    Bundle bundle = (Bundle) msg.obj;
	    
	    // A message carrying a bundle only updates the progress dialog
	    if(bundle != null) {
	        // A bundle without this key does nothing, and msg.what is never checked for bundle
	        // messages.
	        if(bundle.containsKey(LogTags.decode(""))) {
	            int installCount = bundle.getInt(LogTags.decode(""));
	            // The dialog exists only after code 10 or 12 has built it, so progress bundles
	            // that arrive earlier are dropped.
	            if(!activity.isFinishing() && activity.progressDialog != null) {
	                if(!activity.progressDialog.isShowing()) {
	                    activity.progressDialog.show();
	                }
	                activity.progressDialog.setProgress(installCount);
	            }
	        }
	        
	    } else if (msg.what == 0) {
			// Code 0 is the regular progress refresh; the scan button is re-enabled here only when
			// the activity has not chosen to hide it.
			if (activity.hideScanButton == false) {
				activity.scanButton.setEnabled(true);
				activity.scanButton.setFocusable(true);
				activity.scanButton.setClickable(true);
				activity.scanButton.setSoundEffectsEnabled(true);
			}
			activity.progressMaxTerm();

			// Long labels keep only their first 10 and last 15 characters
			String pkg_name = (activity.lastLabel == null) ? "" : 
				(activity.lastLabel.length() <= 28) ? activity.lastLabel : 
				(activity.lastLabel.length() >= 15) ? activity.lastLabel.substring(0, 10) + LogTags.decode("") + 
				activity.lastLabel.substring(activity.lastLabel.length() - 15 ) : activity.lastLabel;

			// Worked example of the label cut above: a 40-character label keeps indices 0 to 9 and
			// 25 to 39 around a separator, while a label of 28 or fewer characters is shown whole.
			activity.headerText.setText(
					activity.getString(activity.getResourceId(
							LogTags.decode(""), LogTags.decode(""))) + pkg_name);

			activity.detailText.setText(
					activity.getString(activity.getResourceId(
							LogTags.decode(""), LogTags.decode(""))) + activity.progressValue);

			activity.footerText.setText(
					activity.getString(activity.getResourceId(
							LogTags.decode(""), LogTags.decode(""))) + activity.updater.getLocalVersion());

			if(activity.dualEngine == false) {
				activity.titleText.setText(
						activity.getString(activity.getResourceId(
								LogTags.decode(""), LogTags.decode(""))) + activity.scanProgress);
			} else {
			activity.titleText.setText(
					activity.getString(activity.getResourceId(
							LogTags.decode(""), LogTags.decode(""))) + activity.scanProgress +
							LogTags.decode("") + activity.scanStage + LogTags.decode(""));
			}
			
			// Only non-null empty values are filled from the updater; a null field stays null and
			// a non-empty one is kept.
			if (activity.scanRecord != null && activity.scanRecord.length() == 0)
			    activity.scanRecord = activity.updater.getLocalVersion();
			if (activity.packageFilter != null && activity.packageFilter.length() == 0)
			    activity.packageFilter = activity.updater.getDownloadPath();

			// The update URL is filled in only in dual-engine mode.
			if(activity.dualEngine == true && activity.updateUrl != null && activity.updateUrl.length() == 0)
			    activity.updateUrl = activity.updater.getServerUrl();

			// Whole seconds since the scan started, truncated by integer division, so 3.9 s counts
			// as 3.
			int delayTime = (int) ((System.currentTimeMillis() - activity.startTimeMillis) / 1000);
			// Integer percentage; for example progressValue 45 of maxProgress 50 gives 90, which
			// fails the below-90 test. maxProgress must be non-zero here, since integer division
			// by zero throws.
			int progressIdx = activity.progressValue * 100 / activity.maxProgress;

			// alreadyDone makes the notice appear at most once per activity, even though code 0
			// arrives repeatedly.
			if(activity.forceUpdate == true && activity.alreadyDone == false) {
				// The notice is raised only when more than 3 seconds have passed and progress is
				// still below 90 percent.
				if(delayTime > 3 && progressIdx < 90) {
					if(activity.showNotice == true) {
						activity.dialog = new Dialog(activity);
						activity.dialog.setContentView(activity.getResourceId(
								LogTags.decode(""), LogTags.decode("")));
						// Without dimming and with FLAG_NOT_TOUCH_MODAL, touches outside the small
						// dialog still reach the activity behind it.
						activity.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
						activity.dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
								WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

						// Set before show so later refreshes skip this block even when the
						// activity is finishing and the dialog is never shown.
						activity.alreadyDone = true;
						if(!activity.isFinishing()) {
							activity.dialog.show();
						}
						activity.warningText = (TextView)activity.dialog.findViewById(activity.getResourceId(
								LogTags.decode(""), LogTags.decode("")));

						// Starts the retry count that code 100 keeps.
						activity.handler.sendEmptyMessageDelayed(100, 1000);

						activity.cancelButton = (Button)activity.dialog.findViewById(activity.getResourceId(
								LogTags.decode(""), LogTags.decode("")));
						activity.cancelButton.setEnabled(true);
						activity.cancelButton.setFocusable(true);
						activity.cancelButton.setClickable(true);
						activity.cancelButton.setSoundEffectsEnabled(true);

						activity.cancelButton.setOnClickListener(new CancelClickListener(this));
					} else {
						// With notices off, only this flag is set, and it makes every later code
						// 100 return before the retry limit is checked.
						activity.licenseExpired = true;
					}
				}
			}
		} else if (msg.what == 1) {
			// Code 1 repeats the refresh of code 0 but always enables the button, uses decoded
			// literals instead of string resources, and skips the notice timing.
			activity.scanButton.setEnabled(true);
			activity.scanButton.setFocusable(true);
			activity.scanButton.setClickable(true);
			activity.scanButton.setSoundEffectsEnabled(true);
			activity.progressMaxTerm();

			String pkg_name = (activity.lastLabel == null) ? "" : 
				(activity.lastLabel.length() <= 28) ? activity.lastLabel : 
				(activity.lastLabel.length() >= 15) ? activity.lastLabel.substring(0, 10) + LogTags.decode("") + 
				activity.lastLabel.substring(activity.lastLabel.length() - 15 ) : activity.lastLabel;

			activity.headerText.setText(LogTags.decode("") + pkg_name);

			activity.detailText.setText(LogTags.decode("") + activity.progressValue);

			if(activity.dualEngine == false) {
				activity.titleText.setText(LogTags.decode("") + activity.scanProgress);
			} else {
			activity.titleText.setText(LogTags.decode("") + activity.scanProgress +
							LogTags.decode("") + activity.scanStage + LogTags.decode(""));
			}

			activity.footerText.setText(LogTags.decode("") + activity.updater.getLocalVersion());
		} else if (msg.what == 2) {
			// Code 2 is accepted and deliberately does nothing.
			return;

		} else if (msg.what == 3) {
			activity.scanButton.setEnabled(true);
		} else if (msg.what == 4) {
			// Not cancelable, so the only way out is the positive button and its
			// EnableFlagListener.
			AlertDialog dlg = new AlertDialog.Builder(activity)
					.setTitle(LogTags.decode("")).setMessage(LogTags.decode(""))
					.setCancelable(false)
					.setPositiveButton(LogTags.decode(""), new EnableFlagListener(this))
					.create();
			// Showing a dialog on a finishing activity can throw BadTokenException, hence this
			// guard and the same one on the later dialogs.
			if(!activity.isFinishing() && dlg != null) {
				dlg.show();
			}
		} else if(msg.what == 5) {
			// Code 5 shows a toast chosen by the same code, then closes the screen with result
			// 1000.
			com.WellaVik.mVaccine.b2b2c.util.Global.ToastMessage(activity.getBaseContext(), 5);

			activity.setResult(1000);
			activity.finish();

		} else if(msg.what == 9) {
			com.WellaVik.mVaccine.b2b2c.util.Global.ToastMessage(activity.getBaseContext(), 9);
		} else if(msg.what == 10) {
			// Code 10 builds a horizontal progress dialog but does not show it; the first progress
			// bundle shows it.
			activity.progressDialog = new ProgressDialog(activity);
		    activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		    activity.progressDialog.setMessage(activity.getString(activity.getResourceId(
        				LogTags.decode(""), LogTags.decode(""))));
		} else if(msg.what == 11) {
			// Dismisses whichever progress dialog code 10 or 12 built last.
			if(activity.progressDialog != null && !activity.isFinishing()) {
			    activity.progressDialog.dismiss();
			}
	    } else if (msg.what == 12) {
	        // Code 12 replaces any earlier progress dialog reference with a spinner and shows it
	        // at once.
	        activity.progressDialog = new ProgressDialog(activity);
	        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        activity.progressDialog.setMessage(activity.getString(activity.getResourceId(
	                LogTags.decode(""), LogTags.decode(""))));
	        if(!activity.isFinishing() && activity.progressDialog != null) {
	            activity.progressDialog.show();
            }
	    } else if (msg.what == 13) {
            // Codes 13 to 15 only show a toast, passing the message code as the toast selector.
            com.WellaVik.mVaccine.b2b2c.util.Global.ToastMessage(activity.getBaseContext(), 13);
        } else if (msg.what == 14) {
            com.WellaVik.mVaccine.b2b2c.util.Global.ToastMessage(activity.getBaseContext(), 14);
        }  else if (msg.what == 15) {
            com.WellaVik.mVaccine.b2b2c.util.Global.ToastMessage(activity.getBaseContext(), 15);
		}  else if (msg.what == 16) {
		    
		    // Code 16 handles scan completion: log, notify, then choose between finishing and the
		    // result log.
		    PackageManager pm = activity.getApplicationContext().getPackageManager();
			
			// Background analysis runs only when logging is on and a non-empty result tag is set.
			if (activity.logActivity && activity.resultTag != null && !activity.resultTag.equalsIgnoreCase("")) { 
			    // Each consumer gets its own renewalVList call, so the thread, the listener and
			    // installedList each receive a separate list result.
			    ArrayList vlist = ScanActivity.dbManager.renewalVList(activity.getPackageManager(), ScanActivity.dbManager.getVList());
			    
			    if (vlist != null && vlist.size() > 0) {
			        DetectionThread analyzePool =
					    new DetectionThread(activity.getApplicationContext(), activity.resultTag, vlist);
			        analyzePool.start();
			    }
			}
			
			if (com.WellaVik.mVaccine.b2b2c.activity.ScanActivity.scanListener != null) {
			    ArrayList vlist = ScanActivity.dbManager.renewalVList(pm, ScanActivity.dbManager.getVList());
			    
			    if (vlist != null && vlist.size() > 0) {
			        com.WellaVik.mVaccine.b2b2c.activity.ScanActivity.scanListener.onScanComplete(vlist);
			    }
			}
			
			// Callers that asked for results back get the full detection list; otherwise only the
			// malware list is kept for display.
			if(activity.returnToCaller == true) {
			    activity.installedList = ScanActivity.dbManager.renewalVList(pm, ScanActivity.dbManager.getVList());
			} else {
			    activity.installedList = ScanActivity.dbManager.renewalVList(pm, ScanActivity.dbManager.getMalwareList());
			    
			}

			// An empty or null list ends the activity with 1230, where code 97 uses 1000 for the
			// same case; a non-empty list goes on to the result log with the abort flag.
			if (activity.installedList == null || activity.installedList.size() < 1) {
			    activity.setResult(1230);
			    activity.finish();
			} else {
			    activity.startResultLog(activity.abortRequested);
			}
		} else if(msg.what == 92) {
			// Code 92 shows a single-button dialog whose button is handled by ResultExitListener.
			String dlgMessage;
			
			dlgMessage = activity.getString(activity.getResourceId(
					LogTags.decode(""), LogTags.decode("")));
						
			AlertDialog dlg = new AlertDialog.Builder(activity)
					.setTitle(activity.getString(activity.getResourceId(
							LogTags.decode(""), LogTags.decode(""))))
					.setMessage(dlgMessage).setCancelable(false)
					.setPositiveButton(activity.getString(activity.getResourceId(
							LogTags.decode(""), LogTags.decode(""))),
							new ResultExitListener(this))
					.create();
			if(!activity.isFinishing() && dlg != null) {
				dlg.show();
			}
		} else if(msg.what == 93) {
			String dlgMessage;

			// With auto scan on, the message is prefixed with the name stored in rootingAppName.
			if(activity.autoScanEnabled == true) {
				dlgMessage = activity.rootingAppName + LogTags.decode("") +
						activity.getString(activity.getResourceId(
								LogTags.decode(""), LogTags.decode("")));
			} else {
				dlgMessage = activity.getString(activity.getResourceId(
						LogTags.decode(""), LogTags.decode("")));
			}

			AlertDialog dlg = new AlertDialog.Builder(activity)
					.setTitle(activity.getString(activity.getResourceId(
							LogTags.decode(""), LogTags.decode(""))))
					.setMessage(dlgMessage).setCancelable(false)
					.setPositiveButton(activity.getString(activity.getResourceId(
							LogTags.decode(""), LogTags.decode(""))),
							new ResultDialogOkListener(this))
					.create();
			if(!activity.isFinishing() && dlg != null) {
				dlg.show();
			}
		} else if(msg.what == 94) {
			// Code 94 shows a single-button dialog handled by CancelResultListener.
			String dlgMessage = activity.getString(activity.getResourceId(
					LogTags.decode(""), LogTags.decode("")));

			AlertDialog dlg = new AlertDialog.Builder(activity)
					.setTitle(activity.getString(activity.getResourceId(
							LogTags.decode(""), LogTags.decode(""))))
					.setMessage(dlgMessage).setCancelable(false)
					.setPositiveButton(activity.getString(activity.getResourceId(
							LogTags.decode(""), LogTags.decode(""))),
							new CancelResultListener(this))
					.create();
			if(!activity.isFinishing() && dlg != null) {
				dlg.show();
			}
		} else if(msg.what == 95) {
			// Code 95 shows a non-cancelable warning whose only button is handled by
			// WarningOkListener.
			AlertDialog dlg = new AlertDialog.Builder(activity)
					.setTitle(activity.getString(activity.getResourceId(
							LogTags.decode(""), LogTags.decode(""))))
					.setMessage(activity.getString(activity.getResourceId(
							LogTags.decode(""), LogTags.decode(""))))
					.setCancelable(false)
					.setPositiveButton(activity.getString(activity.getResourceId(
							LogTags.decode(""), LogTags.decode(""))),
							new WarningOkListener(this))
					.create();
			if(!activity.isFinishing() && dlg != null) {
				dlg.show();
			}
		} else if(msg.what == 96) {
			// Code 96 offers two choices: retry through RetryDialogOkListener or continue through
			// ResultContinueListener.
			AlertDialog dlg = new AlertDialog.Builder(activity)
					.setTitle(activity.getString(activity.getResourceId(
							LogTags.decode(""), LogTags.decode(""))))
					.setMessage(activity.getString(activity.getResourceId(
							LogTags.decode(""), LogTags.decode("")))).setCancelable(false)
					.setPositiveButton(activity.getString(activity.getResourceId(
							LogTags.decode(""), LogTags.decode(""))),
							new RetryDialogOkListener(this))
					.setNegativeButton(activity.getString(activity.getResourceId(
							LogTags.decode(""), LogTags.decode(""))),
							new ResultContinueListener(this))
					.create();
			if(!activity.isFinishing() && dlg != null) {
				dlg.show();
			}
		} else if(msg.what == 97) {
			// Code 97 follows the same completion path as code 16 but first logs a size and
			// finishes with 1000 when nothing is left.
			PackageManager pm = activity.getApplicationContext().getPackageManager();
			// Reads installedList before it is reassigned below, so the logged size is from the
			// earlier list, and the list must already be set here.
			VLog.log(ScanActivity.LOG_TAG, LogTags.decode("") +
					activity.installedList.size());
			
			if (activity.logActivity && activity.resultTag != null && !activity.resultTag.equalsIgnoreCase("")) { 
			    ArrayList vlist = ScanActivity.dbManager.renewalVList(activity.getPackageManager(), ScanActivity.dbManager.getVList());
			    
			    if (vlist != null && vlist.size() > 0) {
			        DetectionThread analyzePool =
					    new DetectionThread(activity.getApplicationContext(), activity.resultTag, vlist);
			        analyzePool.start();
			    }
			}

			if (com.WellaVik.mVaccine.b2b2c.activity.ScanActivity.scanListener != null) {
			    ArrayList vlist = ScanActivity.dbManager.renewalVList(pm, ScanActivity.dbManager.getVList());
			    
			    if (vlist != null && vlist.size() > 0) {
			        com.WellaVik.mVaccine.b2b2c.activity.ScanActivity.scanListener.onScanComplete(vlist);
			    }
			}
			
			if(activity.returnToCaller == true) {
			    activity.installedList = ScanActivity.dbManager.renewalVList(pm, ScanActivity.dbManager.getVList());
			} else {
			    activity.installedList = ScanActivity.dbManager.renewalVList(pm, ScanActivity.dbManager.getMalwareList());
			    
			}

			if (activity.installedList == null || activity.installedList.size() < 1) {
			    activity.setResult(1000);
			    activity.finish();
			} else {
			    activity.startResultLog(activity.abortRequested);
			}
		} else if(msg.what == 98) {
			// Code 98 shows a dialog whose button label comes from a decoded literal rather than a
			// resource.
			AlertDialog dlg = new AlertDialog.Builder(activity)
					.setTitle(activity.getString(activity.getResourceId(
							LogTags.decode(""), LogTags.decode(""))))
					.setMessage(activity.getString(activity.getResourceId(
							LogTags.decode(""), LogTags.decode(""))))
					.setCancelable(false)
					.setPositiveButton(LogTags.decode(""),
							new ResultDialogDismissListener(this))
					.create();
			if(!activity.isFinishing() && dlg != null) {
				dlg.show();
			}
		} else if(msg.what == 99) {
			// Code 99 ends the activity with result 1100 and no dialog.
			activity.setResult(1100);
			activity.finish();
		} else if(msg.what == 100) {
			// The counter increases even when licenseExpired causes the early return just after.
			activity.retryCount++;
			if(activity.licenseExpired == true) {
				return;
			}

			// Finishes with 1000 once the count passes 3; starting from 0, that is the fourth code
			// 100 message.
			if(activity.retryCount > 3) {
                activity.setResult(1000);
				activity.finish();
			}
		} else if(msg.what == 200) {
			// Code 200 shows a non-cancelable exit dialog handled by ExitDialogListener.
			String dlgMessage = activity.getString(activity.getResourceId(
					LogTags.decode(""), LogTags.decode("")));
						
			AlertDialog dlg = new AlertDialog.Builder(activity)
					.setTitle(activity.getString(activity.getResourceId(
							LogTags.decode(""), LogTags.decode(""))))
					.setMessage(dlgMessage).setCancelable(false)
					.setPositiveButton(activity.getString(activity.getResourceId(
							LogTags.decode(""), LogTags.decode(""))), new ExitDialogListener(this))
					.create();
			if(!activity.isFinishing() && dlg != null) {
				dlg.show();
			}
		}
	}
}
