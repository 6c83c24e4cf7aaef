package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

// Stops the scan on the user's request (result 1100).
final class StopConfirmListener implements DialogInterface.OnClickListener {
    final BackgroundScanActivity activity;

    StopConfirmListener(BackgroundScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.stopRequested = true;
        this.activity.setResult(1100);
        this.activity.finish();
    }
}
