/*
 * Service whose only job is clearing notifications. When it is destroyed or its task is removed,
 * it cancels ids 12345 and 123456 through NotificationManager and stops itself.
 */
package com.WellaVik.mVaccine.b2b2c.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.WellaVik.mVaccine.b2b2c.LogTags;
import com.WellaVik.mVaccine.b2b2c.util.RootCheckThread;
import com.solrelia.smartmedic.VLog;

public final class RemoveNotificationService extends Service
{
    private static String TAG = "";

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        VLog.log(TAG, (LogTags.getMessage("")));
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(RootCheckThread.getServiceName((Object) ""));
        // 123456 is the foreground id used by DetectionResultSendService; onTaskRemoved cancels
        // the same two ids.
        notificationManager.cancel(12345);
        notificationManager.cancel(123456);
        VLog.log(TAG, LogTags.getMessage(""));
        stopSelf();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        super.onTaskRemoved(rootIntent);
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(RootCheckThread.getServiceName((Object) ""));
        notificationManager.cancel(12345);
        notificationManager.cancel(123456);
        Log.d(TAG, LogTags.getMessage(""));
        stopSelf();
    }
}
