/*
 * Pushes scan progress from messages into the ScanTask's progress dialog, on the thread that owns
 * this Handler. Each message carries a Bundle in obj. When that Bundle holds the expected key, the
 * handler reads an int progress from it, shows the dialog if it is hidden, and sets the progress.
 */
package com.WellaVik.mVaccine.b2b2c.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.WellaVik.mVaccine.b2b2c.activity.UiScanActivity;
import com.WellaVik.mVaccine.b2b2c.data.CheckRemoteOption;

final class ProgressHandler extends Handler {

	final ScanTask scanTask;

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = (Bundle) msg.obj;
		if(bundle != null) {
			if(bundle.containsKey(com.WellaVik.mVaccine.b2b2c.util.ConfigEntry.getConfigValue((Object) ""))) {
				int nProgress = bundle.getInt(CheckRemoteOption.getRemoteOption(""));
				// The update is skipped once the hosting activity is finishing, so the dialog is
				// not shown on a closing window.
				if(!((UiScanActivity) scanTask.fragment.getActivity()).isFinishing()) {
					if(scanTask.progressDialog != null) {
						
						if(!scanTask.progressDialog.isShowing()) {
							scanTask.progressDialog.show();
						}
						
						scanTask.progressDialog.setProgress(nProgress);
					}
				}
			}
		}
	}

	ProgressHandler(ScanTask scanTask) {
		super();
		this.scanTask = scanTask;
	}
}
