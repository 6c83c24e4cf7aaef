/*
 * Stand-in for the report viewer SDK's overlay framework: the page navigator's enabled state. The
 * navigator and its buttons are drawn by the native engine, so their shown and enabled states are
 * not kept.
 */
package oz.viewer.ui.main.overlay;

public class ANavigator {

	private boolean enable = true;

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean isEnable() {
		return enable;
	}

	public void show() {
	}

	public void hide() {
	}

	public void setButtonEnable(int button, boolean enable) {
	}
}
