/*
 * Holds the title, summary and checkbox views of one result row, plus the adapter that owns it.
 */
package com.WellaVik.mVaccine.b2b2c.fragment;

import android.widget.CheckBox;
import android.widget.TextView;

final class ScanResultViewHolder {

	final ResultAdapter adapter;

	public TextView titleView;
	public TextView summaryView;
	public CheckBox checkBox;

	ScanResultViewHolder(ResultAdapter adapter) {
		this.adapter = adapter;
	}
}
