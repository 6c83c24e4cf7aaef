package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

import com.solrelia.smartmedic.core.Constants;

// Closes the scan after the engine could not be prepared (result 1240).
final class ErrorDialogListener implements DialogInterface.OnClickListener {
    final BackgroundScanActivity activity;

    ErrorDialogListener(BackgroundScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.setResult(Constants.V_DB_FAIL);
        this.activity.finish();
    }
}
