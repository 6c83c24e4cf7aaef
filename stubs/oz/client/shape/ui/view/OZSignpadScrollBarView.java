/*
 * Stand-in for a missing class of the report viewer SDK: a scroll bar beside OZSignpadScrollView
 * that draws its bar image at the target's scroll position.
 */
package oz.client.shape.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

public class OZSignpadScrollBarView extends View {

	private OZSignpadScrollView target;
	private boolean vertical;
	private BitmapDrawable bar;

	public OZSignpadScrollBarView(Context context) {
		super(context);
	}

	public void setTargetView(OZSignpadScrollView view) {
		target = view;
	}

	public void setVertical(boolean isVertical) {
		vertical = isVertical;
	}

	public void setBarDrawable(BitmapDrawable drawable) {
		bar = drawable;
	}

	/** Shows the bar only while the target's content can scroll this way. */
	public void requestUpdateScroll() {
		OZSignpadScrollView$ScrollCommand cmd = command();
		setVisibility(cmd != null && cmd.getScrollRange() > 0 ? View.VISIBLE : View.GONE);
	}

	private OZSignpadScrollView$ScrollCommand command() {
		return target == null ? null : (vertical ? target.getVerticalCommand() : target.getHorizontalCommand());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		OZSignpadScrollView$ScrollCommand cmd = command();
		if (bar == null || cmd == null || cmd.getScrollRange() <= 0) {
			return;
		}
		int length = vertical ? getHeight() : getWidth();
		int thumb = length / 4;
		int start = (length - thumb) * cmd.getScrollPosition() / cmd.getScrollRange();
		if (vertical) {
			bar.setBounds(0, start, getWidth(), start + thumb);
		} else {
			bar.setBounds(start, 0, start + thumb, getHeight());
		}
		bar.draw(canvas);
	}
}
