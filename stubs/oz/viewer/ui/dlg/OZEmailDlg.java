/*
 * Stand-in for a missing class of the report viewer SDK: the e-mail page of the save dialog, with
 * its dialog and its option dialog while open. Sending is the engine's (not rebuilt).
 */
package oz.viewer.ui.dlg;

import android.app.Dialog;
import android.content.Context;

public class OZEmailDlg extends OZOptionView {

	private Dialog dialog;
	public Dialog optionDialog;

	public OZEmailDlg(Context context) {
		super(context, "E-mail");
	}

	public Dialog getDialog() {
		return dialog;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}
}
