/*
 * Stand-in for the report viewer SDK's overlay framework: a bottom toolbar button, with the index
 * of the state it shows.
 */
package oz.viewer.ui.main.overlay;

public class ABottomToolbarButtonInfo extends AButtonInfo {

	private int showIndex;

	public ABottomToolbarButtonInfo(ABottomToolbarManager manager, int index) {
		super(index);
	}

	public void setShowIndex(Integer showIndex) {
		this.showIndex = showIndex;
	}

	public int getShowIndex() {
		return showIndex;
	}
}
