/*
 * A WorkManager worker that checks the single package named in its input data with the scan
 * engine. doWork copies the debug flag and the scan options from the input into fields. On Oreo up
 * to but not including Android 12 it promotes itself to the foreground with a notification. For a
 * non-system package it then runs a ScanThread inline, and that thread calls back into stopWork
 * when it finishes.
 */
package com.WellaVik.mVaccine.b2b2c.worker;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.Context;
import android.os.Build;

import androidx.work.ForegroundInfo;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.WellaVik.mVaccine.b2b2c.data.ScanOption;
import com.WellaVik.mVaccine.b2b2c.util.Global;
import com.WellaVik.mVaccine.b2b2c.util.MvcScanUtil;
import com.WellaVik.mVaccine.b2b2c.util.NotificationHelper2;
import com.garvira.select.StringSelector;
import com.solrelia.smartmedic.core.Constants;

public final class OnInstallWorker extends Worker {
    private static final String TAG = "";
    /**
     * Scan options read from the input data. These defaults hold only until doWork overwrites
     * them.
     */
    private boolean forceDeepScan = false;
    private boolean keepAlive = true;
    private boolean forceScan = false;
    private boolean deepScan = false;

    public OnInstallWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    /**
     * Builds the foreground notification from resources resolved by name, using the same text as
     * ticker and body, a dismissible style and no badge. It is posted under
     * Global.REALTIME_SCAN_NOTI_ID.
     */
    private ForegroundInfo createForegroundInfo(String progress) {
        String iconName = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ?
            ScanOption.decodeString("") :
            StringSelector.decodeString("");
        getApplicationContext().getString(getResourceId(
            ScanOption.decodeString(""),
            StringSelector.decodeString("")));
        String title = getApplicationContext().getString(getResourceId(
            ScanOption.decodeString(""),
            StringSelector.decodeString("")));
        String tickerText = getApplicationContext().getString(getResourceId(
            ScanOption.decodeString(""),
            StringSelector.decodeString("")));
        Notification notification = NotificationHelper2.createNotification(
            getApplicationContext(),
            null,
            title,
            tickerText,
            tickerText,
            getResourceId(
                ScanOption.decodeString(""),
                iconName),
            true,
            false);
        return new ForegroundInfo(Global.REALTIME_SCAN_NOTI_ID, notification);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public Result doWork() {
        // The input's debug flag falls back to the current Global.debug and is written to both
        // Global.debug and Constants.debug.
        Constants.debug = Global.debug = getInputData().getBoolean(
            StringSelector.decodeString(""),
            Global.debug);
        String packageName = getInputData().getString(ScanOption.decodeString(""));
        this.forceDeepScan = getInputData().getBoolean(
            StringSelector.decodeString(""),
            false);
        this.keepAlive = getInputData().getBoolean(
            ScanOption.decodeString(""),
            true);
        this.forceScan = getInputData().getBoolean(
            StringSelector.decodeString(""),
            false);
        this.deepScan = getInputData().getBoolean(
            ScanOption.decodeString(""),
            false);
        // Foreground promotion applies only from API 26 through API 30.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)) {
            setForegroundAsync(createForegroundInfo(StringSelector.decodeString("")));
        }

        // Input with no entries ends the work and returns failure. A system package also ends the
        // work but still returns success.
        if ((getInputData() != null) && (getInputData().size() >= 1)) {
            if (!MvcScanUtil.isSystemPackage(
                getApplicationContext().getPackageManager(),
                packageName)) {
                // The arguments are positional: keepAlive becomes ScanThread's notifyUser,
                // forceScan becomes its showAlert and deepScan becomes its silentMode.
                ScanThread st = new ScanThread(
                    this,
                    packageName,
                    keepAlive,
                    forceScan,
                    deepScan,
                    forceDeepScan);
                // run() is called directly rather than start(), so the scan runs on the worker's
                // own background thread and doWork returns only after the scan ends.
                st.run();
            } else {
                stopWork();
            }
        } else {
            stopWork();
            return Result.failure();
        }

        return Result.success();
    }

    @Override
    public void onStopped() {
        super.onStopped();
    }

    public int getResourceId(
        String type,
        String name) {
        return getApplicationContext().getResources().getIdentifier(
            name,
            type,
            getApplicationContext().getPackageName());
    }

    /**
     * Calls the library-restricted stop(), which is why the lint warning is suppressed. ScanThread
     * invokes this method once a scan is done.
     */
    @SuppressLint("RestrictedApi")
    final void stopWork() {
        stop();
    }
}
