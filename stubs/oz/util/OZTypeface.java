/*
 * Stand-in for a missing class of the report viewer SDK: the font a component is drawn with.
 */
package oz.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

public class OZTypeface {

	private final Typeface typeface;

	/** @param canvas the canvas the text goes to (kept for the SDK's signature) */
	public OZTypeface(Canvas canvas, Typeface typeface) {
		this.typeface = typeface == null ? Typeface.DEFAULT : typeface;
	}

	public Typeface getAndroidTypeface() {
		return typeface;
	}

	public void setTypefaceToPaint(Paint paint) {
		paint.setTypeface(typeface);
	}
}
