/*
 * A short-lived started service that, on each start, posts one scan broadcast with the code 1100
 * and then stops itself. On Android O and later it first calls startForeground with a default
 * notification, so it runs as a foreground service while it does this.
 */
package com.WellaVik.mVaccine.b2b2c.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.WellaVik.mVaccine.b2b2c.activity.ResultLogActivity;
import com.WellaVik.mVaccine.b2b2c.data.ScanOption;
import com.WellaVik.mVaccine.b2b2c.util.NotificationHelper;
import com.WellaVik.mVaccine.b2b2c.util.NotificationHelper2;
import com.WellaVik.mVaccine.b2b2c.util.BannerConstants;

public final class DetectionResultSendService extends Service
{
    private final String TAG = DetectionResultSendService.class.getSimpleName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            Notification notification = NotificationHelper2.createDefaultNotification(this);
            // Id 123456 is one of the two notification ids that RemoveNotificationService cancels
            // when it is destroyed or its task is removed.
            startForeground(123456, notification);
        }
        NotificationHelper.sendScanBroadcast(this, 1100);
        stopSelf();
        // START_NOT_STICKY means the system does not recreate the service if it is killed, so the
        // broadcast goes out once per start only.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /**
     * Opens ResultLogActivity with four extras, keyed through ScanOption and BannerConstants: one
     * string value and three false booleans.
     */
    private void startResultLog()
    {
        Intent resultIntent = new Intent(this, ResultLogActivity.class);
        resultIntent.putExtra(ScanOption.getKey(""), (BannerConstants.getText("")));
        resultIntent.putExtra(ScanOption.getKey(""), false);
        resultIntent.putExtra((BannerConstants.getText("")), false);
        resultIntent.putExtra(ScanOption.getKey(""), false);
        startActivity(resultIntent);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
