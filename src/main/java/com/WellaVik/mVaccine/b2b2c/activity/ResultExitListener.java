package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

final class ResultExitListener implements DialogInterface.OnClickListener {
    final ScanActivityHandler handler;

    ResultExitListener(ScanActivityHandler handler) {
        this.handler = handler;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.handler.activity.setResult(1240);
        this.handler.activity.finish();
    }
}
