/*
 * Stand-in for a missing class of the report viewer SDK: the revisions of a document and the
 * components recorded in them, as the viewer adds them, with the revision and item selected in
 * the history dialog.
 */
package oz.viewer.ui.history;

import android.util.SparseIntArray;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import oz.main.MainFrameView;

public class HistoryNavigationManager {

	private final MainFrameView frame;
	private final ArrayList<HistoryNavigationData> revisions = new ArrayList<>();
	private final ArrayList<HistoryNavigationCompData> items = new ArrayList<>();
	private int selectedRevision = -1;
	private int selectedItem = -1;
	private ListView listView;

	public HistoryNavigationManager(MainFrameView frame) {
		this.frame = frame;
	}

	public MainFrameView getMainFrameView() {
		return frame;
	}

	public void addRevision(String fileName, String dateTime, long docVerIndex, long faceVerIndex, String undo) {
		revisions.add(new HistoryNavigationData(fileName, dateTime, docVerIndex, faceVerIndex, undo));
	}

	public void addItem(int id, int oldID, int page, int pageX, int pageY, int z, String name, String componentName,
			String anotherName, boolean required) {
		HistoryNavigationCompData item = new HistoryNavigationCompData(id, oldID, page, pageX, pageY, z, name,
				componentName, anotherName, required);
		item.version = revisions.isEmpty() ? 0 : revisions.get(revisions.size() - 1).getRevisionVersion();
		items.add(item);
	}

	public int getRevisionSize() {
		return revisions.size();
	}

	public HistoryNavigationData getRevision(int index) {
		return revisions.get(index);
	}

	public int getItemSize() {
		return items.size();
	}

	public HistoryNavigationCompData getItem(int index) {
		return items.get(index);
	}

	public ArrayList getItems() {
		return items;
	}

	public int getSelectedRevision() {
		return selectedRevision;
	}

	public void setSelectedRevision(HistoryNavigationData revision) {
		selectedRevision = revisions.indexOf(revision);
	}

	public int getSelectedItem() {
		return selectedItem;
	}

	public void setSelectedItem(int index) {
		selectedItem = index;
	}

	public void setSelectedItem(HistoryNavigationCompData item) {
		selectedItem = items.indexOf(item);
	}

	/** What the viewer is told on close: the chosen revision. */
	public int getSelectedIndex() {
		return selectedRevision;
	}

	public void setListView(ListView view) {
		listView = view;
	}

	public ListView getListView() {
		return listView;
	}

	public void updateListView() {
		if (listView != null && listView.getAdapter() instanceof BaseAdapter) {
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
		}
	}

	/** Refreshes the list and scrolls to position. */
	public void updateListView(int position) {
		updateListView();
		if (listView != null) {
			listView.setSelection(position);
		}
	}

	/** Each distinct z order of the items, as key (value: how many items have it). */
	public SparseIntArray getItemUniqueZOrders(ArrayList list) {
		SparseIntArray orders = new SparseIntArray();
		for (Object o : list) {
			int z = ((HistoryNavigationCompData) o).z;
			orders.put(z, orders.get(z) + 1);
		}
		return orders;
	}

	/** Each page of the items, as key (value: how many items are on it). */
	public SparseIntArray getItemPages(ArrayList list) {
		SparseIntArray pages = new SparseIntArray();
		for (Object o : list) {
			int page = ((HistoryNavigationCompData) o).page;
			pages.put(page, pages.get(page) + 1);
		}
		return pages;
	}

	public static ArrayList findItemsByUniqueZOrder(ArrayList list, int z) {
		ArrayList found = new ArrayList();
		for (Object o : list) {
			if (((HistoryNavigationCompData) o).z == z) {
				found.add(o);
			}
		}
		return found;
	}

	public ArrayList findItemsByPage(ArrayList list, int page) {
		ArrayList found = new ArrayList();
		for (Object o : list) {
			if (((HistoryNavigationCompData) o).page == page) {
				found.add(o);
			}
		}
		return found;
	}
}
