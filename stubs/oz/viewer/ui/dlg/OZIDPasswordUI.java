/*
 * Stand-in for a missing class of the report viewer SDK: asks for the report server's ID and
 * password and hands them to the viewer (MainFrameView.nativOnSetIDPassword).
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

public class OZIDPasswordUI extends LinearLayout {

	public OZIDPasswordUI(Context context, final Dialog dialog, final MainFrameView frame) {
		super(context);
		setOrientation(VERTICAL);
		final EditText id = new EditText(context);
		id.setHint(OZAndroidResource.getResource("id.label"));
		final EditText password = new EditText(context);
		password.setHint(OZAndroidResource.getResource("password.label"));
		password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		addView(id);
		addView(password);
		LinearLayout buttons = new LinearLayout(context);
		for (final boolean ok : new boolean[] {true, false}) {
			Button b = new Button(context);
			b.setText(OZAndroidResource.getResource(ok ? "ok.label" : "cancel.label"));
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					frame.nativOnSetIDPassword(ok, id.getText().toString(), password.getText().toString());
					dialog.dismiss();
				}
			});
			buttons.addView(b);
		}
		addView(buttons);
	}
}
