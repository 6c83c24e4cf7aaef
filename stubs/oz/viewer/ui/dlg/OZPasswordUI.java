/*
 * Stand-in for a missing class of the report viewer SDK: asks for a document's password. The
 * viewer checks it (MainFrameView.nativOnPasswordConfirm); a wrong one keeps the dialog open.
 */
package oz.viewer.ui.dlg;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import oz.main.MainFrameView;
import oz.resource.OZAndroidResource;

public class OZPasswordUI extends LinearLayout {

	public OZPasswordUI(Context context, final Dialog dialog, final MainFrameView frame) {
		super(context);
		setOrientation(VERTICAL);
		final EditText password = new EditText(context);
		password.setHint(OZAndroidResource.getResource("password.label"));
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		addView(password);
		LinearLayout buttons = new LinearLayout(context);
		Button ok = new Button(context);
		ok.setText(OZAndroidResource.getResource("ok.label"));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (frame.nativOnPasswordConfirm(0, password.getText().toString())) {
					frame.nativOnPasswordOK(true);
					dialog.dismiss();
				} else {
					password.setText("");
				}
			}
		});
		Button cancel = new Button(context);
		cancel.setText(OZAndroidResource.getResource("cancel.label"));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				frame.nativOnPasswordOK(false);
				dialog.dismiss();
			}
		});
		buttons.addView(ok);
		buttons.addView(cancel);
		addView(buttons);
	}
}
