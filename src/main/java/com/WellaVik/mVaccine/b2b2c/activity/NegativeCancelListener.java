package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

// Dismisses the retry question.
final class NegativeCancelListener implements DialogInterface.OnClickListener {
    final BgRtCheck activity;

    NegativeCancelListener(BgRtCheck activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
