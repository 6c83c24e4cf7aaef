/*
 * Callback with no arguments, signalling that a page has been completed.
 */
package com.rennedor.pdfform.engine;

public interface OnCompletePageListener {
	public void onCompletedPage();
}
