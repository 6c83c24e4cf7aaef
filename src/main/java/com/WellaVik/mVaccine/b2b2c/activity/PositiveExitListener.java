package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

// Leaves the app after a rooting app was found, reporting result 2.
final class PositiveExitListener implements DialogInterface.OnClickListener {
    final BgRtCheck activity;

    PositiveExitListener(BgRtCheck activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.closeNotifiationBar();
        activity.SetResultAndBroadcasting(2);
        activity.finishAffinity();
    }
}
