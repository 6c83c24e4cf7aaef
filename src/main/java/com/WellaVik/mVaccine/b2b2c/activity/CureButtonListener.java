/*
 * View click handler that forwards every click to cureApp on the ResultLogActivity it was built
 * with, adding no logic of its own.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.view.View;

final class CureButtonListener implements View.OnClickListener {
    final ResultLogActivity activity;

    CureButtonListener(ResultLogActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.cureApp();
    }
}
