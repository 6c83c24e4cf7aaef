/*
 * Stand-in for a missing class of the report viewer SDK: the confirm button of a radio dialog.
 */
package oz.client.shape.ui;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	private final ICRadioWnd owner;

	ConfirmClickListener(ICRadioWnd owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.chooseConfirmAction(v);
	}
}
