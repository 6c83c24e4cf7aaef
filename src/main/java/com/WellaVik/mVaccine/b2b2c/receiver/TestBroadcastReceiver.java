/*
 * Debug-only listener: it logs every received action and, for the realtime virus detection action,
 * also logs one string extra; outside debug builds it does nothing.
 */
package com.WellaVik.mVaccine.b2b2c.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.WellaVik.mVaccine.b2b2c.util.BannerConstants;
import com.WellaVik.mVaccine.b2b2c.util.Global;
import com.WellaVik.mVaccine.b2b2c.util.RootCheckThread;

public final class TestBroadcastReceiver extends BroadcastReceiver {
    private static String LOG_TAG;
    public static final String REALTIME_VIRUS_DETECTED = "com.WellaVik.mVaccine.b2b2c.action.REALTIME_VIRUS_DETECTED";

    static {
        LOG_TAG = "TestBroadcastReceiver";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Global.debug) {
            Log.d(LOG_TAG, BannerConstants.select((Object) "") + intent.getAction());
        }
        // The literal matches REALTIME_VIRUS_DETECTED; any other action stops here.
        if (!"com.WellaVik.mVaccine.b2b2c.action.REALTIME_VIRUS_DETECTED".equals(intent.getAction())) return;
        {
            // The extra is read only for debug logging, so non-debug builds return before touching
            // it.
            if (!Global.debug) return;
            {
                Log.d(LOG_TAG, RootCheckThread.select("") + intent.getStringExtra(BannerConstants.select((Object) "")));
                return;
            }
        }
    }
}
