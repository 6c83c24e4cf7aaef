package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

import com.solrelia.smartmedic.core.Constants;

// Closes the scan after the scan failed (result 1200).
final class FailDialogListener implements DialogInterface.OnClickListener {
    final BackgroundScanActivity activity;

    FailDialogListener(BackgroundScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.setResult(Constants.ROOTING_EXIT_APP);
        this.activity.finish();
    }
}
