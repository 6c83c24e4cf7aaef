/*
 * Stand-in for a missing class of the report viewer SDK: the input dialog of a component, built
 * on OZDialogBuilder's layouts: a title row (11100, title in 11120), the body (12000) and a button
 * row (11210 left, 11220 middle, 11230 right).
 */
package oz.client.shape.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.util.OZButton;
import oz.util.OZDialogBuilder;

public class OZInputComponentDialogBuilder extends OZDialogBuilder {

	private final OZInputComponent component;
	private boolean useCustomView;
	private LinearLayout root;
	private Dialog dialog;

	public OZInputComponentDialogBuilder(OZInputComponent component, Context context) {
		super(context);
		this.component = component;
	}

	public void setUseCustomView(boolean use) {
		useCustomView = use;
	}

	public void addButton(OZButton button, int layoutId, final DialogInterface.OnClickListener listener) {
		addButton(button, layoutId, wrap(listener, DialogInterface.BUTTON_NEUTRAL));
	}

	public void addPrevNextButton(OZButton prev, OZButton next, int prevLayoutId, int nextLayoutId,
			DialogInterface.OnClickListener prevListener, DialogInterface.OnClickListener nextListener) {
		addPrevNextButton(prev, next, prevLayoutId, nextLayoutId, wrap(prevListener, DialogInterface.BUTTON_NEGATIVE),
				wrap(nextListener, DialogInterface.BUTTON_POSITIVE));
	}

	public void addPrevNextButton(OZButton prev, OZButton next, int prevLayoutId, int nextLayoutId,
			View.OnClickListener prevListener, View.OnClickListener nextListener) {
		addButton(prev, prevLayoutId, prevListener);
		addButton(next, nextLayoutId, nextListener);
	}

	private View.OnClickListener wrap(final DialogInterface.OnClickListener listener, final int which) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(dialog, which);
				}
			}
		};
	}

	private LinearLayout row(int id, int orientation) {
		LinearLayout row = new LinearLayout(getContext());
		row.setId(id);
		row.setOrientation(orientation);
		row.setGravity(Gravity.CENTER_VERTICAL);
		return row;
	}

	@Override
	public View createCustomView() {
		root = row(OZ_DIALOG_LAYOUT_DEFAULT, LinearLayout.VERTICAL);
		LinearLayout titleRow = row(OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP, LinearLayout.HORIZONTAL);
		LinearLayout titleMiddle = row(OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_MIDDLE, LinearLayout.HORIZONTAL);
		titleMiddle.setGravity(getTitleTextAlign());
		TextView title = new TextView(getContext());
		title.setText(getTitle());
		title.setTextSize(getTitleTextSize());
		if (getTitleTextColor() != 0) {
			title.setTextColor(getTitleTextColor());
		}
		titleMiddle.addView(title);
		titleRow.addView(row(OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_LEFT, LinearLayout.HORIZONTAL));
		titleRow.addView(titleMiddle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		titleRow.addView(row(OZ_DIALOG_LAYOUT_CUSTOM_TITLE_TOP_RIGHT, LinearLayout.HORIZONTAL));
		LinearLayout body = row(OZ_DIALOG_LAYOUT_CUSTOM_BOTTOM, LinearLayout.VERTICAL);
		LinearLayout buttons = row(OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM, LinearLayout.HORIZONTAL);
		buttons.addView(row(OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_LEFT, LinearLayout.HORIZONTAL));
		buttons.addView(row(OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_MIDDLE, LinearLayout.HORIZONTAL),
				new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		buttons.addView(row(OZ_DIALOG_LAYOUT_CUSTOM_TITLE_BOTTOM_RIGHT, LinearLayout.HORIZONTAL));
		if ((getUseCustomTitle() & CUSTOM_TITLE_TOP) != 0) {
			root.addView(titleRow);
		}
		root.addView(body);
		root.addView(buttons);
		CreateAddView(null, root, null, true);
		CreateAddView(null, root, null, false);
		return root;
	}

	@Override
	protected ViewGroup getLayout(int layout) {
		return root == null ? null : (ViewGroup) root.findViewById(layout);
	}

	@Override
	protected View getView(int layout) {
		return root == null ? null : root.findViewById(layout);
	}

	/** The dialog with the queued views; it is not shown yet. */
	public Dialog create() {
		dialog = new Dialog(getContext());
		if (!useCustomView) {
			dialog.setTitle(getTitle());
		} else {
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		View content = createCustomView();
		dialog.setContentView(content);
		if (getMinWidth() > 0) {
			content.setMinimumWidth(getMinWidth());
		}
		return dialog;
	}
}
