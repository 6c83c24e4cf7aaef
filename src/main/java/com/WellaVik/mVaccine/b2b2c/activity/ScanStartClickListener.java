/*
 * Start-button click handler with the same guard: runScan is called only when alreadyDone is true
 * and cancelled is false.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.view.View;

final class ScanStartClickListener implements android.view.View.OnClickListener
{
    final ScanActivity activity;

    ScanStartClickListener(ScanActivity scanActivity)
    {
        super();
        activity = scanActivity;
    }

    @Override
    public void onClick(View view)
    {
        if(activity.alreadyDone && !activity.cancelled)
            activity.runScan();
    }
}
