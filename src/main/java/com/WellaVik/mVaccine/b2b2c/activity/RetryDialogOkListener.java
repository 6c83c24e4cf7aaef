package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

// Lets the waiting scan go on after the restart warning.
final class RetryDialogOkListener implements DialogInterface.OnClickListener {
    final ScanActivityHandler handler;

    RetryDialogOkListener(ScanActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.handler.activity.waitState = 1;
    }
}
