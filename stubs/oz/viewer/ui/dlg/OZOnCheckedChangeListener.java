/*
 * Stand-in for a missing interface of the report viewer SDK: check box ids the viewer dialogs'
 * check listeners tell apart.
 */
package oz.viewer.ui.dlg;

import android.widget.CompoundButton;

public interface OZOnCheckedChangeListener extends CompoundButton.OnCheckedChangeListener {

	/** The print dialog's "hand-out" check box. */
	int PRINT_CHECK = 0x4F5A0001;
}
