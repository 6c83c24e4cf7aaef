/*
 * Stand-in for a missing class of the report viewer SDK: the PDF export option page (see OZOptionView).
 */
package oz.viewer.ui.dlg;

import android.content.Context;

public class OZPDFOptionView extends OZOptionView {

	public OZPDFOptionView(Context context) {
		super(context, "PDF");
	}
}
