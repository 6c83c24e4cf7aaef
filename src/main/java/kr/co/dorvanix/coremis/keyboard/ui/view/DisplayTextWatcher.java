package kr.co.dorvanix.coremis.keyboard.ui.view;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the number box of the display layout at the length of the masked text.
 */
class DisplayTextWatcher implements TextWatcher {
	private final CDisplayLayout layout;

	DisplayTextWatcher(CDisplayLayout layout) {
		this.layout = layout;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (layout.numberView != null) {
			layout.numberView.setText(String.valueOf(s.length()));
		}
	}
}
