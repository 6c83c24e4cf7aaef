package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

// Confirms the cure: the selected apps are uninstalled.
final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final ResultLogActivity activity;

    ConfirmClickListener(ResultLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.cureApp();
    }
}
