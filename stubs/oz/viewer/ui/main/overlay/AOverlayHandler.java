/*
 * Stand-in for the report viewer SDK's overlay framework: repaints the viewer's overlay on the
 * main thread. The busy pointer is the native engine's, so its state is not kept.
 */
package oz.viewer.ui.main.overlay;

import android.os.Handler;
import android.os.Looper;

public class AOverlayHandler extends Handler {

	private final OverlayLayout layout;

	AOverlayHandler(OverlayLayout layout) {
		super(Looper.getMainLooper());
		this.layout = layout;
	}

	public void sendSetBusyMouse(boolean busy) {
	}

	public void repaint() {
		layout.postInvalidate();
	}
}
