/*
 * Stand-in for a missing class of the report viewer SDK: helpers that build the viewer dialogs'
 * common parts (title bar, separators, labelled check box and spinner) and file-type helpers.
 */
package oz.viewer.ui.dlg;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import oz.resource.OZAndroidResource;

public class OZUtilView {

	/** What a dialog's title bar shows: the title, a close button and an optional OK button. */
	public static class TitleViewOption {
		public final ViewGroup parent;
		public final String title;
		public final View.OnClickListener closeListener;
		public final View.OnClickListener okListener;
		public boolean visibleOkBtn = true;
		public float titleTextSize = 18;
		/** Title size when the viewer language is Japanese. */
		public float titleTextSize_jp = 16;

		public TitleViewOption(ViewGroup parent, String title, View.OnClickListener closeListener, View.OnClickListener okListener) {
			this.parent = parent;
			this.title = title;
			this.closeListener = closeListener;
			this.okListener = okListener;
		}
	}

	public static void addTitleView(TitleViewOption option) {
		LinearLayout bar = new LinearLayout(option.parent.getContext());
		bar.setOrientation(LinearLayout.HORIZONTAL);
		Button close = new Button(option.parent.getContext());
		close.setText(OZAndroidResource.getResource("close.label"));
		close.setOnClickListener(option.closeListener);
		bar.addView(close);
		TextView title = new TextView(option.parent.getContext());
		title.setText(option.title);
		title.setTextColor(Color.WHITE);
		title.setTextSize("ja".equals(oz.main.OZStorage.getViewerLocale().getLanguage()) ? option.titleTextSize_jp : option.titleTextSize);
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		if (option.visibleOkBtn) {
			Button ok = new Button(option.parent.getContext());
			ok.setText(OZAndroidResource.getResource("ok.label"));
			ok.setOnClickListener(option.okListener);
			bar.addView(ok);
		}
		option.parent.addView(bar);
	}

	/** A title bar with close (and OK when given) on top of parent. */
	public static void addTitleView(ViewGroup parent, String title, View.OnClickListener close, View.OnClickListener ok) {
		TitleViewOption option = new TitleViewOption(parent, title, close, ok);
		option.visibleOkBtn = ok != null;
		addTitleView(option);
	}

	/** A thin grey line under the row. */
	public static void addSeperaterView(Context context, OZLinearLayout row) {
		View line = new View(context);
		line.setBackgroundColor(Color.LTGRAY);
		row.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	/** A gap between two radio buttons of group. */
	public static void addComponentSeperaterView(Context context, RadioGroup group) {
		View gap = new View(context);
		int px = Math.round(16 * context.getResources().getDisplayMetrics().density);
		group.addView(gap, new RadioGroup.LayoutParams(px, 1));
	}

	public static ArrayAdapter<String> getArrayAdapterDefaultSetting(Context context, List<String> items) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/** The check box in a row of its own. */
	public static ViewGroup getCheckBox(Context context, OZCheckBox box) {
		LinearLayout row = new LinearLayout(context);
		row.addView(box);
		return row;
	}

	/** The label and the spinner side by side. */
	public static ViewGroup getSpinner(Context context, OZTextView label, Spinner spinner) {
		LinearLayout row = new LinearLayout(context);
		row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		row.addView(spinner);
		return row;
	}

	/** A title bar whose close part reacts to touch (touch) and click (close). */
	public static void addTitleView(ViewGroup parent, String title, View.OnTouchListener touch, View.OnClickListener close) {
		TitleViewOption option = new TitleViewOption(parent, title, close, null);
		option.visibleOkBtn = false;
		addTitleView(option);
		View bar = parent.getChildAt(parent.getChildCount() - 1);
		bar.setOnTouchListener(touch);
		bar.setOnClickListener(close);
	}

	private static final String[] EXTENSIONS = {"ozd", "pdf", "html", "jpg", "png", "ppt", "doc", "mht", "hml",
			"hwp", "tif", "xls", "csv", "svg", "txt"};

	/** The file-type icon number of an extension, -1 when unknown. */
	public static int getIconNumberFromExtention(String ext) {
		String e = ext == null ? "" : ext.toLowerCase().replace(".", "");
		for (int i = 0; i < EXTENSIONS.length; i++) {
			if (EXTENSIONS[i].equals(e)) {
				return i;
			}
		}
		return -1;
	}

	public static String getExtensionFromIconNumber(int icon) {
		return icon >= 0 && icon < EXTENSIONS.length ? EXTENSIONS[icon] : "";
	}

	/** value split at each separator (taken literally); empty parts kept, null gives none. */
	public static String[] split(String value, String separator) {
		if (value == null || value.isEmpty()) {
			return new String[0];
		}
		return value.split(java.util.regex.Pattern.quote(separator), -1);
	}

	public static void setEditTextDefaultSetting(EditText edit) {
		edit.setSingleLine(true);
		edit.setTextColor(Color.BLACK);
	}

	/** Puts the asset image at path behind view; a missing image leaves it as it is. */
	public static void setBackGround(TextView view, String path) {
		try {
			java.io.InputStream in = view.getContext().getAssets().open(path);
			view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), in));
			in.close();
		} catch (java.io.IOException e) {
			view.setBackgroundColor(Color.LTGRAY);
		}
	}

	/** A row with label and, at its end, the link view. */
	public static ViewGroup getDialogLogLinkView(Context context, Object label, TextView link) {
		LinearLayout row = new LinearLayout(context);
		TextView text = new TextView(context);
		text.setText(String.valueOf(label));
		text.setTextColor(Color.BLACK);
		row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		row.addView(link);
		return row;
	}
}
