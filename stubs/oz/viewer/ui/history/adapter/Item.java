/*
 * Stand-in for a missing class of the report viewer SDK: one row of the history list. Its view
 * has id 10000; type (0..2) is its view type and obj what it shows.
 */
package oz.viewer.ui.history.adapter;

import android.content.Context;
import android.view.View;

import oz.viewer.ui.history.HistoryNavigationManager;

abstract class Item {

	final Adapter adapter;
	final HistoryNavigationManager manager;
	final int type;
	final Object obj;

	Item(Adapter adapter, HistoryNavigationManager manager, int type, Object obj) {
		this.adapter = adapter;
		this.manager = manager;
		this.type = type;
		this.obj = obj;
	}

	abstract View createView(Context context);

	abstract void updateView(Context context, View view);
}
