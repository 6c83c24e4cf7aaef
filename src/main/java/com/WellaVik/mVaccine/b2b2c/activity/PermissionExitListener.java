package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

// Closes the screen that explains a missing permission.
final class PermissionExitListener implements DialogInterface.OnClickListener {
    final PermissionAlertActivity activity;

    PermissionExitListener(PermissionAlertActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
