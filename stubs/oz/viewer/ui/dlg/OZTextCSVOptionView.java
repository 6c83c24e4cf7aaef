/*
 * Stand-in for a missing class of the report viewer SDK: the CSV export option page (see OZOptionView).
 */
package oz.viewer.ui.dlg;

import android.content.Context;

public class OZTextCSVOptionView extends OZOptionView {

	public OZTextCSVOptionView(Context context) {
		super(context, "CSV");
	}
}
