/*
 * Stand-in for a missing class of the report viewer SDK: the pressed look drawn over a toggle
 * button while it is being tapped, a translucent dark rectangle over the button's bounds.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.io.IOException;

class OZButtonView extends View {

	private final Paint paint = new Paint();
	private float left, top, right, bottom;

	/** @throws IOException kept from the SDK, whose view reads its image from the assets */
	OZButtonView(Context context) throws IOException {
		super(context);
		paint.setColor(Color.argb(0x60, 0, 0, 0));
	}

	void setRect(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(left, top, right, bottom, paint);
	}
}
