/*
 * Runs the ScanTask's scanner on its own thread. It logs under the fragment's tag, then calls
 * scanWithRetry(false) only when a scanner exists; with a null scanner the run just logs.
 */
package com.WellaVik.mVaccine.b2b2c.fragment;

import com.WellaVik.mVaccine.b2b2c.util.RootCheckThread;
import com.solrelia.smartmedic.VLog;

final class ScanLogThread extends Thread {

	final ScanTask scanTask;

	@Override
	public void run() {
		VLog.log(scanTask.fragment.tag, RootCheckThread.getRootTag((Object) ""));
		if(scanTask.scanner != null) {
			scanTask.scanner.scanWithRetry(false);
		}
	}

	ScanLogThread(ScanTask scanTask) {
		super();
		this.scanTask = scanTask;
	}
}
