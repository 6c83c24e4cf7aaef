/*
 * Stand-in for a missing class of the report viewer SDK: the MHT export option page (see OZOptionView).
 */
package oz.viewer.ui.dlg;

import android.content.Context;

public class OZMHTOptionView extends OZOptionView {

	public OZMHTOptionView(Context context) {
		super(context, "MHT");
	}
}
