/*
 * Dialog button handler that closes the dialog and finishes the handler's activity with V_DB_FAIL
 * as its result; setResult comes first so the caller receives the code.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

import com.solrelia.smartmedic.core.Constants;

final class ResultExitListener implements DialogInterface.OnClickListener {
    final ScanActivityHandler handler;

    ResultExitListener(ScanActivityHandler handler) {
        this.handler = handler;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.handler.activity.setResult(Constants.V_DB_FAIL);
        this.handler.activity.finish();
    }
}
