package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

import com.solrelia.smartmedic.core.Constants;

// Lets the waiting scan go on after the notice (result 1220).
final class NoticeDialogListener implements DialogInterface.OnClickListener {
    final BackgroundScanActivity activity;

    NoticeDialogListener(BackgroundScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.setResult(Constants.ROOTING_YES);
        BackgroundScanActivity.scanResult = 1;
    }
}
