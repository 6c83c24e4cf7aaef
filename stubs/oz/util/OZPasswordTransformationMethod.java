/*
 * Stand-in for a missing class of the report viewer SDK: a password transformation with a chosen
 * mask character ('\0' for DOT) that shows each newly typed character for a moment.
 */
package oz.util;

import android.text.Spannable;
import android.text.Spanned;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

public class OZPasswordTransformationMethod extends PasswordTransformationMethod {

	static final char DOT = '\u2022';

	private final char mPasswordChar;

	public OZPasswordTransformationMethod(char passwordChar) {
		mPasswordChar = passwordChar;
	}

	@Override
	public CharSequence getTransformation(CharSequence source, View view) {
		super.getTransformation(source, view);
		return new OZPasswordTransformationMethod$PasswordCharSequence(source, mPasswordChar);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		super.onTextChanged(s, start, before, count);
		if (s instanceof Spannable && count > 0) {
			Spannable sp = (Spannable) s;
			for (OZPasswordTransformationMethod$Visible old : sp.getSpans(0, sp.length(), OZPasswordTransformationMethod$Visible.class)) {
				sp.removeSpan(old);
			}
			sp.setSpan(new OZPasswordTransformationMethod$Visible(sp, this), start, start + count,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}
}
