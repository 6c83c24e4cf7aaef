/*
 * Stand-in for a missing class of the report viewer SDK: the options of a radio component and
 * whether one may clear or pick several.
 */
package oz.client.shape.ui;

import java.util.ArrayList;

class RadioGroup {

	private final ArrayList<RadioData> items = new ArrayList<>();
	private boolean canUnSelect;
	private boolean canMultiSelect;

	RadioGroup(ICRadioWnd owner) {
	}

	void add(RadioData data) {
		items.add(data);
	}

	RadioData get(int index) {
		return items.get(index);
	}

	int size() {
		return items.size();
	}

	boolean canUnSelect() {
		return canUnSelect;
	}

	void setCanUnSelect(boolean can) {
		canUnSelect = can;
	}

	boolean canMultiSelect() {
		return canMultiSelect;
	}

	void setCanMultiSelect(boolean can) {
		canMultiSelect = can;
	}

	void unSelectAll() {
		for (RadioData d : items) {
			d.setSelected(false);
		}
	}

	/** Whether data is the only option still selected. */
	boolean isLastSelected(RadioData data) {
		for (RadioData d : items) {
			if (d != data && d.isSelected()) {
				return false;
			}
		}
		return data.isSelected();
	}

	/** The option indexes the engine gave, of the selected options. */
	int[] getSelectedRealIndex() {
		int n = 0;
		for (RadioData d : items) {
			n += d.isSelected() ? 1 : 0;
		}
		int[] selected = new int[n];
		n = 0;
		for (RadioData d : items) {
			if (d.isSelected()) {
				selected[n++] = d.realIndex;
			}
		}
		return selected;
	}

	/** Position of the first selected option (among the visible ones when visibleOnly), 0 if none. */
	int getFirstSelectedIndex(boolean visibleOnly) {
		int position = 0;
		for (RadioData d : items) {
			if (visibleOnly && !d.isVisible()) {
				continue;
			}
			if (d.isSelected()) {
				return position;
			}
			position++;
		}
		return 0;
	}
}
