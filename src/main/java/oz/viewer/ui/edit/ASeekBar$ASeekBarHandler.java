/*
 * Debounces seek bar refreshes: requestRefresh drops any pending refresh and posts a new one 50 ms
 * later, so a burst of requests gives a single refresh. The refresh rebuilds the progress drawable
 * from the pen colour and thickness and makes the bar visible. It also dims and disables the bar
 * while the eraser or comment fill is active.
 */
package oz.viewer.ui.edit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ASeekBar$ASeekBarHandler extends Handler {
	private static final int MESSAGE_REFRESH = 1;
	final ASeekBar seekBar;
	ASeekBar$ASeekBarHandler(ASeekBar _seekBar) {
		super();

		seekBar = _seekBar;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MESSAGE_REFRESH: {
				boolean isEraser = seekBar.getBaseView().isCommentEraser();
				boolean isCommentFill = seekBar.getBaseView().isCommentFill();
				int c = seekBar.getBaseView().getSelectedPenColor();
				int thick = seekBar.getBaseView().getSelectedPenThick();
				seekBar.setProgressDrawable(seekBar.makeProgressDrawable(thick, c));

				if(seekBar.getVisibility() == View.INVISIBLE) {
					seekBar.setVisibility(View.VISIBLE);
				}

				if(isEraser) {
					// In eraser mode the popup parent's button properties are also reset with both
					// flags false.
					seekBar.getBaseView().setButtonProperties(seekBar.getBaseView().getPopupParent(), false, false);
				}

				boolean bDisable = isEraser || isCommentFill;
				// Half alpha marks the disabled state, and clicks and input are turned off with
				// it.
				seekBar.setAlpha(bDisable ? 0.5f : 1.0f);
				seekBar.setClickable(!bDisable);
				seekBar.setEnabled(!bDisable);
				break;
			}
		}
	}

	public void requestRefresh() {
		removeMessages(MESSAGE_REFRESH);
		sendEmptyMessageDelayed(MESSAGE_REFRESH, 50);
	}
}
