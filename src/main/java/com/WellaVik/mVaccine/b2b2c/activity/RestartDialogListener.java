/*
 * Dialog button handler that closes the dialog, sets ROOTING_YES_OR_NO on BackgroundScanActivity,
 * marks the dialog confirmed and sets scanResult to 1, without finishing the activity.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

import com.solrelia.smartmedic.core.Constants;

final class RestartDialogListener implements DialogInterface.OnClickListener {
    final BackgroundScanActivity activity;

    RestartDialogListener(BackgroundScanActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.setResult(Constants.ROOTING_YES_OR_NO);
        this.activity.dialogConfirmed = true;
        // scanResult is static, so the value 1 is shared by every BackgroundScanActivity instance.
        BackgroundScanActivity.scanResult = 1;
    }
}
