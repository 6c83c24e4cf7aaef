package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

// Opens the system settings so that the user can remove the app that was found (result 93).
final class PositiveSettingsListener implements DialogInterface.OnClickListener {
    final BgRtCheck activity;

    PositiveSettingsListener(BgRtCheck activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.SetResultAndBroadcasting(93);
        activity.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        activity.finish();
    }
}
