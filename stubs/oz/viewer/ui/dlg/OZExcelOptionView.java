/*
 * Stand-in for a missing class of the report viewer SDK: the Excel export option page (see OZOptionView).
 */
package oz.viewer.ui.dlg;

import android.content.Context;

public class OZExcelOptionView extends OZOptionView {

	public OZExcelOptionView(Context context) {
		super(context, "Excel");
	}
}
