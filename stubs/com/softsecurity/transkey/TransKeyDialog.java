package com.softsecurity.transkey;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

/**
 * Stand-in for another vendor's secure keypad dialog (not served): a plain dialog with a text
 * field of the given input type and maximum length. It encrypts nothing.
 */
public class TransKeyDialog extends Dialog {
	private final EditText input;

	public TransKeyDialog(Context context) {
		super(context);
		input = new EditText(context);
		setContentView(input);
	}

	public void showKeypad(int inputType, int maxLength) {
		input.setInputType(inputType);
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		show();
	}

	public boolean isShowKeypad() {
		return isShowing();
	}

	public boolean isShown() {
		return isShowing();
	}

	public int getInputLength() {
		return input.getText().length();
	}
}
