package com.WellaVik.mVaccine.b2b2c.fragment;

import android.content.DialogInterface;

// Answers of the scan dialogs: a notice or a warning the user accepts lets the waiting scan go on (scanState 1);
// a block, a failed start, a refused warning or a confirmed stop ends it (scanState 2) and closes the screen.
final class ScanDialogClickListener implements DialogInterface.OnClickListener {
	final ScanTask scanTask;
	final int actionId;

	ScanDialogClickListener(ScanTask scanTask, int actionId) {
		this.scanTask = scanTask;
		this.actionId = actionId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		switch (actionId) {
			case 95:
			case 961:
				scanTask.scanState = 1;
				break;
			case 8042:
				scanTask.alertShowing = false;
				break;
			case 8041:
				scanTask.alertShowing = false;
				if (scanTask.scanner != null) {
					scanTask.scanner.stop();
				}
				scanTask.cancel(true);
				close(1100);
				break;
			default:
				close(1200);
				break;
		}
	}

	private void close(int resultCode) {
		scanTask.scanState = 2;
		if (scanTask.fragment.getActivity() != null) {
			scanTask.fragment.getActivity().setResult(resultCode);
			scanTask.fragment.getActivity().finish();
		}
	}
}
