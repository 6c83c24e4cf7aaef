/*
 * Logs a debug message, points the owner's handler at sealThread's handler for R.id.LinearLayout1,
 * and then restarts the camera preview.
 */
package oz.client.shape.ui;

import android.util.Log;

import co.kr.telrivik.msfa.R;

class PreviewRestartRunnable implements Runnable {
	final ICImagePickerWnd owner;
	PreviewRestartRunnable(ICImagePickerWnd wnd) {
		this.owner = wnd;
	}
	
	@Override
	public void run() {
		Log.d("OZViewer", "Got preview callback, but no handler or resolution available");
		owner.setHandler(owner.sealThread.getHandler(), R.id.LinearLayout1);
		owner.startCameraPreview(true);
	}
}
