/*
 * Stand-in for a missing class of the report viewer SDK: a row of a viewer dialog, horizontal or
 * vertical, optionally with its content centred.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

public class OZLinearLayout extends LinearLayout {

	public OZLinearLayout(Context context, boolean vertical) {
		this(context, vertical, false);
	}

	public OZLinearLayout(Context context, boolean vertical, boolean center) {
		super(context);
		setOrientation(vertical ? VERTICAL : HORIZONTAL);
		if (center) {
			setGravity(Gravity.CENTER);
		}
	}
}
