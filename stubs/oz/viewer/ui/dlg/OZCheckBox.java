/*
 * Stand-in for a missing class of the report viewer SDK: the viewer dialogs' check box (black text).
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.widget.CheckBox;

public class OZCheckBox extends CheckBox {

	public OZCheckBox(Context context) {
		super(context);
		setTextColor(Color.BLACK);
	}
}
