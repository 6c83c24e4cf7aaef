/*
 * Stand-in for a missing class of the report viewer SDK: the icons in front of the file browser's
 * rows, as plain placeholders: amber for a folder ("dicon"), grey for a file ("ficon").
 */
package oz.main;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

class OZFileBrowserListView$ImageGetter implements Html.ImageGetter {

	private final OZFileBrowserListView listView;

	OZFileBrowserListView$ImageGetter(OZFileBrowserListView listView) {
		this.listView = listView;
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable icon = new ColorDrawable("dicon".equals(source) ? Color.rgb(0xFF, 0xB3, 0x00) : Color.GRAY);
		int size = (int) (16 * listView.getResources().getDisplayMetrics().density);
		icon.setBounds(0, 0, size, size);
		return icon;
	}
}
