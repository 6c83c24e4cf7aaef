package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

// Acknowledges the root warning: closes the notifications and the screen.
final class PositiveListener implements DialogInterface.OnClickListener {
    final BgRtCheck activity;

    PositiveListener(BgRtCheck activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.closeNotifiationBar();
        activity.finish();
    }
}
