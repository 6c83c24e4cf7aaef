package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

final class RestartDialogListener implements DialogInterface.OnClickListener {
    final BackgroundScanActivity activity;

    RestartDialogListener(BackgroundScanActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.setResult(1210);
        this.activity.dialogConfirmed = true;
        BackgroundScanActivity.scanResult = 1;
    }
}
