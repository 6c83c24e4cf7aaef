/*
 * Stand-in for a missing class of the report viewer SDK: the PPT export option page (see OZOptionView).
 */
package oz.viewer.ui.dlg;

import android.content.Context;

public class OZPPTOptionView extends OZOptionView {

	public OZPPTOptionView(Context context) {
		super(context, "PPT");
	}
}
