/*
 * Stand-in for a missing class of the report viewer SDK: the history dialog and its colours.
 */
package oz.viewer.ui.history;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.widget.ListView;

import oz.viewer.ui.history.adapter.Adapter;

public class HistoryNavigationUtil {

	public static final int COLOR_LT_LT_GRAY = Color.rgb(0xEE, 0xEE, 0xEE);
	public static final int COLOR_DK_DK_GRAY = Color.rgb(0x33, 0x33, 0x33);
	public static final int COLOR_SKY_BLUE = Color.rgb(0x4F, 0xA8, 0xE0);

	/** A dialog with the history list (Adapter); a tap selects a revision. Null when there is nothing to list. */
	public static Dialog makeHistoryDialog(Context context, HistoryNavigationManager manager, boolean showRevert) {
		if (manager.getRevisionSize() == 0) {
			return null;
		}
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ListView list = new ListView(context);
		Adapter adapter = new Adapter(manager);
		adapter.update();
		list.setAdapter(adapter);
		manager.setListView(list);
		dialog.setContentView(list);
		return dialog;
	}
}
