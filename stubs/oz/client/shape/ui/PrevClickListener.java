/*
 * Stand-in for a missing class of the report viewer SDK: the previous button of a radio dialog,
 * which keeps the choice and opens the previous component.
 */
package oz.client.shape.ui;

import android.view.View;

class PrevClickListener implements View.OnClickListener {

	private final ICRadioWnd owner;

	PrevClickListener(ICRadioWnd owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.confirm();
		owner.showPrevNextComp(owner.getPrevCompId(), true);
		owner.closeInputComponentDialog();
	}
}
