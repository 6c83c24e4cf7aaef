/*
 * Stand-in for the report viewer SDK's comment (pen) layer. The strokes are drawn by the native
 * engine (libozrv, not rebuilt); this view only takes or refuses touches.
 */
package oz.viewer.ui.main;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

public class ACommentView extends View {

	private boolean userInteractionEnabled = true;

	public ACommentView(Context context) {
		super(context);
	}

	public void setUserInteractionEnabled(boolean enabled) {
		userInteractionEnabled = enabled;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return userInteractionEnabled && super.onTouchEvent(event);
	}
}
