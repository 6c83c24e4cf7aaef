/*
 * Stand-in for a missing class of the report viewer SDK: the viewer dialogs' radio button, which
 * carries a value of its own (userId).
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.widget.RadioButton;

public class OZRadioButton extends RadioButton {

	private String userId;

	public OZRadioButton(Context context) {
		super(context);
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
