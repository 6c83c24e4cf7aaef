/*
 * Stand-in for a missing class of the report viewer SDK: the data (HDM) save page of the save
 * dialog, with its file browser dialog. Whether the data save may close is the engine's answer
 * (nativeOnOK; libozrv, not rebuilt).
 */
package oz.viewer.ui.dlg;

import android.app.Dialog;
import android.content.Context;

public class OZHDMOptionView extends OZOptionView {

	private final OZSaveView saveView;
	/** The file browser dialog while open. */
	public Dialog browser;

	public OZHDMOptionView(Context context, OZSaveView saveView) {
		super(context, "HDM");
		this.saveView = saveView;
	}

	public native boolean nativeOnOK();
}
