/*
 * Defers a fragment switch: the scan task builds it with a code, value and extras, and run() hands
 * them to the host activity's setFragment.
 */
package com.WellaVik.mVaccine.b2b2c.fragment;

import com.WellaVik.mVaccine.b2b2c.activity.UiScanActivity;

final class SetFragmentRunnable implements Runnable {

	final ScanTask scanTask;

	final int code;
	final int value;
	final int[] extras;

	SetFragmentRunnable(ScanTask task, int code, int value, int[] extras) {
		this.scanTask = task;
		this.code = code;
		this.value = value;
		this.extras = extras;
	}

	@Override
	public void run() {
		((UiScanActivity) scanTask.fragment.getActivity()).setFragment(
			this.code, this.value, this.extras);
	}
}
