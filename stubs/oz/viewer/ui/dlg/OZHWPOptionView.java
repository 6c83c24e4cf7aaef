/*
 * Stand-in for a missing class of the report viewer SDK: the HWP export option page (see OZOptionView).
 */
package oz.viewer.ui.dlg;

import android.content.Context;

public class OZHWPOptionView extends OZOptionView {

	public OZHWPOptionView(Context context) {
		super(context, "HWP");
	}
}
