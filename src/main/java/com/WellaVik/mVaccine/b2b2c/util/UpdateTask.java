/*
 * Runs, off the calling thread, an optional quiet and forced update of the scanning engine, then a
 * control check whose findings go to the callbacks' listener. The update block runs only when the
 * updater reports both quiet and forced, and a failure anywhere in it is only logged. The control
 * check runs afterwards in every case, adding internal-check results when the option enables them.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.app.Activity;

import com.garvira.select.StringSelector;
import com.solrelia.smartmedic.ManagerController;
import com.solrelia.smartmedic.NetworkNotAvailableException;
import com.solrelia.smartmedic.SmartMedicUpdater;
import com.solrelia.smartmedic.core.SmartMedicUpdaterImpl;

import java.util.Set;

final class UpdateTask implements Runnable {

    final ActivityCheckCallbacks checkCallbacks;
    final Activity activity1;

    UpdateTask(ActivityCheckCallbacks callbacks, Activity activity) {
        checkCallbacks = callbacks;
        activity1 = activity;
    }

    @Override
    public void run()
    {
        try
        {
            SmartMedicUpdater smartMedicUpdater;
            smartMedicUpdater = new SmartMedicUpdaterImpl(checkCallbacks.application.getApplicationContext());
            boolean updateQuiet = smartMedicUpdater.isUpdateQuiet();
            boolean updateForced = smartMedicUpdater.isUpdateForced();

            // Both flags must be set; otherwise no download path, version or cache change is
            // applied and useLocalCheck is left as it was.
            if (updateQuiet && updateForced)
            {
                // A null or empty update URL leaves the updater's default download path in place.
                if (checkCallbacks.option.getCkRmUpdateUrl() != null && !"".equals(checkCallbacks.option.getCkRmUpdateUrl()))
                    smartMedicUpdater.setDownloadPath(checkCallbacks.option.getCkRmUpdateUrl());

                try {
                    String rootCheckVersion_name = checkCallbacks.application.getApplicationContext().getString
                            (
                            checkCallbacks.application.getApplicationContext().getResources().getIdentifier(RootCheckThread.decodeString(""), StringSelector.decodeString(""), checkCallbacks.application.getApplicationContext().getPackageName())
                            );
                    smartMedicUpdater.setLocalVersion(rootCheckVersion_name);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The update cache is cleared before the latest version is fetched. A missing
                // network during the readiness check is only logged, so useLocalCheck is still set
                // below.
                smartMedicUpdater.clearUpdateCache();
                smartMedicUpdater.getLatestVersion();

                try {
                    smartMedicUpdater.isDownloadReady();
                } catch (NetworkNotAvailableException e) {
                    e.printStackTrace();
                }

                CommonUtil.useLocalCheck = true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The control check runs even when the update block failed or was skipped.
        Set<String> checkrmControlIdentityMap = ManagerController.CheckRmControl(activity1);

        // When internal checking is enabled, its results are merged into the same set, so
        // identities found by both checks appear once.
        if (checkCallbacks.option.isInternalCheck())
        {
            Set<String> checkrmInternalIdentityMap =ManagerController.checkRmInternal(activity1);
            checkrmControlIdentityMap.addAll(checkrmInternalIdentityMap);
        }

        // Nothing is reported when both checks find nothing. Otherwise the listener gets the whole
        // set as one string in Set.toString form, for example "[a, b]", together with the
        // activity.
        if ( checkrmControlIdentityMap.size() > 0 )
        {
            checkCallbacks.listener.onDetected(checkrmControlIdentityMap.toString(), activity1);
        }
    }
}
