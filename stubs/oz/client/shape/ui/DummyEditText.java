/*
 * Stand-in for a missing class of the report viewer SDK: an invisible one-pixel EditText that
 * holds the soft keyboard for a text field while the field itself is not shown.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

class DummyEditText extends EditText {

	DummyEditText(ICEditWnd owner, Context context) {
		super(context);
		setAlpha(0);
		setLayoutParams(new FrameLayout.LayoutParams(1, 1));
		setBackground(null);
	}
}
