/*
 * Stand-in for a missing class of the report viewer SDK: the report parameter dialog's panel.
 */
package oz.viewer.ui.dlg;

import android.content.Context;

public class OZCParameterView extends OZSettingView {

	public OZCParameterView(Context context) {
		super(context);
	}
}
