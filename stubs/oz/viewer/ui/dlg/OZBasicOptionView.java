/*
 * Stand-in for a missing class of the report viewer SDK: the basic option page of the save dialog
 * (see OZOptionView), bound to its save view.
 */
package oz.viewer.ui.dlg;

import android.content.Context;

public class OZBasicOptionView extends OZOptionView {

	private OZSaveView saveView;

	public OZBasicOptionView(Context context) {
		super(context, "");
	}

	public void setSaveView(OZSaveView saveView) {
		this.saveView = saveView;
	}
}
