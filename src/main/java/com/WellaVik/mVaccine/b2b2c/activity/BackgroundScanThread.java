/*
 * Worker thread that starts a full scan on the activity's scanner off the caller's thread, and
 * does nothing when no scanner is set.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

final class BackgroundScanThread extends Thread
{
    final BackgroundScanActivity activity;

    BackgroundScanThread(BackgroundScanActivity backgroundscanactivity)
    {
        super();
        activity = backgroundscanactivity;
    }

    @Override
    public void run()
    {
        if(activity.scanner != null)
            activity.scanner.startFullScan();
    }
}
