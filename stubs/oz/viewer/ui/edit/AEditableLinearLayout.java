/*
 * Stand-in for a missing class of the report viewer SDK: a row of the editor that knows its editor.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.widget.LinearLayout;

public class AEditableLinearLayout extends LinearLayout {

	private final AEditableBaseView baseView;

	public AEditableLinearLayout(Context context, AEditableBaseView baseView) {
		super(context);
		this.baseView = baseView;
	}

	public AEditableBaseView getBaseView() {
		return baseView;
	}
}
