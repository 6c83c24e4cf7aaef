/*
 * Click handler that passes a tap to the finish fragment, which ends the screen through
 * finishWithResult.
 */
package com.WellaVik.mVaccine.b2b2c.fragment;

import android.view.View;

final class FinishFragmentClickListener implements View.OnClickListener {

	final UiScanFinishFragment fragment;

	FinishFragmentClickListener(UiScanFinishFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		this.fragment.finishWithResult();
	}
}
