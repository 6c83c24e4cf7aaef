/*
 * Service binding callback shared by three activities: each constructor stores exactly one owner
 * and leaves the other two null. On connect, the binder is wrapped as an IMvcIsolService, stored
 * on whichever owner is set, and that owner's serviceBound flag is raised. On disconnect only the
 * flag is cleared, and the stored interface is left in place. Owners are checked in a fixed order,
 * ScanActivity, then UiScanActivity, then BackgroundScanActivity, which alone also gets a log
 * line.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.WellaVik.mVaccine.b2b2c.IMvcIsolService;
import com.WellaVik.mVaccine.b2b2c.util.DebugLog;
import com.garvira.select.StringSelector;
import com.solrelia.smartmedic.VLog;

final class MvcServiceConnection implements ServiceConnection {
    final BackgroundScanActivity activity;
    final UiScanActivity uiActivity;
    final ScanActivity scanActivity;

    MvcServiceConnection(BackgroundScanActivity activity) {
        this.activity = activity;
        this.uiActivity = null;
        this.scanActivity = null;
    }

    MvcServiceConnection(UiScanActivity uiActivity) {
        this.activity = null;
        this.uiActivity = uiActivity;
        this.scanActivity = null;
    }

    MvcServiceConnection(ScanActivity scanActivity) {
        this.activity = null;
        this.uiActivity = null;
        this.scanActivity = scanActivity;
    }

    @Override // android.content.ServiceConnection
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (this.scanActivity != null) {
            this.scanActivity.magiskService = IMvcIsolService.Stub.asInterface(binder);
            this.scanActivity.serviceBound = true;
            return;
        }
        if (this.uiActivity != null) {
            this.uiActivity.mvcIsolService = IMvcIsolService.Stub.asInterface(binder);
            this.uiActivity.serviceBound = true;
            return;
        }
        // Reached only through the BackgroundScanActivity constructor, since the other two owners
        // set their own field and return earlier.
        this.activity.mvcService = IMvcIsolService.Stub.asInterface(binder);
        this.activity.serviceBound = true;
        VLog.d(BackgroundScanActivity.logTag, DebugLog.decode((Object)""));
    }

    @Override // android.content.ServiceConnection
    public void onServiceDisconnected(ComponentName name) {
        if (this.scanActivity != null) {
            this.scanActivity.serviceBound = false;
            return;
        }
        if (this.uiActivity != null) {
            this.uiActivity.serviceBound = false;
            return;
        }
        this.activity.serviceBound = false;
        VLog.d(BackgroundScanActivity.logTag, StringSelector.decode(""));
    }
}
