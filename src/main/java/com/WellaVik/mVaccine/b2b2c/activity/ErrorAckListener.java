package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

// Closes the scan when scanning is disabled (result 1250).
final class ErrorAckListener implements DialogInterface.OnClickListener {
    final BackgroundScanActivity activity;

    ErrorAckListener(BackgroundScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.setResult(1250);
        this.activity.finish();
    }
}
