package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;

// Runs the emulator check off the caller's thread and reports it to the listener.
final class EmulatorCheckRunnable implements Runnable {
    final Context context;
    final CommonUtil.CkEmListener listener;
    final String packageName;

    EmulatorCheckRunnable(Context context, CommonUtil.CkEmListener listener, String packageName) {
        this.context = context;
        this.listener = listener;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        listener.OnFinished(MvcScanUtil.isEmulator(context));
    }
}
