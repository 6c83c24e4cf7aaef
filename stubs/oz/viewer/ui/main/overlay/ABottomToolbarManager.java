/*
 * Stand-in for the report viewer SDK's overlay framework: the bottom toolbar of input mode.
 */
package oz.viewer.ui.main.overlay;

public class ABottomToolbarManager extends ToolbarManagerBase {

	public ABottomToolbarManager(OverlayLayout parent) {
		super(parent, 11);
	}

	public void addButton(int groupKey, ABottomToolbarButtonInfo info) {
		group(groupKey).put(info.getIndex(), info);
	}
}
