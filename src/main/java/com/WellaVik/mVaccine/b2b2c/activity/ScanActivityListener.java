/*
 * Receives scanner callbacks and turns them into shared fields on ScanActivity plus messages to
 * its handler: 0 and 1 for progress updates, 2 for a check result, and 97 when a scan ends.
 * onScanStart resets the counters and lists. onScanResult and onPermissionScore each count one
 * item, and they record flagged packages in the vulnerability database or the installed list.
 * onScanEnd clears alreadyDone and always stops scannerImpl.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.util.Log;

import com.WellaVik.mVaccine.b2b2c.data.CheckRemoteOption;
import com.WellaVik.mVaccine.b2b2c.util.DebugLog;
import com.WellaVik.mVaccine.b2b2c.util.Global;
import com.WellaVik.mVaccine.b2b2c.util.MvcScanUtil;
import com.solrelia.smartmedic.OnScanListener;
import com.solrelia.smartmedic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class ScanActivityListener implements OnScanListener
{
    /**
     * The start string from onScanStart; onScanEnd compares it to decide whether to send message
     * 97.
     */
    String lastValue;
    final ScanActivity activity;

    ScanActivityListener(ScanActivity scanActivity)
    {
        super();
        activity = scanActivity;
    }

    @Override
    public void onScanEnd(String s)
    {
        if(Global.debug)
            Log.d(ScanActivity.LOG_TAG, (new StringBuilder(CheckRemoteOption.getString(""))).append(s).toString());
        if(Global.debug)
            Log.d(ScanActivity.LOG_TAG, (new StringBuilder(DebugLog.getString((Object) ""))).append(System.currentTimeMillis()).toString());
        // alreadyDone is set in onScanStart and cleared here; the scan click listeners call
        // runScan only while it is true.
        activity.alreadyDone = false;
        VLog.print(ScanActivity.LOG_TAG, (new StringBuilder(CheckRemoteOption.getString(""))).append(activity.abortRequested).append(DebugLog.getString((Object) "")).append(lastValue).toString());
        // Message 97 is sent only when no abort was requested. For one kind of scan it also
        // requires that scanFinished is still false.
        if(!activity.abortRequested)
        {
            if(lastValue.equals(""))
            {
                if(!activity.scanFinished)
                    activity.handler.sendEmptyMessage(97);
            } else
            if(lastValue.equals(""))
                activity.handler.sendEmptyMessage(97);
        }
        // Runs on every end, aborted or not.
        activity.scannerImpl.stop();
    }

    @Override
    public void onCheckResult(boolean flag)
    {
        activity.handler.sendEmptyMessage(2);
    }

    @Override
    public void onPermissionScore(String s, float f)
    {
        activity.lastLabel = s;
        // Every score counts toward progress, but only scores strictly above 41.0 count as
        // flagged; for example, 41.0 is not counted and 41.5 is.
        activity.progressValue = 1 + activity.progressValue;
        if(f > 41.0F)
        {
            activity.scanProgress = 1 + activity.scanProgress;
            // Record each package only once per scan
            if(activity.baseInfoMap == null || !activity.baseInfoMap.containsKey(s))
            {
                // Each new flagged package becomes a row map, is completed by loadBaseInfo, and is
                // appended to installedList.
                Map hashmap = new HashMap();
                hashmap.put(DebugLog.getString((Object) ""), "");
                hashmap.put(CheckRemoteOption.getString(""), s);
                hashmap.put(DebugLog.getString((Object) ""), String.valueOf(f));
                hashmap.put(CheckRemoteOption.getString(""), DebugLog.getString((Object) ""));
                activity.loadBaseInfo(hashmap);
                activity.installedList.add(hashmap);
                // The whole list is persisted after each addition, so each write grows with the
                // list.
                MvcScanUtil.persistPackageList(activity.getApplicationContext(), activity.installedList, activity.targetPackage, false);
            }
        }
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onScanResult(String s, String s1)
    {
        activity.lastLabel = s;
        activity.progressValue = 1 + activity.progressValue;
        // System packages still advance lastLabel and progressValue but return before any
        // counting, recording or handler message.
        if(MvcScanUtil.isSystemPackage(activity.getApplicationContext().getPackageManager(), s))
            return;
        // When both strings are null, nothing is logged and no message 0 is sent.
        if(s != null || s1 != null)
        {
            VLog.print(ScanActivity.LOG_TAG, (new StringBuilder(DebugLog.getString((Object) ""))).append(s).append(CheckRemoteOption.getString("")).append(s1).append(DebugLog.getString((Object) "")).toString());
            if(s1 != null && s1.length() > 0)
            {
                activity.scanProgress = 1 + activity.scanProgress;
                // A result containing the marker also advances scanStage and has another substring
                // stripped before it is stored.
                if(s1.contains(CheckRemoteOption.getString("")))
                {
                    activity.scanStage = 1 + activity.scanStage;
                    s1 = s1.replace(DebugLog.getString((Object) ""), "");
                }
                // The result is inserted only when the package is not already listed, which avoids
                // duplicate rows.
                if(!ScanActivity.dbManager.checkVList(s))
                    ScanActivity.dbManager.insertVList("", CheckRemoteOption.getString(""), s, s1);
                if(activity.baseInfoMap == null)
                    activity.baseInfoMap = new HashMap();
                // baseInfoMap is keyed by package name, so onPermissionScore later skips packages
                // already reported here.
                activity.baseInfoMap.put(s, s);
            }
            activity.handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void onScanStart(String s, int i)
    {
        if(Global.debug)
            Log.d(ScanActivity.LOG_TAG, (new StringBuilder(CheckRemoteOption.getString(""))).append(s).append(DebugLog.getString((Object) "")).append(i).append(CheckRemoteOption.getString("")).toString());
        activity.alreadyDone = true;
        activity.abortRequested = false;
        lastValue = s;
        // maxProgress is taken from the scanner's count, and every counter restarts at zero for
        // the new scan.
        activity.maxProgress = i;
        activity.progressValue = 0;
        activity.scanProgress = 0;
        activity.scanStage = 0;
        activity.lastLabel = null;
        // One kind of scan starts with a fresh list and map and sends message 0. The other keeps
        // any existing installedList, creating one only if missing, and sends message 1.
        if(s.equals(""))
        {
            activity.installedList = new ArrayList();
            activity.baseInfoMap = new HashMap();
            activity.handler.sendEmptyMessage(0);
        } else
        if(s.equals(""))
        {
            if(activity.installedList == null)
                activity.installedList = new ArrayList();
            activity.handler.sendEmptyMessage(1);
        }
    }
}
