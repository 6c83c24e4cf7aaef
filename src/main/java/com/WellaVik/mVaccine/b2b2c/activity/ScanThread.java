/*
 * Worker thread that prepares and runs a scan for a ScanActivity, sharing state through that
 * activity's public fields and handler and the static dbManager and dbLock. It configures the
 * updater, queries the latest version when a check flag is set, and marks a network or database
 * update as needed. It then may report the device, posts handler messages, runs the checks, the
 * license check and the scan, and releases the lock.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.WellaVik.mVaccine.b2b2c.util.DebugLog;
import com.WellaVik.mVaccine.b2b2c.util.MvcScanUtil;

final class ScanThread extends Thread {
    ScanThread(ScanActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        activity.scanFinished = false;
        activity.needsNetUpdate = false;
        activity.needsDbUpdate = false;
        // The static dbLock stays held through the update checks, runScanChecks, checkLicense and
        // runScan, and is released only at the end of run.
        ScanActivity.dbLock.lock();
        CommonUtil.isRunFromScanActivity = true;
        if (activity.extraTargetFlag != null) {
            activity.updater.setErrorMessage(activity.extraTargetFlag);
        } else {
            activity.updater.setServerType(activity.scanMode);
        }
        if (activity.checkFileScan || activity.checkSecondaryEngine) {
            try {
                // Every later version query and both update flags require dbReady, so when it is
                // false this block sets no flag.
                boolean dbReady = activity.updater.isUpdateQuiet();
                if (!activity.updater.isUpdateForced()) {
                    activity.handler.sendEmptyMessage(14);
                }
                try {
                    activity.updater.setLocalVersion(activity.getString(activity.getResourceId(DebugLog.decodeString((Object) ""), DebugLog.decodeString((Object) ""))));
                } catch (Exception ignored) {
                }
                if (dbReady && (activity.checkFileScan || activity.checkSecondaryEngine)) {
                    activity.updater.clearUpdateCache();
                    activity.updater.getLatestVersion();
                }
                if (dbReady && activity.checkFileScan && !activity.updater.isLatestVersionInstalled()) {
                    activity.needsNetUpdate = true;
                }
                if (dbReady && activity.checkSecondaryEngine && !activity.updater.isNetworkReady()) {
                    activity.needsDbUpdate = true;
                }
                // Either pending update sets scanFinished and deletes the stored list;
                // scanFinished also gates the device report below.
                if (activity.needsNetUpdate || activity.needsDbUpdate) {
                    activity.scanFinished = true;
                    ScanActivity.dbManager.deleteVList();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (activity.scanFinished && activity.rootedDevice) {
            MvcScanUtil.reportDevice(activity.getApplicationContext(), activity.pendingUrl);
        }
        // With allowRetry the handler gets message 12, then message 11 one second later; the sleep
        // blocks only this worker thread.
        if (activity.allowRetry) {
            activity.handler.sendEmptyMessage(12);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            activity.handler.sendEmptyMessage(11);
        }
        try {
            activity.runScanChecks();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The flags are cleared again before checkLicense and runScan, so the update result is
        // visible only during the steps above.
        activity.scanFinished = false;
        activity.needsNetUpdate = false;
        activity.needsDbUpdate = false;
        activity.checkLicense();
        activity.runScan();
        ScanActivity.dbLock.unlock();
        CommonUtil.isRunFromScanActivity = false;
    }
    final ScanActivity activity;
}
