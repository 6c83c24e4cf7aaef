/*
 * Dialog button handler that closes the dialog, records ROOTING_YES_OR_NO as the result of the
 * handler's activity and sets its waitState to 1, while leaving the activity running.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

import com.solrelia.smartmedic.core.Constants;

final class ResultContinueListener implements DialogInterface.OnClickListener {
    final ScanActivityHandler handler;

    ResultContinueListener(ScanActivityHandler handler) {
        this.handler = handler;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.handler.activity.setResult(Constants.ROOTING_YES_OR_NO);
        this.handler.activity.waitState = 1;
    }
}
