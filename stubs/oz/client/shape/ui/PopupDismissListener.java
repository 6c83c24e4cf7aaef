/*
 * Stand-in for a missing class of the report viewer SDK: a radio dialog closed by the system
 * (back key, outside tap) closes the component's input.
 */
package oz.client.shape.ui;

import android.content.DialogInterface;

class PopupDismissListener implements DialogInterface.OnDismissListener {

	private final ICRadioWnd owner;

	PopupDismissListener(ICRadioWnd owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		owner.endIgnoreScrollEvent();
		owner.closeInputComponentDialog();
	}
}
