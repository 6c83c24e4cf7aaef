/*
 * Dialog button handler that closes the dialog, sets CK_REMOTE as the result of the activity owned
 * by the ScanActivityHandler, and finishes that activity so the code reaches its caller.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

import com.solrelia.smartmedic.core.Constants;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    final ScanActivityHandler handler;

    ExitDialogListener(ScanActivityHandler handler) {
        this.handler = handler;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.handler.activity.setResult(Constants.CK_REMOTE);
        this.handler.activity.finish();
    }
}
