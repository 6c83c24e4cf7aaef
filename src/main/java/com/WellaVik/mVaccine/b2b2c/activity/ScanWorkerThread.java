/*
 * Background thread that drives one full BackgroundScanActivity run while holding the activity's
 * static lock. It initialises SmartMedic and ends the activity with V_DB_FAIL if the native
 * library did not load; otherwise it builds a SmartMedicUpdaterImpl and resets the busy and update
 * flags. Depending on Global.bBackgroundScan, it runs either a single rooting check or a check
 * with true followed by one with false, calling prepareUpdater, handleStateChange and
 * showScanNotification before the final check. A failed check ends the thread early, and otherwise
 * runScan performs the scan. Each return releases the lock, and every return after the CommonUtil
 * run flags are raised clears them again.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import com.WellaVik.mVaccine.b2b2c.LogTags;
import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.WellaVik.mVaccine.b2b2c.util.ConfigEntry;
import com.WellaVik.mVaccine.b2b2c.util.Global;
import com.WellaVik.mVaccine.b2b2c.util.MvcScanUtil;
import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.VLog;
import com.solrelia.smartmedic.core.SmartMedicJni;
import com.solrelia.smartmedic.core.Constants;
import com.solrelia.smartmedic.core.SmartMedicUpdaterImpl;

final class ScanWorkerThread extends Thread {
    final BackgroundScanActivity activity;

    ScanWorkerThread(BackgroundScanActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs its main block only when localMode or autoScan is set: it sets the updater's local
     * version from a string resource and fetches the latest version. needsUpdate is raised in
     * local mode when the latest version is not installed, and updateRequired in auto mode when
     * the network is not ready. If either is raised, the activity is marked busy and dbManager's
     * list is cleared. Any exception skips the rest of the block.
     */
    private void prepareUpdater() {
        if (this.activity.localMode || this.activity.autoScan) {
            try {
                this.activity.updater.isUpdateQuiet();
                this.activity.updater.isUpdateForced();
                try {
                    // A failure to read the resource is ignored, and the steps after it still run.
                    this.activity.updater.setLocalVersion(this.activity.getString(this.activity.getResourceId(LogTags.decode(""), ConfigEntry.decode((Object)""))));
                } catch (Exception e) {
                }
                if (this.activity.localMode || this.activity.autoScan) {
                    this.activity.updater.clearUpdateCache();
                    this.activity.updater.getLatestVersion();
                }
                if (this.activity.localMode && !this.activity.updater.isLatestVersionInstalled()) {
                    this.activity.needsUpdate = true;
                }
                if (this.activity.autoScan && !this.activity.updater.isNetworkReady()) {
                    this.activity.updateRequired = true;
                }
                if (this.activity.needsUpdate || this.activity.updateRequired) {
                    this.activity.busy = true;
                    BackgroundScanActivity.dbManager.deleteVList();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not the block above ran: a busy flag together with reportOnFailure sends
        // reportData through MvcScanUtil.reportDevice.
        if (this.activity.busy && this.activity.reportOnFailure) {
            MvcScanUtil.reportDevice(this.activity.getApplicationContext(), this.activity.reportData);
        }
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        // The static lock makes threads using it run one after another, and it is taken before
        // SmartMedic.init, so that call is covered too.
        BackgroundScanActivity.lock.lock();
        try {
            // An init failure is only printed; the loaded flag checked next decides whether the
            // run continues.
            SmartMedic.init(this.activity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        VLog.d(BackgroundScanActivity.logTag, new StringBuilder().insert(0, LogTags.decode("")).append(SmartMedicJni.loaded).toString());
        VLog.d(BackgroundScanActivity.logTag, ConfigEntry.decode((Object)""));
        // Without the native library, the activity ends with V_DB_FAIL and the lock is released
        // here, because there is no finally block to release it.
        if (!SmartMedicJni.loaded) {
            this.activity.setResult(Constants.V_DB_FAIL);
            this.activity.finish();
            BackgroundScanActivity.lock.unlock();
            return;
        }
        // A new updater is created for each run, and a download path is applied only when
        // updateListener is set.
        this.activity.updater = new SmartMedicUpdaterImpl(this.activity.getApplicationContext());
        if (this.activity.updateListener != null) {
            this.activity.updater.setDownloadPath(this.activity.updateListener);
        }
        // The flags are cleared before prepareUpdater can raise them, and the CommonUtil run flags
        // stay raised for the rest of the run.
        this.activity.busy = false;
        this.activity.needsUpdate = false;
        this.activity.updateRequired = false;
        CommonUtil.isRun = true;
        CommonUtil.isRunFromBackgroundScanActivity = true;
        // When updateOption is present it goes to setErrorMessage; otherwise defaultUpdateOption
        // goes to setServerType.
        if (this.activity.updateOption != null) {
            this.activity.updater.setErrorMessage(this.activity.updateOption);
        } else {
            this.activity.updater.setServerType(this.activity.defaultUpdateOption);
        }
        // Message 12 is posted, then the thread waits one second before continuing; an interrupt
        // only ends the wait early.
        if (this.activity.notifyStart) {
            this.activity.handler.sendEmptyMessage(12);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        VLog.d(BackgroundScanActivity.logTag, LogTags.decode(""));
        // A bBackgroundScan of 0 selects the single-check path; any other value runs the two-step
        // path below.
        if (Global.bBackgroundScan == 0) {
            prepareUpdater();
            try {
                this.activity.handleStateChange(102);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.activity.showScanNotification();
            boolean scanResult = this.activity.runRootingCheck(false);
            VLog.d(BackgroundScanActivity.logTag, new StringBuilder().insert(0, ConfigEntry.decode((Object)"")).append(scanResult).toString());
            // A false result ends the run here: the flags are cleared, the lock is released and
            // runScan is never reached.
            if (!scanResult) {
                this.activity.busy = false;
                this.activity.needsUpdate = false;
                this.activity.updateRequired = false;
                BackgroundScanActivity.lock.unlock();
                CommonUtil.isRunFromBackgroundScanActivity = false;
                CommonUtil.isRun = false;
                return;
            }
            VLog.d(BackgroundScanActivity.logTag, LogTags.decode(""));
        } else {
            // With finishImmediately, the activity is finished with END_INIT before any check, and
            // the thread keeps working.
            if (this.activity.finishImmediately) {
                this.activity.setResult(Constants.END_INIT);
                this.activity.finish();
            }
            // The check with true runs first; if it succeeds the activity is finished, yet the
            // thread still goes on to prepareUpdater and the second check.
            boolean scanResult = this.activity.runRootingCheck(true);
            VLog.d(BackgroundScanActivity.logTag, new StringBuilder().insert(0, ConfigEntry.decode((Object)"")).append(scanResult).toString());
            if (scanResult) {
                this.activity.setResult(Constants.END_INIT);
                this.activity.finish();
            }
            prepareUpdater();
            try {
                this.activity.handleStateChange(101);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.activity.showScanNotification();
            boolean finalResult = this.activity.runRootingCheck(false);
            VLog.d(BackgroundScanActivity.logTag, new StringBuilder().insert(0, LogTags.decode("")).append(finalResult).toString());
            // A failure of the second check returns after the same cleanup as the single-check
            // path.
            if (!finalResult) {
                this.activity.busy = false;
                this.activity.needsUpdate = false;
                this.activity.updateRequired = false;
                BackgroundScanActivity.lock.unlock();
                CommonUtil.isRunFromBackgroundScanActivity = false;
                CommonUtil.isRun = false;
                return;
            }
            // On success the activity is finished with END_INIT, and state 103 is reported before
            // control falls through to runScan.
            this.activity.setResult(Constants.END_INIT);
            this.activity.finish();
            try {
                this.activity.handleStateChange(103);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        VLog.d(BackgroundScanActivity.logTag, ConfigEntry.decode((Object)""));
        // Both paths reach this point only after a successful check, and the flags are cleared
        // again before runScan starts.
        this.activity.busy = false;
        this.activity.needsUpdate = false;
        this.activity.updateRequired = false;
        this.activity.runScan();
        VLog.d(BackgroundScanActivity.logTag, LogTags.decode(""));
        // The lock is released first and the CommonUtil flags are cleared after it, the same order
        // used by the early returns.
        BackgroundScanActivity.lock.unlock();
        CommonUtil.isRunFromBackgroundScanActivity = false;
        CommonUtil.isRun = false;
        VLog.d(BackgroundScanActivity.logTag, ConfigEntry.decode((Object)""));
    }
}
