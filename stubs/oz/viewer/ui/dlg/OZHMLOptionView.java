/*
 * Stand-in for a missing class of the report viewer SDK: the HML export option page (see OZOptionView).
 */
package oz.viewer.ui.dlg;

import android.content.Context;

public class OZHMLOptionView extends OZOptionView {

	public OZHMLOptionView(Context context) {
		super(context, "HML");
	}
}
