/*
 * Dialog button handler for BackgroundScanActivity that closes the dialog, ends the activity with
 * ROOTING_EXIT_APP and removes the notification with id 12345.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

import com.WellaVik.mVaccine.b2b2c.util.NotificationHelper2;
import com.solrelia.smartmedic.core.Constants;

final class FinishDialogListener implements DialogInterface.OnClickListener {
    final BackgroundScanActivity activity;

    FinishDialogListener(BackgroundScanActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.setResult(Constants.ROOTING_EXIT_APP);
        // The flag is set before finish(), so it is already true when the activity's closing
        // lifecycle callbacks run.
        this.activity.dialogConfirmed = true;
        this.activity.finish();
        // The application context is used here because the activity itself is already finishing.
        NotificationHelper2.cancelNotification(this.activity.getApplicationContext(), 12345);
    }
}
