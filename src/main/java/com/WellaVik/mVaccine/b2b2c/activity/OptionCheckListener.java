/*
 * Checkbox listener that writes each change of checked state into the ResultLogAdapter item that
 * matches the button.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.widget.CompoundButton;

import com.WellaVik.mVaccine.b2b2c.LogTags;
import com.WellaVik.mVaccine.b2b2c.data.CheckRemoteOption;

final class OptionCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ResultLogAdapter adapter;

    OptionCheckListener(ResultLogAdapter adapter) {
        this.adapter = adapter;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // The button's tag must hold the row position as an Integer or the cast fails; the checked
        // and unchecked states store two different fixed values under the same decoded key.
        this.adapter.getItem((Integer) button.getTag()).put(LogTags.decode(""), isChecked ? "" : CheckRemoteOption.decode(""));
    }
}
