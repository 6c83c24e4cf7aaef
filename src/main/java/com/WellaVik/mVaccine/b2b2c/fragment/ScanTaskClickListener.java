package com.WellaVik.mVaccine.b2b2c.fragment;

import android.view.View;

// A tap on the scan icon asks whether the scan should stop.
final class ScanTaskClickListener implements View.OnClickListener {
	final ScanTask scanTask;

	ScanTaskClickListener(ScanTask scanTask) {
		this.scanTask = scanTask;
	}

	@Override
	public void onClick(View view) {
		if (scanTask.scanning && !scanTask.alertShowing) {
			scanTask.onScanCanceledRunnable.run();
		}
	}
}
