/*
 * Stand-in for a missing class of the report viewer SDK: the history dialog and its colours.
 */
package oz.viewer.ui.history;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class HistoryNavigationUtil {

	public static final int COLOR_LT_LT_GRAY = Color.rgb(0xEE, 0xEE, 0xEE);
	public static final int COLOR_DK_DK_GRAY = Color.rgb(0x33, 0x33, 0x33);
	public static final int COLOR_SKY_BLUE = Color.rgb(0x4F, 0xA8, 0xE0);

	/** A dialog listing the revisions; a tap selects one. Null when there is nothing to list. */
	public static Dialog makeHistoryDialog(Context context, final HistoryNavigationManager manager, boolean showRevert) {
		if (manager.getRevisionSize() == 0) {
			return null;
		}
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ListView list = new ListView(context);
		String[] names = new String[manager.getRevisionSize()];
		for (int i = 0; i < names.length; i++) {
			names[i] = manager.getRevision(i).dateTime + "  " + manager.getRevision(i).fileName;
		}
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_single_choice, names));
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
				manager.setSelectedRevision(manager.getRevision(position));
			}
		});
		manager.setListView(list);
		dialog.setContentView(list);
		return dialog;
	}
}
