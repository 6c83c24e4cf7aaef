/*
 * Stand-in for a missing class of the report viewer SDK: runs a text field's view work (bounds,
 * focus, text size, showing) on the main thread, as the engine asks for it from any thread.
 */
package oz.client.shape.ui;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

class InputComponentHandler extends Handler {

	InputComponentHandler(ICEditWnd owner) {
		super(Looper.getMainLooper());
	}

	void requestEditTextSetBounds(final ICEditWnd wnd, final Rect r) {
		post(new Runnable() {
			@Override
			public void run() {
				wnd.requestComponentBounds(r.left, r.top, r.right, r.bottom);
			}
		});
	}

	void requestEditTextFirstSetBound(final ICEditWnd wnd) {
		post(new Runnable() {
			@Override
			public void run() {
				wnd.requestFirstSetBound();
			}
		});
	}

	void requestEditTextFocus(final ICEditWnd wnd, int delayMillis) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				wnd.requestComponentFocus();
			}
		}, delayMillis);
	}

	void requestEditTextTextSize(final ICEditWnd wnd) {
		post(new Runnable() {
			@Override
			public void run() {
				wnd.requestTextSize();
			}
		});
	}

	void requestEditTextShow(final ICEditWnd wnd) {
		post(new Runnable() {
			@Override
			public void run() {
				wnd.editVisible(true);
			}
		});
	}
}
