/*
 * Stand-in for a missing class of the report viewer SDK: the OZD (viewer document) save page of
 * the save dialog (see OZOptionView).
 */
package oz.viewer.ui.dlg;

import android.content.Context;

public class OZOZDView extends OZOptionView {

	public OZOZDView(Context context) {
		super(context, "OZD");
	}
}
