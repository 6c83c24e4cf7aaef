/*
 * Click handler for a list item that opens the URL held in a ConfigEntry's tag, choosing one of
 * two MvcScanUtil openers.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.view.View;

import com.WellaVik.mVaccine.b2b2c.util.BannerConstants;
import com.WellaVik.mVaccine.b2b2c.util.ConfigEntry;
import com.WellaVik.mVaccine.b2b2c.util.MvcScanUtil;

final class ListActionClickListener implements View.OnClickListener {
    final BackgroundScanActivity activity;
    final ConfigEntry item;

    ListActionClickListener(BackgroundScanActivity activity, ConfigEntry item) {
        this.activity = activity;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Tags that contain the decoded marker go to openBrowserUrl and all other tags go to
        // openUrl; both calls receive the application context rather than the activity.
        if (this.item.getTag().contains(BannerConstants.decode(""))) {
            MvcScanUtil.openBrowserUrl(this.activity.getApplicationContext(), this.item.getTag());
        } else {
            MvcScanUtil.openUrl(this.activity.getApplicationContext(), this.item.getTag());
        }
    }
}
