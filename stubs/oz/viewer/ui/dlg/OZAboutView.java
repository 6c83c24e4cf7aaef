/*
 * Stand-in for a missing class of the report viewer SDK: the viewer's about box.
 */
package oz.viewer.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import oz.main.MainFrameView;

public class OZAboutView extends OZMessageView {

	public OZAboutView(Context context, Dialog dialog, String title, String productName, String version,
			String copyRight, Bitmap icon, MainFrameView frame) {
		super(context, dialog);
		if (icon != null) {
			ImageView iconView = new ImageView(context);
			iconView.setImageBitmap(icon);
			addView(iconView);
		}
		addLine(title);
		addLine(productName);
		addLine(version);
		addLine(copyRight);
	}
}
