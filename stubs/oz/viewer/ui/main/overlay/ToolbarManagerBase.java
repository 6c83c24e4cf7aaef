/*
 * Stand-in for the report viewer SDK's overlay framework: a toolbar, its buttons kept by group
 * and key.
 */
package oz.viewer.ui.main.overlay;

import android.util.SparseArray;

public abstract class ToolbarManagerBase extends OverlayObject {

	private final SparseArray<SparseArray<AButtonInfo>> groups = new SparseArray<>();

	protected ToolbarManagerBase(OverlayLayout parent, int type) {
		super(parent, type);
	}

	protected SparseArray<AButtonInfo> group(int groupKey) {
		SparseArray<AButtonInfo> group = groups.get(groupKey);
		if (group == null) {
			group = new SparseArray<>();
			groups.put(groupKey, group);
		}
		return group;
	}

	public AButtonInfo getButtonFromKey(Integer groupKey, Integer key) {
		return group(groupKey).get(key);
	}
}
