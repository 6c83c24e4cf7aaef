/*
 * Stand-in for a missing class of the report viewer SDK: one report parameter of the parameter
 * panel, with its key, label and text.
 */
package oz.viewer.ui.main.overlay;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

abstract class AParameterManager$ParameterData {

	static final int TYPE_COMBOBOX = 1;

	private final Context context;
	private final int type;
	private final String key;
	private final String label;
	private final String text;
	private final int labelWidth;

	AParameterManager$ParameterData(Context context, int type, String key, String label, String text, int labelWidth) {
		this.context = context;
		this.type = type;
		this.key = key;
		this.label = label;
		this.text = text;
		this.labelWidth = labelWidth;
	}

	public String getKey() {
		return key;
	}

	public String getText() {
		return text;
	}

	/** The label, labelWidth dp wide. */
	public TextView getTitleView(Context c) {
		TextView title = new TextView(c);
		title.setText(label);
		title.setWidth(getMeasuredWidth());
		return title;
	}

	/** The label width in pixels. */
	public int getMeasuredWidth() {
		return Math.round(labelWidth * context.getResources().getDisplayMetrics().density);
	}

	public abstract String getTag();

	public abstract String getValue();

	public abstract View getFocusView();

	public abstract View getView();
}
