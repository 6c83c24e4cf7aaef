/*
 * Stand-in for the report viewer SDK's page host (OZPageView), whose drawing and printing run in
 * the native engine (libozrv, not rebuilt: the native* methods stay native). It holds the input
 * component views of the page with the zoom scale and scroll state they read and set.
 */
package oz.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;

import oz.client.shape.ui.FindComponentSelector;
import oz.client.shape.ui.ICEditWnd;
import oz.client.shape.ui.OZComponent;
import oz.client.shape.ui.OZInputComponent;

public class OZPageView extends FrameLayout {

	private float zoomScale = 1.0f;
	private float scrollSizeX;
	private float scrollSizeY;
	private int userOffSetX;
	private int userOffSetY;

	public OZPageView(Context context) {
		super(context);
	}

	public native void nativeSetPrintPage(String type, String range, boolean isPreview);

	public native void nativeOnPrintPage(Canvas canvas, int pageIndex, int width, int height);

	public native void nativeOnPrintFinish();

	public native void nativeOnCancel();

	public native void nativeSetPrintParam(int pagesInOne, int pageOrder, int pageOrient, boolean isHandout);

	public native boolean nativeHasInvalidImgOrScript();

	/** A font file as a Typeface of the given style; the default face when the file is missing. */
	public static Typeface getTypeface(String path, int style) {
		if (path != null && new File(path).isFile()) {
			return Typeface.create(Typeface.createFromFile(path), style);
		}
		return Typeface.defaultFromStyle(style);
	}

	public float getZoomScale() {
		return zoomScale;
	}

	public void setZoomScale(float scale) {
		zoomScale = scale;
	}

	public float getScrollSizeX() {
		return scrollSizeX;
	}

	public float getScrollSizeY() {
		return scrollSizeY;
	}

	public void setScrollSize(boolean refresh, float x, float y) {
		scrollSizeX = x;
		scrollSizeY = y;
		if (refresh) {
			invalidate();
		}
	}

	/** The scroll position and the sign pad zoom are the engine's drawing; nothing reads them back. */
	public void setScrollPositionX(float x) {
	}

	public void setScrollPositionY(float y) {
	}

	public void setSignPadAnimation(boolean on) {
	}

	/** Called when a zoom animation ends; the page is drawn again. */
	public void onEndZoom(boolean refresh) {
		if (refresh) {
			invalidate();
		}
	}

	public int getUserOffSetX() {
		return userOffSetX;
	}

	public int getUserOffSetY() {
		return userOffSetY;
	}

	private boolean notInvalidate;

	/** The first component (the top-most first when fromTop) that selector accepts, or null. */
	public OZComponent findComp(FindComponentSelector selector, boolean fromTop) {
		int n = getChildCount();
		for (int k = 0; k < n; k++) {
			View child = getChildAt(fromTop ? n - 1 - k : k);
			if (child instanceof OZComponent
					&& selector.onFoundComponent((OZComponent) child, child.getLeft(), child.getTop(), child.getRight(), child.getBottom())) {
				return (OZComponent) child;
			}
		}
		return null;
	}

	/** Hands each input component to listener until it returns true; true if one did. */
	public boolean findCompWnd(OZPageView$OnFindCompWndListenerBase listener) {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof OZInputComponent && listener.OnFind(this, (OZInputComponent) getChildAt(i))) {
				return true;
			}
		}
		return false;
	}

	/** The text field whose EditText is shown on the page; no caller asks for it back. */
	public void setShowEdit(ICEditWnd edit) {
	}

	/** No video component plays on this page host, so there is nothing to stop. */
	public void closeVideoPlayingComponent() {
	}

	/** The page here does not scroll by itself, so there is no scroll event to hold back. */
	public void beginIgnoreScrollEvent() {
	}

	/** While set, the page is not drawn again (during a sign pad zoom). */
	public void isNotInvalidate(boolean on) {
		notInvalidate = on;
	}

	@Override
	public void invalidate() {
		if (!notInvalidate) {
			super.invalidate();
		}
	}

	/** Drops every component view of the page. */
	public void removeAllObject() {
		removeAllViews();
	}
}
