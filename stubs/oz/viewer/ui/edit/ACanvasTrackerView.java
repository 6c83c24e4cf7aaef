/*
 * Stand-in for a missing class of the report viewer SDK: the frame drawn around the image or memo
 * being edited.
 */
package oz.viewer.ui.edit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class ACanvasTrackerView extends View {

	private final View target;
	private final Paint paint = new Paint();

	public ACanvasTrackerView(Context context, ACanvasImageView target) {
		this(context, (View) target);
	}

	public ACanvasTrackerView(Context context, ACanvasMemoView target) {
		this(context, (View) target);
	}

	private ACanvasTrackerView(Context context, View target) {
		super(context);
		this.target = target;
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
		paint.setStrokeWidth(AEditableConst$Size.EDITABLE_GAP_1 * 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(target.getLeft(), target.getTop(), target.getRight(), target.getBottom(), paint);
	}
}
