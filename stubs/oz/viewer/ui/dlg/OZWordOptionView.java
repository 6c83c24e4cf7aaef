/*
 * Stand-in for a missing class of the report viewer SDK: the Word export option page (see OZOptionView).
 */
package oz.viewer.ui.dlg;

import android.content.Context;

public class OZWordOptionView extends OZOptionView {

	public OZWordOptionView(Context context) {
		super(context, "Word");
	}
}
