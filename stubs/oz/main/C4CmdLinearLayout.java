/*
 * Stand-in for a missing class of the report viewer SDK: an OK/Cancel message with an icon.
 * Button types: 0 none, 1 OK (id 1), 2 Cancel (id 2), 3 Yes (id 1), 4 No (id 2).
 */
package oz.main;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.resource.OZAndroidResource;

public class C4CmdLinearLayout extends LinearLayout {

	private OnConfirmListener listener;

	public C4CmdLinearLayout(Context context) {
		super(context);
	}

	public void setOnConfirmResponse(OnConfirmListener listener) {
		this.listener = listener;
	}

	public void createCommandMsgUI(String title, String msg, Drawable icon, int leftBtnType, int rightBtnType) {
		removeAllViews();
		TextView titleView = new TextView(getContext());
		titleView.setText(title);
		addView(titleView);
		LinearLayout body = new LinearLayout(getContext());
		if (icon != null) {
			ImageView iconView = new ImageView(getContext());
			iconView.setImageDrawable(icon);
			body.addView(iconView);
		}
		TextView msgView = new TextView(getContext());
		msgView.setText(msg);
		body.addView(msgView);
		addView(body);
		LinearLayout buttons = new LinearLayout(getContext());
		addButton(buttons, leftBtnType);
		addButton(buttons, rightBtnType);
		addView(buttons);
	}

	private void addButton(LinearLayout row, int type) {
		if (type <= 0 || type > 4) {
			return;
		}
		final int id = (type == 1 || type == 3) ? 1 : 2;
		Button button = new Button(getContext());
		button.setText(OZAndroidResource.getResource(new String[] {"ok", "cancel", "yes", "no"}[type - 1] + ".label"));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onConfirmResponse(id);
				}
			}
		});
		row.addView(button);
	}
}
