/*
 * Stand-in for a missing class of the report viewer SDK: the SVG export option page (see OZOptionView).
 */
package oz.viewer.ui.dlg;

import android.content.Context;

public class OZSVGOptionView extends OZOptionView {

	public OZSVGOptionView(Context context) {
		super(context, "SVG");
	}
}
