/*
 * Stand-in for a missing class of the report viewer SDK: the PNG export option page (see OZOptionView).
 */
package oz.viewer.ui.dlg;

import android.content.Context;

public class OZPNGOptionView extends OZOptionView {

	public OZPNGOptionView(Context context) {
		super(context, "PNG");
	}
}
