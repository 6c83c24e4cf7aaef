/*
 * Callback for annotation drawing start, end and erase, each with a page.
 */
package com.rennedor.pdfform.engine;

public interface OnAnnotDrawListener {
	public void onStartAnnot(int iPage);
	public void onEndAnnot(int iPage);
	public void onEraserAnnot(int iPage);
}
