/*
 * Stand-in base for the report viewer SDK's message dialogs (about, alert, error): lines of text
 * and a button that closes the dialog.
 */
package oz.viewer.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.resource.OZAndroidResource;

abstract class OZMessageView extends LinearLayout {

	protected final Dialog dialog;

	OZMessageView(Context context, Dialog dialog) {
		super(context);
		this.dialog = dialog;
		setOrientation(VERTICAL);
	}

	protected void addLine(String text) {
		if (text != null && !text.isEmpty()) {
			TextView line = new TextView(getContext());
			line.setText(text);
			addView(line);
		}
	}

	/** The OK button: runs listener (if any) and closes the dialog. */
	protected void addOkButton(final View.OnClickListener listener) {
		Button ok = new Button(getContext());
		ok.setText(OZAndroidResource.getResource("ok.label"));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		addView(ok);
	}
}
