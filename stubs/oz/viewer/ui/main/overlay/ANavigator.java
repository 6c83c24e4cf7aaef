/*
 * Stand-in for the report viewer SDK's overlay framework: the page navigator's enabled state and
 * that of its buttons.
 */
package oz.viewer.ui.main.overlay;

import android.util.SparseBooleanArray;

public class ANavigator {

	private boolean enable = true;
	private boolean shown = true;
	private final SparseBooleanArray buttons = new SparseBooleanArray();

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public boolean isEnable() {
		return enable;
	}

	public void show() {
		shown = true;
	}

	public void hide() {
		shown = false;
	}

	public boolean isShown() {
		return shown;
	}

	public void setButtonEnable(int button, boolean enable) {
		buttons.put(button, enable);
	}

	public boolean isButtonEnable(int button) {
		return enable && buttons.get(button, true);
	}
}
