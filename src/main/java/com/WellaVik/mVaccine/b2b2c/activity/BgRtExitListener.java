/*
 * Dialog button handler that dismisses the dialog and passes result code 1220 both to setResult
 * and to SetResultAndBroadcasting on the owning BgRtCheck, then finishes it.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

final class BgRtExitListener implements DialogInterface.OnClickListener {
    final BgRtCheck check;

    BgRtExitListener(BgRtCheck check) {
        this.check = check;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.check.setResult(1220);
        this.check.SetResultAndBroadcasting(1220);
        this.check.finish();
    }
}
