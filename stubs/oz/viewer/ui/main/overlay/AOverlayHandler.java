/*
 * Stand-in for the report viewer SDK's overlay framework: repaints the viewer's overlay on the
 * main thread and keeps its busy state (the native engine shows a busy pointer while set).
 */
package oz.viewer.ui.main.overlay;

import android.os.Handler;
import android.os.Looper;

public class AOverlayHandler extends Handler {

	private final OverlayLayout layout;
	private boolean busy;

	AOverlayHandler(OverlayLayout layout) {
		super(Looper.getMainLooper());
		this.layout = layout;
	}

	public void sendSetBusyMouse(boolean busy) {
		this.busy = busy;
	}

	public boolean isBusy() {
		return busy;
	}

	public void repaint() {
		layout.postInvalidate();
	}
}
