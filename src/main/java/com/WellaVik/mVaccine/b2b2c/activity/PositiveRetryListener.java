package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

// Asks for another root check: closes the notifications and the screen; the monitor checks again on its next round.
final class PositiveRetryListener implements DialogInterface.OnClickListener {
    final BgRtCheck activity;

    PositiveRetryListener(BgRtCheck activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.closeNotifiationBar();
        activity.finish();
    }
}
