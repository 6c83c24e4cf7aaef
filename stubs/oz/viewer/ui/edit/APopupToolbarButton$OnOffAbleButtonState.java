/*
 * Stand-in for a missing class of the report viewer SDK: what a toolbar button of the editor
 * does and shows, on or off.
 */
package oz.viewer.ui.edit;

abstract class APopupToolbarButton$OnOffAbleButtonState {

	private boolean on;
	private boolean needUpdate = true;

	public abstract void OnClick(AEditableBaseView view, APopupToolbarButton button);

	/** Reads the editor's state into this state. */
	public abstract void checkUpdate(AEditableBaseView view);

	/** The asset image for the current state. */
	public abstract String getImagePath();

	public void setIsOn(boolean isOn) {
		if (on != isOn) {
			on = isOn;
			setNeedUpdate();
		}
	}

	public void setNeedUpdate() {
		needUpdate = true;
	}

	/** Whether the image must be reloaded; clears the flag. */
	boolean takeNeedUpdate() {
		boolean n = needUpdate;
		needUpdate = false;
		return n;
	}

	/** Column of the icon table: 0 off, 1 on. */
	public int getOnOffIndex() {
		return on ? 1 : 0;
	}
}
