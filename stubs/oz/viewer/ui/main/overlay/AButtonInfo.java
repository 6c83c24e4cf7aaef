/*
 * Stand-in for the report viewer SDK's overlay framework: one toolbar button, by index. Its shown
 * and enabled states are drawn by the native engine, so they are not kept.
 */
package oz.viewer.ui.main.overlay;

public class AButtonInfo {

	private int index;

	public AButtonInfo(int index) {
		this.index = index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public void setEnabled(Boolean enabled) {
	}

	public void setVisibility(Integer visibility) {
	}

	public void show() {
	}

	public void hide() {
	}
}
