/*
 * Stand-in for a missing class of the report viewer SDK: runs the scrolls that
 * OZSignpadScrollView.nextScroll queues (what 1, the position boxed in obj) on its vertical
 * scroller.
 */
package oz.client.shape.ui.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class OZSignpadScrollView$ScrollHandler extends Handler {

	private final OZSignpadScrollView owner;

	OZSignpadScrollView$ScrollHandler(OZSignpadScrollView owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && msg.obj instanceof Float) {
			owner.getVerticalCommand().scrollTo(Math.round((Float) msg.obj));
		}
	}
}
