/*
 * Stand-in for a missing class of the report viewer SDK: the page setup dialog's panel.
 */
package oz.viewer.ui.dlg;

import android.content.Context;

public class OZPageSetupView extends OZSettingView {

	public OZPageSetupView(Context context) {
		super(context);
	}
}
