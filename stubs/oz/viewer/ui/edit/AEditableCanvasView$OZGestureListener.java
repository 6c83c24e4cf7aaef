/*
 * Stand-in for a missing class of the report viewer SDK: a double tap on the editor canvas
 * returns it to its normal size.
 */
package oz.viewer.ui.edit;

import android.view.GestureDetector;
import android.view.MotionEvent;

class AEditableCanvasView$OZGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final AEditableCanvasView canvas;

	AEditableCanvasView$OZGestureListener(AEditableCanvasView canvas) {
		this.canvas = canvas;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		canvas.setCanvasScale(1.0f);
		canvas.invalidate();
		return true;
	}
}
