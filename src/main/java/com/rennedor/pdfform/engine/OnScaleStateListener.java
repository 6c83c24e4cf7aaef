/*
 * Callback receiving a float scale value when the scale changes.
 */
package com.rennedor.pdfform.engine;

public interface OnScaleStateListener {
	void onScale(float scale);
}
