/*
 * Stand-in for a missing class of the report viewer SDK: the page heading over a page's
 * components in the history list.
 */
package oz.viewer.ui.history.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import oz.resource.OZAndroidResource;
import oz.viewer.ui.history.HistoryNavigationManager;
import oz.viewer.ui.history.HistoryNavigationUtil;

class CompPageSectionItem extends Item {

	CompPageSectionItem(Adapter adapter, HistoryNavigationManager manager, int page) {
		super(adapter, manager, 1, page);
	}

	@Override
	View createView(Context context) {
		TextView view = new TextView(context);
		view.setId(10000);
		view.setBackgroundColor(HistoryNavigationUtil.COLOR_DK_DK_GRAY);
		view.setTextColor(Color.WHITE);
		return view;
	}

	@Override
	void updateView(Context context, View view) {
		((TextView) view).setText(OZAndroidResource.getResource("page.label") + " " + obj);
	}
}
