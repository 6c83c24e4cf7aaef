package com.WellaVik.mVaccine.b2b2c.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

// Hands the messages of the background scan to BackgroundScanActivity on the main thread.
final class BackgroundHandler extends Handler {
    final BackgroundScanActivity activity;

    BackgroundHandler(BackgroundScanActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleMessage(msg);
    }
}
