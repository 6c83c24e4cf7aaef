package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

import com.solrelia.smartmedic.core.Constants;

// Closes the scan when scanning is disabled (result 1250).
final class ErrorAckListener implements DialogInterface.OnClickListener {
    final BackgroundScanActivity activity;

    ErrorAckListener(BackgroundScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.setResult(Constants.CK_REMOTE);
        this.activity.finish();
    }
}
