/*
 * Dialog button handler that sends the user from the permission alert to a system screen for this
 * app, then closes the alert activity. It builds a data URI from a prefix string and the app's
 * package name, and if no activity can handle that intent it retries with the bare action alone.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.WellaVik.mVaccine.b2b2c.LogTags;
import com.WellaVik.mVaccine.b2b2c.util.ConfigEntry;
import com.solrelia.smartmedic.VLog;

final class AppSettingsClickListener implements android.content.DialogInterface.OnClickListener
{
    final PermissionAlertActivity activity;

    AppSettingsClickListener(PermissionAlertActivity permissionalertactivity)
    {
        super();
        activity = permissionalertactivity;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        try
        {
            VLog.print(PermissionAlertActivity.TAG, (new StringBuilder(LogTags.getString(""))).append(activity.getApplicationContext().getPackageName()).toString());
            // The same prefix-plus-package string that was logged above becomes the intent data,
            // so the opened screen is scoped to this package.
            Intent intent = new Intent(ConfigEntry.getString((Object) "")).setData(Uri.parse((new StringBuilder(LogTags.getString(""))).append(activity.getApplicationContext().getPackageName()).toString()));
            activity.startActivity(intent);
        }
        catch(ActivityNotFoundException activitynotfoundexception)
        {
            activitynotfoundexception.printStackTrace();
            // Fall back to the generic action when the package-specific screen is unavailable
            activity.startActivity(new Intent(ConfigEntry.getString((Object) "")));
        }
        // Reached after either successful start, so the alert closes behind the screen it
        // launched.
        activity.finish();
    }
}
