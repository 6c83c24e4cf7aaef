/*
 * Stand-in for a missing class of the report viewer SDK: a revision row of the history list,
 * highlighted when selected; a tap selects it (Adapter.onClick, id 10000).
 */
package oz.viewer.ui.history.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import oz.viewer.ui.history.HistoryNavigationData;
import oz.viewer.ui.history.HistoryNavigationManager;
import oz.viewer.ui.history.HistoryNavigationUtil;

class RevisionItem extends Item {

	RevisionItem(Adapter adapter, HistoryNavigationManager manager, HistoryNavigationData data) {
		super(adapter, manager, 0, data);
	}

	@Override
	View createView(Context context) {
		TextView view = new TextView(context);
		view.setId(10000);
		view.setPadding(24, 24, 24, 24);
		view.setOnClickListener(adapter);
		return view;
	}

	@Override
	void updateView(Context context, View view) {
		HistoryNavigationData data = (HistoryNavigationData) obj;
		((TextView) view).setText(data.dateTime + "  " + data.fileName);
		boolean selected = manager.getSelectedRevision() >= 0 && data.equals(manager.getRevision(manager.getSelectedRevision()));
		view.setBackgroundColor(selected ? HistoryNavigationUtil.COLOR_SKY_BLUE : HistoryNavigationUtil.COLOR_LT_LT_GRAY);
	}
}
