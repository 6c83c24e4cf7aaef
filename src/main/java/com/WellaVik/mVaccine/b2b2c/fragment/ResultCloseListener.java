/*
 * On click, sets result code 1100 on the fragment's host activity and then finishes it, so the
 * result reaches the caller.
 */
package com.WellaVik.mVaccine.b2b2c.fragment;

import android.view.View;

final class ResultCloseListener implements View.OnClickListener {

	final UiScanResultFragment fragment;

	ResultCloseListener(UiScanResultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().setResult(1100);
		fragment.getActivity().finish();
	}
}
