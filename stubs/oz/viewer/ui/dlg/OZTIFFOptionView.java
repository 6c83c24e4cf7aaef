/*
 * Stand-in for a missing class of the report viewer SDK: the TIFF export option page (see OZOptionView).
 */
package oz.viewer.ui.dlg;

import android.content.Context;

public class OZTIFFOptionView extends OZOptionView {

	public OZTIFFOptionView(Context context) {
		super(context, "TIFF");
	}
}
