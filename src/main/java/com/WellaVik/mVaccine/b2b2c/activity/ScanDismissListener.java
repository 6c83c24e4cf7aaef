/*
 * Dialog button handler that cancels a running scan on ScanActivity by interrupting its worker,
 * flagging the cancellation and notifying the activity's handler.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

final class ScanDismissListener implements DialogInterface.OnClickListener {
    final ScanActivity activity;

    ScanDismissListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // The activity's stored stopDialog is dismissed, not the dialog passed in; message 16 is
        // posted only after cancelled is set.
        this.activity.stopDialog.dismiss();
        if (this.activity.scanTask != null) {
            this.activity.scanTask.interrupt();
        }
        this.activity.cancelled = true;
        this.activity.handler.sendEmptyMessage(16);
    }
}
