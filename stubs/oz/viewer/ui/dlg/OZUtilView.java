/*
 * Stand-in for a missing class of the report viewer SDK: helpers that build the viewer dialogs'
 * common parts. Only the title bar is used by the files that compile here.
 */
package oz.viewer.ui.dlg;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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
}
