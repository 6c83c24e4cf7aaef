/*
 * Stand-in for a missing class of the report viewer SDK: one slot of a dialog's button row that
 * holds a button per status and shows the one for the current status.
 */
package oz.client.shape.ui.view;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import oz.util.OZButton;

public class OZButtonGroupView extends FrameLayout {

	private final SparseArray<OZButton> buttons = new SparseArray<>();
	private int status;

	public OZButtonGroupView(Context context) {
		super(context);
	}

	public void addViewWithStatus(int buttonStatus, OZButton button) {
		buttons.put(buttonStatus, button);
		addView(button);
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/** Shows only the button of the current status. */
	public void update() {
		for (int i = 0; i < buttons.size(); i++) {
			buttons.valueAt(i).setVisibility(buttons.keyAt(i) == status ? View.VISIBLE : View.GONE);
		}
	}
}
