package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

// Keeps the scan screen open.
final class StopCancelListener implements DialogInterface.OnClickListener {
    final BackgroundScanActivity activity;

    StopCancelListener(BackgroundScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
