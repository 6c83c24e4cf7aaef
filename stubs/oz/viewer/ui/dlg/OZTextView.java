/*
 * Stand-in for a missing class of the report viewer SDK: the viewer dialogs' label (black text).
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class OZTextView extends TextView {

	public OZTextView(Context context) {
		super(context);
		setTextColor(Color.BLACK);
	}
}
