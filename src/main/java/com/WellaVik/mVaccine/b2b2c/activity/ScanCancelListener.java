package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

// Keeps scanning: the stop question is withdrawn and the paused scan resumes.
final class ScanCancelListener implements DialogInterface.OnClickListener {
    final ScanActivity activity;

    ScanCancelListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.cancelled = false;
        this.activity.abortRequested = false;
        if (this.activity.scannerImpl != null) {
            this.activity.scannerImpl.resume();
        }
    }
}
