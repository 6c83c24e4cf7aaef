/*
 * Stand-in for a missing class of the report viewer SDK: an alert with a title, a message and OK.
 */
package oz.viewer.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class OZAlertMsgUI extends OZMessageView {

	public OZAlertMsgUI(Context context, Dialog dialog, String title, String msg, View.OnClickListener buttonClickEvent) {
		super(context, dialog);
		addLine(title);
		addLine(msg);
		addOkButton(buttonClickEvent);
	}
}
