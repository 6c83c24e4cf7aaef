/*
 * Scans one installed package for OnInstallWorker and reacts to a detection. run initialises the
 * SmartMedic engine, sets the scanner's verbosity and looks up a detection name for the package.
 * On a detection it records the package in the database and starts the scan activity through
 * NotificationHelper, then closes the database and tells the worker to stop. The database is
 * opened in the constructor and closed at the end of run, so each instance is meant for a single
 * run. Although the class extends Thread, the worker runs it synchronously.
 */
package com.WellaVik.mVaccine.b2b2c.worker;

import android.content.Intent;
import android.os.Build;

import com.WellaVik.mVaccine.b2b2c.data.ScanOption;
import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.WellaVik.mVaccine.b2b2c.util.DBManager;
import com.WellaVik.mVaccine.b2b2c.util.MvcScanUtil;
import com.WellaVik.mVaccine.b2b2c.util.NotificationHelper;
import com.WellaVik.mVaccine.b2b2c.util.RootCheckThread;
import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.SmartMedicScanner;
import com.solrelia.smartmedic.VLog;
import com.solrelia.smartmedic.core.SmartMedicJni;
import com.solrelia.smartmedic.core.Constants;
import com.solrelia.smartmedic.core.SmartMedicScannerImpl;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

final class ScanThread extends Thread {
    final OnInstallWorker worker;
    private String packageName;
    /**
     * The lock is created per instance in the constructor, so it only serialises calls to run on
     * this same object.
     */
    private ReentrantLock lock;
    private DBManager database;
    private boolean forceDeepScan = false;
    private boolean notifyUser = true;
    private boolean showAlert = false;
    private boolean silentMode = false;

    @Override
    public void run() {
        // The lock is released only at the end of run, after the database is closed.
        lock.lock();
        try {
            // An init failure is only printed. Whether the scan below happens then depends on
            // SmartMedicJni.loaded.
            SmartMedic.init(worker.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (SmartMedicJni.loaded) {
            VLog.log("", RootCheckThread.decodeString((Object) ""));
            SmartMedicScanner scanner = new SmartMedicScannerImpl(worker.getApplicationContext());
            boolean hasSd;
            // Without legacy paths, the check is whether the engine's native library is present.
            // With legacy paths, it is whether a file with a fixed name exists under the storage
            // path that MvcScanUtil finds.
            hasSd = !SmartMedic.shouldUseLegacyPaths(worker.getApplicationContext()) ?
                SmartMedic.hasNativeLibrary(worker.getApplicationContext()) :
                new File(MvcScanUtil.findStoragePath(worker.getApplicationContext()) + ScanOption.decodeString("")).exists();

            VLog.log("", RootCheckThread.decodeString((Object) "") + hasSd);
            // When that check succeeds, verbose output is off; otherwise it follows forceDeepScan.
            if (hasSd) {
                scanner.setVerbose(false);
            } else {
                scanner.setVerbose(forceDeepScan);
            }

            String malwareName = scanner.lookupName(packageName);
            // A null or empty name means no detection, and run goes straight to cleanup.
            if ((malwareName != null) && (!malwareName.equals(""))) {
                VLog.log("", ScanOption.decodeString("") + malwareName);
                // The package is inserted only if checkVList does not already hold it, so a rescan
                // adds no duplicate entry.
                if (!database.checkVList(packageName)) {
                    database.insertVList(
                        "",
                        RootCheckThread.decodeString((Object) ""),
                        packageName,
                        malwareName);
                }

                // With notifyUser set, a detection always starts the scan activity, with the three
                // flags passed as extras. From Android 13 on, a missing notification permission is
                // also reported through a POST_NOTI_NO broadcast.
                if (notifyUser) {
                    Intent intent = new Intent();
                    intent.putExtra(ScanOption.decodeString(""), RootCheckThread.decodeString((Object) ""));
                    intent.putExtra(ScanOption.decodeString(""), notifyUser);
                    intent.putExtra(RootCheckThread.decodeString((Object) ""), showAlert);
                    intent.putExtra(ScanOption.decodeString(""), silentMode);
                    NotificationHelper.startScanActivity(worker.getApplicationContext(), intent);
                    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) && (!CommonUtil.checkNotiPermission(worker.getApplicationContext()))) {
                        VLog.log("", RootCheckThread.decodeString((Object) ""));
                        NotificationHelper.sendScanBroadcast(worker.getApplicationContext(), Constants.POST_NOTI_NO);
                    }
                } else {
                    // Without notifyUser, the activity is started only when the detection name
                    // does not contain a fixed marker string. The permission check that follows
                    // matches the one in the other branch.
                    if (!malwareName.contains(ScanOption.decodeString(""))) {
                        Intent intent = new Intent();
                        intent.putExtra(RootCheckThread.decodeString((Object) ""), ScanOption.decodeString(""));
                        intent.putExtra(RootCheckThread.decodeString((Object) ""), notifyUser);
                        intent.putExtra(ScanOption.decodeString(""), showAlert);
                        intent.putExtra(RootCheckThread.decodeString((Object) ""), silentMode);
                        NotificationHelper.startScanActivity(worker.getApplicationContext(), intent);
                        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) && (!CommonUtil.checkNotiPermission(worker.getApplicationContext()))) {
                            VLog.log("", ScanOption.decodeString(""));
                            NotificationHelper.sendScanBroadcast(worker.getApplicationContext(), Constants.POST_NOTI_NO);
                        }
                    }
                }
            }
        }

        // Cleanup runs whether or not the engine loaded, and stopWork then ends the owning worker.
        if (database != null) {
            database.closeDatabase();
        }
        lock.unlock();
        worker.stopWork();
    }

    ScanThread(OnInstallWorker worker, String packageName, boolean notifyUser, boolean showAlert, boolean silentMode, boolean forceDeepScan) {
        super();
        this.worker = worker;
        this.packageName = packageName;
        this.lock = new ReentrantLock();
        // The database handle is obtained here with schema version 2 and is closed at the end of
        // run.
        this.database = DBManager.getInstance(worker.getApplicationContext(), ScanOption.decodeString(""), null, 2);
        this.forceDeepScan = forceDeepScan;
        this.notifyUser = notifyUser;
        this.showAlert = showAlert;
        this.silentMode = silentMode;
    }
}
