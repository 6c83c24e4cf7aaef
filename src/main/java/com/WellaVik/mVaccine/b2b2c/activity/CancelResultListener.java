/*
 * Dialog button handler that closes the dialog and ends the activity held by a ScanActivityHandler
 * with the ROOTING_EXIT_APP result code.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

import com.solrelia.smartmedic.core.Constants;

final class CancelResultListener implements DialogInterface.OnClickListener {
    final ScanActivityHandler handler;

    CancelResultListener(ScanActivityHandler handler) {
        this.handler = handler;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The result is set before finish() so that the caller of the activity receives this code.
        this.handler.activity.setResult(Constants.ROOTING_EXIT_APP);
        this.handler.activity.finish();
    }
}
