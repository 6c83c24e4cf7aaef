/*
 * Stand-in for a missing interface of the report viewer SDK: a click in the history list, offered
 * first to the app; true means it was handled.
 */
package oz.viewer.ui.history.adapter;

import android.view.View;

import oz.viewer.ui.history.HistoryNavigationManager;

public interface OnClickListener {

	boolean onClick(Object listView, HistoryNavigationManager manager, Adapter adapter, View view);
}
