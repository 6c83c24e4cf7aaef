package com.WellaVik.mVaccine.b2b2c.util;

import android.app.Activity;

import com.garvira.select.StringSelector;
import com.solrelia.smartmedic.ManagerController;
import com.solrelia.smartmedic.NetworkNotAvailableException;
import com.solrelia.smartmedic.SmartMedicUpdater;
import com.solrelia.smartmedic.core.SmartMedicUpdaterImpl;

import java.util.Set;

final class UpdateTask implements Runnable {

    final CheckCallbacks checkCallbacks;
    final Activity activity1;

    UpdateTask(CheckCallbacks callbacks, Activity activity) {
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
            boolean updateQuiet = smartMedicUpdater.m_5();
            boolean updateForced = smartMedicUpdater.i_4();

            if (updateQuiet && updateForced)
            {
                if (checkCallbacks.option.getCkRmUpdateUrl() != null && !"".equals(checkCallbacks.option.getCkRmUpdateUrl()))
                    smartMedicUpdater.m(checkCallbacks.option.getCkRmUpdateUrl());

                try {
                    String rootCheckVersion_name = checkCallbacks.application.getApplicationContext().getString
                            (
                            checkCallbacks.application.getApplicationContext().getResources().getIdentifier(RootCheckThread.decodeString(""), StringSelector.decodeString(""), checkCallbacks.application.getApplicationContext().getPackageName())
                            );
                    smartMedicUpdater.anyValidIdentifierName(rootCheckVersion_name);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                smartMedicUpdater.i_3();
                smartMedicUpdater.m_4();

                try {
                    smartMedicUpdater.L_3();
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

        Set<String> checkrmControlIdentityMap = ManagerController.CheckRmControl(activity1);

        if (checkCallbacks.option.isInternalCheck())
        {
            Set<String> checkrmInternalIdentityMap =ManagerController.checkRmInternal(activity1);
            checkrmControlIdentityMap.addAll(checkrmInternalIdentityMap);
        }

        if ( checkrmControlIdentityMap.size() > 0 )
        {
            checkCallbacks.listener.onDetected(checkrmControlIdentityMap.toString(), activity1);
        }
    }
}
