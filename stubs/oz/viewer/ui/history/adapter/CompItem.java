/*
 * Stand-in for a missing class of the report viewer SDK: the components at one place of a page in
 * the history list. A name (id 10001) selects its component; the button (id 10011) shows its value.
 */
package oz.viewer.ui.history.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import oz.resource.OZAndroidResource;
import oz.viewer.ui.history.HistoryNavigationCompData;
import oz.viewer.ui.history.HistoryNavigationManager;
import oz.viewer.ui.history.HistoryNavigationUtil;

class CompItem extends Item {

	CompItem(Adapter adapter, HistoryNavigationManager manager, ArrayList items) {
		super(adapter, manager, 2, items);
	}

	@Override
	View createView(Context context) {
		LinearLayout view = new LinearLayout(context);
		view.setId(10000);
		view.setOrientation(LinearLayout.VERTICAL);
		return view;
	}

	@Override
	void updateView(Context context, View view) {
		LinearLayout rows = (LinearLayout) view;
		rows.removeAllViews();
		for (Object o : (ArrayList) obj) {
			HistoryNavigationCompData data = (HistoryNavigationCompData) o;
			LinearLayout row = new LinearLayout(context);
			TextView name = new TextView(context);
			name.setId(10001);
			name.setTag(data);
			name.setText(data.name);
			name.setOnClickListener(adapter);
			boolean selected = manager.getSelectedItem() >= 0 && data.equals(manager.getItem(manager.getSelectedItem()));
			name.setBackgroundColor(selected ? HistoryNavigationUtil.COLOR_SKY_BLUE : 0);
			row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			Button value = new Button(context);
			value.setId(10011);
			value.setTag(data);
			value.setText(OZAndroidResource.getResource("view.label"));
			value.setOnClickListener(adapter);
			row.addView(value);
			rows.addView(row);
		}
	}
}
