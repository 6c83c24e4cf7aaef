/*
 * Stand-in for a missing class of the report viewer SDK: the HTML export option page (see OZOptionView).
 */
package oz.viewer.ui.dlg;

import android.content.Context;

public class OZHTMLOptionView extends OZOptionView {

	public OZHTMLOptionView(Context context) {
		super(context, "HTML");
	}
}
