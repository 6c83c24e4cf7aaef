/*
 * OK-button handler for the result dialog with the same effect as the dismiss handler: close the
 * dialog, report the exit-app result code, and finish the activity.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

import com.solrelia.smartmedic.core.Constants;

final class ResultDialogOkListener implements android.content.DialogInterface.OnClickListener
{
    final ScanActivityHandler owner;

    ResultDialogOkListener(ScanActivityHandler scanactivityhandler)
    {
        super();
        owner = scanactivityhandler;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        // Same order as the dismiss handler: the code is set first so that finish delivers it.
        owner.activity.setResult(Constants.ROOTING_EXIT_APP);
        owner.activity.finish();
    }
}
