/*
 * Operations PDFViewer passes through to its page view: loading a page, cleanup and image
 * size/scale.
 */
package com.rennedor.pdfformviewer.engine;

public interface PDFViewerInterface {
	void movePage( int page );
	void Clean();
	float getImageScale();
	int getCurrImageWidth();
	int getCurrImageHeight();
}
