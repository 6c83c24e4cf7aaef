/*
 * Stand-in for a missing class of the report viewer SDK: the vertical scroller of
 * OZSignpadScrollView, which reports each scroll to it.
 */
package oz.client.shape.ui.view;

import android.content.Context;
import android.widget.ScrollView;

class OZSignpadScrollView$CVerticalScrollView extends ScrollView implements OZSignpadScrollView$ScrollCommand {

	private final OZSignpadScrollView owner;

	OZSignpadScrollView$CVerticalScrollView(OZSignpadScrollView owner, Context context) {
		super(context);
		this.owner = owner;
		setVerticalScrollBarEnabled(false);
	}

	@Override
	public void scrollTo(int position) {
		scrollTo(getScrollX(), position);
	}

	@Override
	public int getScrollPosition() {
		return getScrollY();
	}

	@Override
	public int getScrollRange() {
		return getChildCount() == 0 ? 0 : Math.max(0, getChildAt(0).getHeight() - getHeight());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		owner.onScrollChanged(this);
	}
}
