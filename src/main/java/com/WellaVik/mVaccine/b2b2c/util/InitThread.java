/*
 * Initializes the scanning engine and runs one start-up sequence for the ScanController passed in,
 * while holding the controller's shared lock. After native initialization it builds an updater,
 * applies the controller's options to it, runs a first pre-scan check and an optional update
 * check, reports status and launches a background scan. A second pre-scan check then decides
 * whether the sequence stops there or goes on to startScan. The controller's three state flags and
 * the two CommonUtil run flags are written here, and the lock is released on each normal exit
 * path.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.VLog;
import com.solrelia.smartmedic.core.SmartMedicJni;
import com.solrelia.smartmedic.core.SmartMedicUpdaterImpl;

final class InitThread extends Thread {

    final ScanController scanController;

    InitThread(ScanController controller) {
        scanController = controller;
    }

    @Override
    public void run() {
        // The static lock is held from here until one of the unlock calls below, so only one
        // InitThread at a time can run this sequence against the shared ScanController state.
        ScanController.lock.lock();

        try {
            SmartMedic.init(scanController.context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        VLog.d(ScanController.logTag, BannerConstants.decodeString("") + SmartMedicJni.loaded);

        VLog.d(ScanController.logTag, BannerConstants.decodeString(""));
        // If the native library did not load, the updater is never created and the CommonUtil run
        // flags have not been set yet, so releasing the lock is the only cleanup this exit needs.
        if (!SmartMedicJni.loaded) {
            ScanController.lock.unlock();
            return;
        }

        scanController.updater = new SmartMedicUpdaterImpl(scanController.context);

        if (scanController.logPath != null) {
            scanController.updater.setDownloadPath(scanController.logPath);
        }

        // The three controller flags are cleared before runUpdateCheck, so scanInProgress can only
        // be true there if runUpdateCheck itself sets it.
        scanController.scanInProgress = false;
        scanController.updateRequired = false;
        scanController.reloadPending = false;

        CommonUtil.isRun = true;
        CommonUtil.isRunFromBackgroundScanActivity = true;

        // scanTarget takes priority over scanType: when a target is set, the server type is never
        // passed to the updater.
        if (scanController.scanTarget != null) {
            scanController.updater.setErrorMessage(scanController.scanTarget);
        } else {
            scanController.updater.setServerType(scanController.scanType);
        }

        // With allowRecheck, message 12 goes to the controller's handler, and the fixed one-second
        // sleep gives it time to be handled before the pre-scan checks start.
        if (scanController.allowRecheck) {
            scanController.handler.sendEmptyMessage(12);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        VLog.d(ScanController.logTag, BannerConstants.decodeString(""));
        // The result of this first check is only logged; the branch below is decided by the second
        // check.
        boolean lastversion = scanController.runPreScanChecks(true);
        VLog.d(ScanController.logTag, BannerConstants.decodeString("") + lastversion);

        runUpdateCheck();

        try {
            scanController.notifyStatus(101);
        } catch (Exception e) {
            e.printStackTrace();
        }
        scanController.launchBackgroundScan();

        // A false result from this second check ends the sequence before status 103 and startScan,
        // clearing the same flags as the normal end path.
        boolean checkRebootVaccine = scanController.runPreScanChecks(false);
        VLog.d(ScanController.logTag, BannerConstants.decodeString("") + checkRebootVaccine);

        if (!checkRebootVaccine) {
            scanController.scanInProgress = false;
            scanController.updateRequired = false;
            scanController.reloadPending = false;
            ScanController.lock.unlock();
            CommonUtil.isRunFromBackgroundScanActivity = false;
            CommonUtil.isRun = false;
            return;
        }

        try {
            scanController.notifyStatus(103);
        } catch (Exception e) {
            e.printStackTrace();
        }
        VLog.d(ScanController.logTag, BannerConstants.decodeString(""));
        scanController.scanInProgress = false;
        scanController.updateRequired = false;
        scanController.reloadPending = false;

        // The flags are cleared again just before startScan, so any values left by runUpdateCheck
        // do not carry into the scan.
        scanController.startScan();

        VLog.d(ScanController.logTag, BannerConstants.decodeString(""));
        ScanController.lock.unlock();
        CommonUtil.isRunFromBackgroundScanActivity = false;
        CommonUtil.isRun = false;

        VLog.d(ScanController.logTag, BannerConstants.decodeString(""));
    }

    /**
     * The update work runs only when scanOnStart or checkUpdates is set. updateRequired depends on
     * scanOnStart and the installed version, reloadPending depends on checkUpdates and network
     * readiness, and either one sets scanInProgress and deletes the stored list through dbManager.
     */
    private void runUpdateCheck() {
        if (scanController.scanOnStart || scanController.checkUpdates) {
            try {
                scanController.updater.isUpdateQuiet();

                // Any failure while resolving or reading the version resource is ignored, so the
                // updater keeps whatever local version it already had and the version check still
                // runs.
                try {
                    String rootCheckVersion_name = scanController.context.getString
                            (
                                    scanController.resolveResourceId(BannerConstants.decodeString(""), BannerConstants.decodeString(""))
                            );
                    scanController.updater.setLocalVersion(rootCheckVersion_name);
                } catch (Exception e) {
                }

                if (scanController.scanOnStart || scanController.checkUpdates) {
                    scanController.updater.clearUpdateCache();
                    scanController.updater.getLatestVersion();
                }

                if (scanController.scanOnStart && !scanController.updater.isLatestVersionInstalled()) {
                    scanController.updateRequired = true;
                }

                if (scanController.checkUpdates && !scanController.updater.isNetworkReady()) {
                    scanController.reloadPending = true;
                }

                if (scanController.updateRequired || scanController.reloadPending) {
                    scanController.scanInProgress = true;
                    ScanController.dbManager.deleteVList();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The device report is sent only when this update check set scanInProgress and verbose
        // output is on.
        if (scanController.scanInProgress && scanController.verbose) {
            MvcScanUtil.reportDevice(scanController.context, scanController.resultAction);
        }
    }
}
