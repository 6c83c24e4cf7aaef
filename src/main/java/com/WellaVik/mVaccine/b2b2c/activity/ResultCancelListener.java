package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

// Closes the scan without opening the result list (result 1000).
final class ResultCancelListener implements DialogInterface.OnClickListener {
    final BackgroundScanActivity activity;

    ResultCancelListener(BackgroundScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.setResult(1000);
        this.activity.finish();
    }
}
