/*
 * A TimerTask that, when its timer fires, stops the rooting check thread through CommonUtil,
 * logging first when Global.debug is set.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.util.Log;

import com.WellaVik.mVaccine.b2b2c.LogTags;
import com.WellaVik.mVaccine.b2b2c.data.ScanOption;

import java.util.TimerTask;

final class RootCheckTask extends TimerTask {
    final RootCheckThread rootCheckThread;

    @Override
    public void run() {
        try {
            if (Global.debug) {
                Log.d(LogTags.decodeString(""), ScanOption.decodeString(""));
            }

            // Exceptions are only printed, so a failure cannot escape into the Timer's thread and
            // end that thread.
            CommonUtil.stopRootingCheckThread();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    RootCheckTask(RootCheckThread thread) {
        super();
        rootCheckThread = thread;
    }
}
