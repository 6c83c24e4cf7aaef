/*
 * Stand-in for a missing class of the report viewer SDK: the horizontal scroller of
 * OZSignpadScrollView, which reports each scroll to it.
 */
package oz.client.shape.ui.view;

import android.content.Context;
import android.widget.HorizontalScrollView;

class OZSignpadScrollView$CHorizontalScrollView extends HorizontalScrollView implements OZSignpadScrollView$ScrollCommand {

	private final OZSignpadScrollView owner;

	OZSignpadScrollView$CHorizontalScrollView(OZSignpadScrollView owner, Context context) {
		super(context);
		this.owner = owner;
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	public void scrollTo(int position) {
		scrollTo(position, getScrollY());
	}

	@Override
	public int getScrollPosition() {
		return getScrollX();
	}

	@Override
	public int getScrollRange() {
		return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getWidth() - getWidth());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		owner.onScrollChanged(this);
	}
}
