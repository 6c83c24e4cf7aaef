package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

// Opens the list of the apps that were found.
final class ResultConfirmListener implements DialogInterface.OnClickListener {
    final BackgroundScanActivity activity;

    ResultConfirmListener(BackgroundScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.launchResultLog();
    }
}
