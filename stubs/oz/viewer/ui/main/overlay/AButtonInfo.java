/*
 * Stand-in for the report viewer SDK's overlay framework: the state of one toolbar button.
 */
package oz.viewer.ui.main.overlay;

import android.view.View;

public class AButtonInfo {

	private int index;
	private boolean enabled = true;
	private int visibility = View.VISIBLE;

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
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setVisibility(Integer visibility) {
		this.visibility = visibility;
	}

	public void show() {
		visibility = View.VISIBLE;
	}

	public void hide() {
		visibility = View.GONE;
	}

	public boolean isShown() {
		return visibility == View.VISIBLE;
	}
}
