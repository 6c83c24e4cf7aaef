/*
 * Draws the view's text as a diagonal watermark: centered, turned 45 degrees counterclockwise, in
 * translucent red.
 */
package kr.co.dorvanix.coremds2.core.watermark;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class WaterMarkView extends TextView {

	public WaterMarkView(Context context) {
		super(context);
	}

	public WaterMarkView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WaterMarkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		setMeasuredDimension(width, height);
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		// The view's center is both the rotation pivot and the text anchor; CENTER alignment
		// centers the text on x, with y as its baseline.
		int x = this.getWidth() / 2;
		int y = this.getHeight() / 2;
		Paint mPaint = new Paint();
		mPaint.setTextSize(75);
		// ARGB: alpha 0x30 is 48 of 255, about 19% opacity, over full red.
		mPaint.setColor(0x30FF0000);
		mPaint.setTextAlign(Paint.Align.CENTER);

		canvas.rotate(-45, x, y);
		mPaint.setStyle(Paint.Style.FILL);
		// super.onDraw is not called, so the text is drawn only here, while the background still
		// appears behind it.
		canvas.drawText(getText().toString(), x, y, mPaint);
	}

}
