/*
 * Stand-in for a missing class of the report viewer SDK: the surface a signature is drawn on. It
 * draws the strokes with the owner's pen colour and thickness and records them in the owner as
 * path data ("M x y L x y ..."), scaled from the view to the component's size.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

public class OZSignView extends View {

	private final ICSignPadWnd parent;
	private final float scaleX;
	private final float scaleY;
	protected final Path path = new Path();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * @param compWidth  width of the component the signature belongs to
	 * @param viewWidth  width of this view
	 */
	public OZSignView(Context context, ICSignPadWnd parent, float compWidth, float compHeight, float viewWidth, float viewHeight) {
		super(context);
		this.parent = parent;
		scaleX = viewWidth > 0 ? compWidth / viewWidth : 1;
		scaleY = viewHeight > 0 ? compHeight / viewHeight : 1;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public ICSignPadWnd getICParent() {
		return parent;
	}

	public void clear() {
		path.reset();
		parent.clearSignPath();
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				path.moveTo(x, y);
				parent.appendSignPath("M", x * scaleX, y * scaleY);
				break;
			case MotionEvent.ACTION_MOVE:
			case MotionEvent.ACTION_UP:
				path.lineTo(x, y);
				parent.appendSignPath("L", x * scaleX, y * scaleY);
				break;
			default:
				return false;
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(parent.getSignPenColor());
		paint.setStrokeWidth(parent.getSignPenThick().getThickness() * getResources().getDisplayMetrics().density);
		canvas.drawPath(path, paint);
	}
}
