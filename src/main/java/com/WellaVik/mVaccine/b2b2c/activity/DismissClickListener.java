package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

// Keeps the result list open.
final class DismissClickListener implements DialogInterface.OnClickListener {
    final ResultLogActivity activity;

    DismissClickListener(ResultLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
