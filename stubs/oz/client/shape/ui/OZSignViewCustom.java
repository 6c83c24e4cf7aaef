/*
 * Stand-in for a missing class of the report viewer SDK: the sign view of a custom sign pad,
 * which can also show a signature given as path data or as the owner's bitmap.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;

public class OZSignViewCustom extends OZSignView {

	private final ICSignPadWndCustom owner;
	private boolean showBitmap;

	public OZSignViewCustom(Context context, ICSignPadWndCustom owner, float compWidth, float compHeight, float viewWidth, float viewHeight) {
		super(context, owner, compWidth, compHeight, viewWidth, viewHeight);
		this.owner = owner;
	}

	/** Shows the signature of value ("M x y L x y ..."), drawn as given or as already parsed into given. */
	public void customInitPath(String value, Path given, int pressureMode) {
		showBitmap = false;
		path.reset();
		if (given != null) {
			path.addPath(given);
		} else {
			ICSignPadWnd.parseSignPath(value, path);
		}
		invalidate();
	}

	/** Shows the owner's bitmap instead of strokes. */
	public void customInitBitmap() {
		showBitmap = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (showBitmap && owner.getComponentBitmap() != null) {
			canvas.drawBitmap(owner.getComponentBitmap(), null, new android.graphics.Rect(0, 0, getWidth(), getHeight()), null);
		} else {
			super.onDraw(canvas);
		}
	}
}
