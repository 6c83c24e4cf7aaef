/*
 * Stand-in for a missing class of the report viewer SDK: the next button of a radio dialog.
 */
package oz.client.shape.ui;

import android.view.View;

class NextClickListener implements View.OnClickListener {

	private final ICRadioWnd owner;

	NextClickListener(ICRadioWnd owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.OnNextClick(v);
	}
}
