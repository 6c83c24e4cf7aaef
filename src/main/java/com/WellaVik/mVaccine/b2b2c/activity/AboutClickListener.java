package com.WellaVik.mVaccine.b2b2c.activity;

import android.view.View;

// Closes the About screen.
final class AboutClickListener implements View.OnClickListener {
    final BackgroundScanActivity activity;

    AboutClickListener(BackgroundScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
