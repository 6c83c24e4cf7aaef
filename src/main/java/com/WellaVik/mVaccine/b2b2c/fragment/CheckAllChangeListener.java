/*
 * Relays a compound button's checked-state change to the result adapter, which applies that same
 * state to its items through checkAllItems.
 */
package com.WellaVik.mVaccine.b2b2c.fragment;

import android.widget.CompoundButton;

final class CheckAllChangeListener implements CompoundButton.OnCheckedChangeListener {

	final UiScanResultFragment fragment;
	final ResultAdapter itemChecker;

	CheckAllChangeListener(UiScanResultFragment fragment,
		ResultAdapter itemChecker) {
		this.fragment = fragment;
		this.itemChecker = itemChecker;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
		itemChecker.checkAllItems(isChecked);
	}
}
