/*
 * Stand-in for a missing class of the report viewer SDK: one option of a radio component.
 */
package oz.client.shape.ui;

class RadioData {

	final String text;
	final int realIndex;
	private final boolean visible;
	private final boolean enable;
	private boolean selected;

	RadioData(ICRadioWnd owner, String text, boolean visible, boolean enable, int realIndex, boolean selected) {
		this.text = text;
		this.visible = visible;
		this.enable = enable;
		this.realIndex = realIndex;
		this.selected = selected;
	}

	boolean isVisible() {
		return visible;
	}

	boolean isEnable() {
		return enable;
	}

	boolean isSelected() {
		return selected;
	}

	void setSelected(boolean selected) {
		this.selected = selected;
	}
}
