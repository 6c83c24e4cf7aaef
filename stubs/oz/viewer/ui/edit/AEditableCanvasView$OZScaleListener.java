/*
 * Stand-in for a missing class of the report viewer SDK: pinching the editor canvas zooms it
 * between 1x and 5x.
 */
package oz.viewer.ui.edit;

import android.view.ScaleGestureDetector;

class AEditableCanvasView$OZScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	private final AEditableCanvasView canvas;

	AEditableCanvasView$OZScaleListener(AEditableCanvasView canvas) {
		this.canvas = canvas;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		canvas.setCanvasScale(Math.max(1.0f, Math.min(5.0f, canvas.getCanvasScale() * detector.getScaleFactor())));
		canvas.invalidate();
		return true;
	}
}
