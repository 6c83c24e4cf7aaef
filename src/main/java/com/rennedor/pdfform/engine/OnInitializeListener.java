/*
 * Callback with no arguments, signalling that the page view has been initialized.
 */
package com.rennedor.pdfform.engine;

public interface OnInitializeListener {
	public void onInitialized();
}
