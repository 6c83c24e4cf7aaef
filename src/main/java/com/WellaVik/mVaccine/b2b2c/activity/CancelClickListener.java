package com.WellaVik.mVaccine.b2b2c.activity;

import android.view.View;

// The cancel button of the result list acts as the back key.
final class CancelClickListener implements View.OnClickListener {
    final ResultLogActivity activity;

    CancelClickListener(ResultLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
