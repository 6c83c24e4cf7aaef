/*
 * Operations that a page view exposes for form input, signature, speech bubble and free-draw
 * modes, zoom flags, scale and size queries, and binding a page's data. PageBaseView implements
 * all of them by passing them to its work view.
 */
package com.rennedor.pdfform.engine;

public interface ReaderViewInterface {	
	public void setSignatureUIMode(boolean signatureUIMode);
	
	public boolean getSignatureUIMode();
	
	public void setSpeechBubbleMode(boolean speechBubbleMode);
	
	public boolean isSpeechBubbleMode();
	
	public void setInputMode(boolean inputMode);
	
	public boolean isInputMode();

	public void Clean();

	public void formDraw();

	public void CancelSigMode();

	public void setFreeDrawSize(int size);

	public void removeFreeDraw();

	public void clearFreeDraw();

	public void freeDrawStart();

	public void freeDrawEnd();

	public boolean isZoomMode();

	public void setZoomMode(boolean zoommode);
	
	public void setFreeDrawColor(int color);
	
	public float getImageScale();
	
	/**
	 * Binds a pager that holds the page's sizes, form items and annotations.
	 */
	public void setPage(MAPPager pager);

	public int getCurrImageWidth();

	public int getCurrImageHeight();
}
