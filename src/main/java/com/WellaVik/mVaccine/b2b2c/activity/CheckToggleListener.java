/*
 * Click handler for a toggle button in a result row: it finds the row map by the Integer position
 * stored in the view tag, flips one string entry between two values, and sets the button's
 * selected state from the new value.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.view.View;
import android.widget.ImageButton;

import com.WellaVik.mVaccine.b2b2c.data.CheckRemoteOption;
import com.WellaVik.mVaccine.b2b2c.util.ConfigEntry;

import java.util.Map;

final class CheckToggleListener implements View.OnClickListener {
    public final void onClick(View v) {
        Map item = adapter.getItem((Integer) v.getTag());
        boolean isChecked = ((String) item.get(ConfigEntry.decodeString((Object) ""))).equals("");
        item.put(CheckRemoteOption.decodeString(""), isChecked ? ConfigEntry.decodeString((Object) "") : "");
        ((ImageButton) v).setSelected(((String) item.get(CheckRemoteOption.decodeString(""))).equals(""));
    }

    CheckToggleListener(ResultLogAdapter resultLogAdapter) {
        this.adapter = resultLogAdapter;
    }
    final ResultLogAdapter adapter;
}
