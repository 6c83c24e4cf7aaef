/*
 * Stand-in for the report viewer SDK's overlay framework: the viewer's top toolbar. Group 0 holds
 * the comment button, 1 the parameter button and 2 the toolbar buttons.
 */
package oz.viewer.ui.main.overlay;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

public class AToolbarManager extends ToolbarManagerBase {

	private final SparseBooleanArray typeVisible = new SparseBooleanArray();

	public AToolbarManager(OverlayLayout parent) {
		super(parent, 1);
	}

	public AButtonInfo getButtonFromKey(int groupKey, Integer key) {
		return group(groupKey).get(key);
	}

	public void addToolbarButton(Integer key, Integer index) {
		group(2).put(key, new AButtonInfo(index));
	}

	public void clearButton(int groupKey) {
		group(groupKey).clear();
	}

	public void setButtonTypeVisibility(int groupKey, Boolean visible) {
		typeVisible.put(groupKey, visible);
		SparseArray<AButtonInfo> group = group(groupKey);
		for (int i = 0; i < group.size(); i++) {
			if (visible) {
				group.valueAt(i).show();
			} else {
				group.valueAt(i).hide();
			}
		}
	}
}
