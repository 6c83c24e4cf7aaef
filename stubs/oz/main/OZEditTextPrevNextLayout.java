/*
 * Stand-in for a missing class of the report viewer SDK: the bar under the page during text input
 * (layout oz_main_tollbar_edittext), with the field's tooltip and previous/next buttons that move
 * to the neighbouring field. While it waits for its next layout it keeps its size, so the soft
 * keyboard stays open.
 */
package oz.main;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.client.shape.ui.OZInputComponent;
import oz.resource.OZAndroidResource;

public class OZEditTextPrevNextLayout extends LinearLayout {

	private long waitUntil;

	public OZEditTextPrevNextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Ignores size changes for up to millis or until the next layout pass. */
	public void waitNextLayout(int millis) {
		waitUntil = SystemClock.uptimeMillis() + millis;
	}

	public boolean isWaitNextLayout() {
		return SystemClock.uptimeMillis() < waitUntil;
	}

	/** Shows tooltip and, with showButtons, prev/next; buttonAlign is the buttons' gravity. */
	public void setContent(String tooltip, boolean showButtons, int buttonAlign) {
		removeAllViews();
		TextView text = new TextView(getContext());
		text.setText(tooltip);
		addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		if (showButtons) {
			setGravity(buttonAlign == 0 ? Gravity.CENTER_VERTICAL : buttonAlign);
			addView(button("prev.label", true));
			addView(button("next.label", false));
		}
	}

	private Button button(String key, final boolean prev) {
		Button b = new Button(getContext());
		b.setText(OZAndroidResource.getResource(key));
		b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OZInputComponent c = OZInputComponent.getOpenDialogComponent();
				if (c != null) {
					c.showPrevNextComp(prev ? c.getPrevCompId() : c.getNextCompId(), prev);
				}
			}
		});
		return b;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		waitUntil = 0;
	}

	@Override
	public void requestLayout() {
		if (!isWaitNextLayout()) {
			super.requestLayout();
		}
	}
}
