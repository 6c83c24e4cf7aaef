/*
 * Stand-in for a missing class of the report viewer SDK: the bill (amount) keypad: a display of
 * the amount and keys 0-9, 00, delete, clear and OK, sized by the caller.
 */
package oz.client.shape.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;

import oz.client.shape.ui.BillKeyboardListener;

public class OZBillKeyboardView extends LinearLayout {

	private static final String[] KEYS = {"7", "8", "9", "4", "5", "6", "1", "2", "3", "00", "0", "DEL", "C", "OK"};

	private final TextView display;
	private final GridLayout keys;
	private BillKeyboardListener listener;
	private String realText = "";
	private int caret;
	private int keyboardWidth;
	private int keyboardHeight;
	private float keyboardScale = 1;

	public OZBillKeyboardView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		display = new TextView(context);
		display.setTextSize(24);
		addView(display);
		keys = new GridLayout(context);
		keys.setColumnCount(3);
		for (final String k : KEYS) {
			Button b = new Button(context);
			b.setText(k);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					press(k);
				}
			});
			keys.addView(b);
		}
		addView(keys);
		keyboardWidth = (int) (250 * context.getResources().getDisplayMetrics().density);
		keyboardHeight = keyboardWidth;
	}

	private void press(String key) {
		if ("OK".equals(key)) {
			if (listener != null) {
				listener.requestUpdate();
			}
			return;
		}
		if ("C".equals(key)) {
			realText = "";
			if (listener != null) {
				listener.requestDelete();
			}
		} else if ("DEL".equals(key)) {
			realText = realText.isEmpty() ? "" : realText.substring(0, realText.length() - 1);
		} else if (!(realText.isEmpty() && key.startsWith("0"))) {
			realText += key;
		}
		caret = realText.length();
		setDisplayText();
		if (listener != null) {
			listener.onKeyChanged();
			listener.requestDisplayAmount();
		}
	}

	public void setBillKeyListener(BillKeyboardListener listener) {
		this.listener = listener;
	}

	public String getRealText() {
		return realText;
	}

	public void setRealText(String text) {
		realText = text == null ? "" : text.replaceAll("[^0-9]", "");
		caret = realText.length();
	}

	public int getCaret() {
		return caret;
	}

	public void setCaret(int caret) {
		this.caret = Math.max(0, Math.min(caret, realText.length()));
	}

	/** Shows the amount with thousands separators. */
	public void setDisplayText() {
		display.setText(realText.isEmpty() ? "" : new DecimalFormat("#,###").format(new java.math.BigInteger(realText)));
	}

	public void requestUpdateText() {
		setDisplayText();
	}

	public TextView getDisplayTextView() {
		return display;
	}

	public int getDisplayTextViewHeight() {
		display.measure(0, 0);
		return display.getMeasuredHeight();
	}

	public void updateKeyboard() {
		keys.setLayoutParams(new LinearLayout.LayoutParams(keyboardWidth, keyboardHeight));
		setDisplayText();
	}

	public int getKeyboardWidth() {
		return keyboardWidth;
	}

	public void setKeyboardWidth(int width) {
		keyboardWidth = width;
	}

	public void setKeyboardHeight(int height) {
		keyboardHeight = height;
	}

	public float getKeyboardScale() {
		return keyboardScale;
	}

	public void setKeyboardScale(float scale) {
		keyboardScale = scale;
	}
}
