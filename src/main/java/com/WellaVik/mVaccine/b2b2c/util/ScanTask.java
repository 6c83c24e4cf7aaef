/*
 * Decides on a worker thread whether a check is needed and reports a single boolean through the
 * listener's OnFinished. An existing scanner cache reports false at once. Otherwise, when the
 * native library is present, an update runs and the cache is checked again; when it is absent, a
 * scan for suspicious apps decides the result.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;

import com.WellaVik.mVaccine.b2b2c.LogTags;
import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.VLog;
import com.solrelia.smartmedic.core.SmartMedicScannerImpl;

final class ScanTask implements Runnable {
    final Context context1;
    final CommonUtil.CkEmListener ckEmListener;
    final String updateTarget;

    ScanTask(Context context, CommonUtil.CkEmListener listener, String target) {
        context1 = context;
        ckEmListener = listener;
        updateTarget = target;
    }

    @Override
    public void run()
    {
        try
        {
            SmartMedic.init(context1);
            SmartMedicScannerImpl smartMedicScannerImpl = new SmartMedicScannerImpl(context1);

            boolean bool = smartMedicScannerImpl.hasCache();
            VLog.d(CommonUtil.logTag, BannerConstants.decodeString("")+ bool);

            if (bool) {
                ckEmListener.OnFinished(false);
                return;
            }

            bool = SmartMedic.hasNativeLibrary(context1);
            VLog.d(CommonUtil.logTag, LogTags.decodeString("") +  bool);

            // Example: no cache, native library present, still no cache after the update, so bool
            // stays true and OnFinished(true) is reported below.
            if (bool) {
                MvcScanUtil.runSmartMedicUpdate(context1, updateTarget);

                // A new scanner instance is created so the cache check reflects the state after
                // the update.
                smartMedicScannerImpl = new SmartMedicScannerImpl(context1);
                boolean complete = smartMedicScannerImpl.hasCache();
                VLog.d(CommonUtil.logTag, BannerConstants.decodeString("") +  complete);

                if(complete) {
                    ckEmListener.OnFinished(false);
                    return;
                }

            } else {
                bool = MvcScanUtil.scanForSuspiciousApps(context1);
            }

            // bool here is either the native-library result or the result of the suspicious-app
            // scan.
            ckEmListener.OnFinished(bool);

        } catch (Exception e) {
            // Any exception on the path above is reported to the listener as false.
            e.printStackTrace();
            VLog.d(CommonUtil.logTag, "");
            ckEmListener.OnFinished(false);
        }
    }
}
