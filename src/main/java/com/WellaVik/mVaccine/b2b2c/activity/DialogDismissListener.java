/*
 * Dialog button handler that dismisses the dialog whichever button was pressed; it holds the
 * VersionInfoClickListener passed to its constructor.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    final VersionInfoClickListener owner;

    DialogDismissListener(VersionInfoClickListener owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
