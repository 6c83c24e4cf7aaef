/*
 * Click handler that reads the locally stored pattern and engine versions through CommonUtil and
 * shows them in an AlertDialog built on the UiScanActivity.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.app.AlertDialog;
import android.view.View;

import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.WellaVik.mVaccine.b2b2c.util.RootCheckThread;
import com.garvira.select.StringSelector;

final class VersionInfoClickListener implements View.OnClickListener {
    final UiScanActivity activity;

    VersionInfoClickListener(UiScanActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        String patternVersion = CommonUtil.getLocalPatternVersion(this.activity.getApplicationContext());
        String engineVersion = CommonUtil.getLocalEngineVersion(this.activity.getApplicationContext());
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(StringSelector.decode(""));
        // The positive button gets a DialogDismissListener that wraps this listener.
        builder.setPositiveButton(RootCheckThread.decode((Object)""), new DialogDismissListener(this));
        // The message joins a decoded label, the pattern version, a decoded separator and the
        // engine version, in that order, so versions P and E appear as label, P, separator, E.
        builder.setMessage(new StringBuilder().insert(0, StringSelector.decode("")).append(patternVersion).append(RootCheckThread.decode((Object)"")).append(engineVersion).toString());
        builder.show();
    }
}
