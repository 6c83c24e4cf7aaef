/*
 * Stand-in for a missing class of the report viewer SDK: the cancel button of a radio dialog.
 */
package oz.client.shape.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	private final ICRadioWnd owner;

	CancelClickListener(ICRadioWnd owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.chooseCancelAction(v);
	}
}
