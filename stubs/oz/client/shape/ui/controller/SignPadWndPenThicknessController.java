/*
 * Stand-in for a missing class of the report viewer SDK: the sign pad's pen thickness, per pen
 * mode (0 the normal pen).
 */
package oz.client.shape.ui.controller;

import android.util.SparseArray;

public class SignPadWndPenThicknessController {

	private final SparseArray<Float> thickness = new SparseArray<>();
	private int mode;

	/** Thickness of the current mode, 1 when not set. */
	public float getThickness() {
		return thickness.get(mode, 1.0f);
	}

	/** @param select whether mode becomes the current one */
	public void setThickness(int mode, float value, boolean select) {
		thickness.put(mode, value);
		if (select) {
			this.mode = mode;
		}
	}
}
