package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

import com.solrelia.smartmedic.core.Constants;

// Closes the scan after a rooting app was found (result 1200).
final class RootDialogListener implements DialogInterface.OnClickListener {
    final BackgroundScanActivity activity;

    RootDialogListener(BackgroundScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.setResult(Constants.ROOTING_EXIT_APP);
        this.activity.finish();
    }
}
