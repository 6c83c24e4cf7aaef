/*
 * Foreground service that takes a request to scan one package and hands the work to an
 * InstallScanThread. onStartCommand validates the intent and copies the debug flag into both
 * Constants and Global. It then reads the package name and option flags from the extras. For
 * system packages or invalid requests it stops at once; otherwise it starts the thread, which
 * calls stop when done.
 */
package com.WellaVik.mVaccine.b2b2c.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.WellaVik.mVaccine.b2b2c.data.ScanOption;
import com.WellaVik.mVaccine.b2b2c.util.BannerConstants;
import com.WellaVik.mVaccine.b2b2c.util.Global;
import com.WellaVik.mVaccine.b2b2c.util.MvcScanUtil;
import com.WellaVik.mVaccine.b2b2c.util.NotificationHelper2;
import com.solrelia.smartmedic.VLog;
import com.solrelia.smartmedic.core.Constants;

public final class OnInstallService extends Service
{
    final String TAG = OnInstallService.class.getSimpleName();
    /**
     * The most recent start id, used only in the stop log line.
     */
    private int startId;
    private boolean forceScan = false;
    private boolean notifyResult = true;
    private boolean silentMode = false;
    private boolean deepScan = false;

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the notification posted by startForeground under REALTIME_SCAN_NOTI_ID.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationManager notiMan = (NotificationManager) getSystemService(BannerConstants.getText(""));
            notiMan.cancel(Global.REALTIME_SCAN_NOTI_ID);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        this.startId = startId;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = NotificationHelper2.createDefaultNotification(this);
            startForeground(Global.REALTIME_SCAN_NOTI_ID, notification);
        }

        // If the intent, its action or its extras are missing, the service stops immediately,
        // after startForeground has already run.
        if(intent == null || intent.getAction() == null || intent.getExtras() == null)
        {
            stop(BannerConstants.getText(""));
        }
        else
        {
            boolean debug = intent.getBooleanExtra(ScanOption.getKey(""), false);
            Constants.debug = Global.debug = debug;

            Bundle extras = intent.getExtras();
            // Both the action and a required extra key must match; any other request stops the
            // service with a reason.
            if(intent.getAction().equals(BannerConstants.getText("")) && extras.containsKey(ScanOption.getKey("")))
            {
                String packageName = extras.getString(BannerConstants.getText(""));
                forceScan = extras.getBoolean(ScanOption.getKey(""), false);
                // When their extras are absent, notifyResult defaults to true and the other three
                // flags to false.
                notifyResult = extras.getBoolean(BannerConstants.getText(""), true);
                silentMode = extras.getBoolean(ScanOption.getKey(""), false);
                deepScan = extras.getBoolean(BannerConstants.getText(""), false);
                // System packages are not scanned. Every other request gets its own new thread, so
                // overlapping starts each run a separate scan.
                if(MvcScanUtil.isSystemPackage(getApplicationContext().getPackageManager(), packageName))
                {
                    stop();
                }
                else {
                    (new InstallScanThread(OnInstallService.this, packageName, notifyResult, silentMode, deepScan, forceScan)).start();
                }
            }
            else
            {
                stop(ScanOption.getKey(""));
            }
        }

        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    /**
     * Logs the reason together with startId, then calls stopSelf without an id, which stops the
     * service even if later starts are still pending.
     */
    void stop(String reason)
    {
        VLog.log(TAG, (BannerConstants.getText("")) + reason + ScanOption.getKey("") + startId);
        stopSelf();
    }

    void stop()
    {
        stop("");
    }
}
