package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

// Lets the waiting scan go on after the restart warning.
final class ContinueClickListener implements DialogInterface.OnClickListener {
    final BackgroundScanActivity activity;

    ContinueClickListener(BackgroundScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        BackgroundScanActivity.scanResult = 1;
    }
}
