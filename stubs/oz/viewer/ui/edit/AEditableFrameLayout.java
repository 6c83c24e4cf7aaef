/*
 * Stand-in for a missing class of the report viewer SDK: a layer of the editor that knows its editor.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.widget.FrameLayout;

public class AEditableFrameLayout extends FrameLayout {

	private final AEditableBaseView baseView;

	public AEditableFrameLayout(Context context, AEditableBaseView baseView) {
		super(context);
		this.baseView = baseView;
	}

	public AEditableBaseView getBaseView() {
		return baseView;
	}
}
