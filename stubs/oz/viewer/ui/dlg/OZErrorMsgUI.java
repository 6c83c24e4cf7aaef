/*
 * Stand-in for a missing class of the report viewer SDK: an error message with its title (1),
 * message (2) and help text (3), and OK.
 */
package oz.viewer.ui.dlg;

import android.app.Dialog;
import android.content.Context;

public class OZErrorMsgUI extends OZMessageView {

	private final String[] texts = new String[4];

	public OZErrorMsgUI(Context context, Dialog dialog) {
		super(context, dialog);
	}

	public void setComponentText(int index, String text) {
		texts[index] = text;
	}

	/** Builds the view from the texts set so far. */
	public void init() {
		removeAllViews();
		for (int i = 1; i < texts.length; i++) {
			addLine(texts[i]);
		}
		addOkButton(null);
	}
}
