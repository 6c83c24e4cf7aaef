package com.WellaVik.mVaccine.b2b2c.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.WellaVik.mVaccine.b2b2c.IMvcIsolService;

// Connection of a headless scan to the isolated Magisk check service.
final class IsolServiceConnection implements ServiceConnection {
    final ScanController controller;

    IsolServiceConnection(ScanController controller) {
        this.controller = controller;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        controller.service = IMvcIsolService.Stub.asInterface(binder);
        controller.rootCheckPending = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        controller.rootCheckPending = false;
        controller.service = null;
    }
}
