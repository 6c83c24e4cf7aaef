package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;
import android.os.Process;

// Leaves the app and ends its process after a tampered environment was found (result 94).
final class PositiveForceExitListener implements DialogInterface.OnClickListener {
    final BgRtCheck activity;

    PositiveForceExitListener(BgRtCheck activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.closeNotifiationBar();
        activity.SetResultAndBroadcasting(94);
        activity.finishAffinity();
        Process.killProcess(Process.myPid());
    }
}
