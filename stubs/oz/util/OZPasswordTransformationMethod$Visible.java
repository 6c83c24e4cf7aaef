/*
 * Stand-in for a missing class of the report viewer SDK: a span that keeps the characters under it
 * readable for 1.5 seconds, while its transformer is attached to the text.
 */
package oz.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.style.UpdateLayout;

class OZPasswordTransformationMethod$Visible extends Handler implements UpdateLayout, Runnable {

	private final Spannable mText;
	final OZPasswordTransformationMethod mTransformer;

	OZPasswordTransformationMethod$Visible(Spannable text, OZPasswordTransformationMethod transformer) {
		super(Looper.getMainLooper());
		mText = text;
		mTransformer = transformer;
		postAtTime(this, SystemClock.uptimeMillis() + 1500);
	}

	@Override
	public void run() {
		mText.removeSpan(this);
	}
}
