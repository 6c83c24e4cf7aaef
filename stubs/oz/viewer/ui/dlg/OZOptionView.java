/*
 * Stand-in base for the report viewer SDK's export option pages (PDF, HTML, image, office and text
 * formats) of the save dialog. Their settings are read and applied by the native engine, which is
 * not rebuilt, so each page is an empty panel titled with its format.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.widget.LinearLayout;

import oz.resource.OZAndroidResource;

abstract class OZOptionView extends LinearLayout {

	OZOptionView(Context context, String format) {
		super(context);
		setOrientation(VERTICAL);
		OZTextView title = new OZTextView(context);
		title.setText(format + " " + OZAndroidResource.getResource("option.text"));
		addView(title);
	}
}
