/*
 * Callback receiving two int scroll offsets and integer scroll-state changes.
 */
package com.rennedor.pdfform.engine;

public interface OnScrollStateListener {
	public void onScroll(int l, int t);
	public void onScrollStateChanged(int scrollState);
}
