package com.WellaVik.mVaccine.b2b2c.activity;

import android.view.View;

// The cancel button of the result list acts as the back key; that of the scan notice closes the notice.
final class CancelClickListener implements View.OnClickListener {
    final ResultLogActivity activity;
    final ScanActivityHandler handler;

    CancelClickListener(ResultLogActivity activity) {
        this.activity = activity;
        this.handler = null;
    }

    CancelClickListener(ScanActivityHandler handler) {
        this.activity = null;
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        if (handler != null) {
            handler.activity.dialog.dismiss();
            return;
        }
        activity.onBackPressed();
    }
}
