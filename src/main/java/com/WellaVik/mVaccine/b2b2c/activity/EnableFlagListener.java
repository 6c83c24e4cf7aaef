/*
 * Dialog button handler that closes the dialog and sets showProgress on the handler's activity to
 * true; it neither sets a result nor finishes the activity.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

final class EnableFlagListener implements DialogInterface.OnClickListener {
    final ScanActivityHandler handler;

    EnableFlagListener(ScanActivityHandler handler) {
        this.handler = handler;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.handler.activity.showProgress = true;
    }
}
