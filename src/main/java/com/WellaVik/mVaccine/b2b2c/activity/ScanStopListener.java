/*
 * Dialog button handler that calls exitApp on the BackgroundScan it was built with, ignoring which
 * button was pressed.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

final class ScanStopListener implements DialogInterface.OnClickListener {
    final BackgroundScan scan;

    ScanStopListener(BackgroundScan scan) {
        this.scan = scan;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.scan.exitApp();
    }
}
