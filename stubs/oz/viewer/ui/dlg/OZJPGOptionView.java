/*
 * Stand-in for a missing class of the report viewer SDK: the JPG export option page (see OZOptionView).
 */
package oz.viewer.ui.dlg;

import android.content.Context;

public class OZJPGOptionView extends OZOptionView {

	public OZJPGOptionView(Context context) {
		super(context, "JPG");
	}
}
