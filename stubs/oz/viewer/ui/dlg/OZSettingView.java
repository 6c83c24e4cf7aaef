/*
 * Stand-in base for the report viewer SDK's option dialogs (page setup, report parameters), whose
 * fields the native engine fills in and reads (not rebuilt): a panel bound to its dialog.
 */
package oz.viewer.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

abstract class OZSettingView extends LinearLayout {

	private Dialog dialog;

	OZSettingView(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	public Dialog getDialog() {
		return dialog;
	}

	/** Drops the fields (on dismiss). */
	public void removeAllFPO() {
		removeAllViews();
	}
}
