/*
 * Stand-in for the report viewer SDK's overlay framework: a bottom toolbar button. The state it
 * shows is drawn by the native engine, so its index is not kept.
 */
package oz.viewer.ui.main.overlay;

public class ABottomToolbarButtonInfo extends AButtonInfo {

	public ABottomToolbarButtonInfo(ABottomToolbarManager manager, int index) {
		super(index);
	}

	public void setShowIndex(Integer showIndex) {
	}
}
