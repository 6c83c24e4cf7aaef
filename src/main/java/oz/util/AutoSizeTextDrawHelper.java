package oz.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Caches the rect size, paint and line layout between calls, and refits only when the size, the
 * strings or the fixed text size change. Each instance holds the state of one text block.
 */
public class AutoSizeTextDrawHelper
{
	
	private RectF mFullAutoSizeRect;
	private Paint mFullAutoSizePaint;
	private AutoSizeTextDrawHelper$DrawLines mFullAutoSizeStrings;

	private static final int MAX_TRY = 100;
	private static final float DEFAULT_SIZE = 50.0f;
	
	public void drawTextFullAutoSize(Canvas canvas, Paint marker, String[] strings, float left, float top,
			float right, float bottom, float text_size)
	{
		
		drawTextFullAutoSize(canvas, marker, strings, left, top, right, bottom, text_size, 1.0f);
		
	}
	/**
	 * draw text
	 * @param canvas 캔버스
	 * @param marker TextPaint
	 * @param strings 글씨 string array(줄 구분)
	 * @param left 그려질 영역의 x (left)
	 * @param top 그려질 영역의 y (top)
	 * @param right 그려질 영역의 x (right)
	 * @param bottom 그려질 영역의 y (bottom)
	 * @param text_size 고정 글씨 사이즈를 사용하기 위하여, 고정 사이즈를 줌(0보다 크면 사용)
	 * @param scale 전체 사이즈 조절(1.0f = 100%)
	 */
	public void drawTextFullAutoSize(Canvas canvas, Paint marker, String[] strings, float left, float top,
			float right, float bottom, float text_size, float scale)
	{
		// Null strings draw nothing and leave the cache untouched.
		if (strings == null)
			return;

		boolean isChange = false;

		// 값이 바껴었으면 업데이트 한다.
		if (mFullAutoSizeRect != null && mFullAutoSizeRect.width() == right - left
				&& mFullAutoSizeRect.height() == bottom - top && mFullAutoSizeStrings.equals(strings))
		{
			isChange = false;
		}
		else
		{
			if (mFullAutoSizeRect == null)
			{
				mFullAutoSizeRect = new RectF();
				mFullAutoSizePaint = new Paint();
			}
			mFullAutoSizeRect.setEmpty();
			mFullAutoSizeStrings = new AutoSizeTextDrawHelper$DrawLines(this, strings);

			isChange = true;
		}
		mFullAutoSizeRect.set(left, top, right, bottom);
		mFullAutoSizePaint.setAntiAlias(true);
		// The mask keeps RGB and limits alpha to the bits in 0x33. For example, an opaque 0xFF
		// alpha becomes 0x33.
		if (marker != null)
			mFullAutoSizePaint.setColor(marker.getColor() & 0x33ffffff);

		// 다른 사이즈가 적용 되었어도 업데이트 한다.
		if (text_size > 0 && mFullAutoSizePaint.getTextSize() != text_size)
		{
			mFullAutoSizePaint.setTextSize(text_size);
			isChange = true;
		}

		// 변화가 생기었으면 자동줄 맞춤을 한다.
		if (isChange == true)
		{
			int len = mFullAutoSizeStrings.size();
			float size = text_size > 0 ? mFullAutoSizePaint.getTextSize() : DEFAULT_SIZE; // 초기값을 설정한다.
			float xstep = 20.0f;

			boolean find = false;
			boolean isTH = true;
			boolean isTL = true;

			mFullAutoSizePaint.setTextSize(size);

			// Search for the size: the first failure subtracts 20, later failures halve the size
			// until the text fits, then the step grows or shrinks the size and halves each round.
			// It stops when the step drops below 1.
			for (int t = 0; t < MAX_TRY; t++)
			{

				// Line height is descent + size, and bonus is a two-thirds-descent margin. For
				// example, if descent were 12 at size 50, h = 62 and bonus = 8.
				float h = mFullAutoSizePaint.descent() + size;
				float bonus = mFullAutoSizePaint.descent() * 2.0f / 3.0f;
				// Baseline of the first line, chosen to centre the block. Using the same numbers
				// with a rect height of 200 and 3 lines: 100 - 62 - 6 + 25 = 57.
				float y = mFullAutoSizeRect.height() / 2.0f - (len - 1) * h / 2.0f - mFullAutoSizePaint.descent() / 2.0f
						+ size / 2.0f;
				boolean safe = true;

				for (int i = 0; i < len; i++)
				{
					float w = mFullAutoSizePaint.measureText(mFullAutoSizeStrings.getString(i)) + bonus;
					float x = (mFullAutoSizeRect.width() - (w - bonus)) / 2.0f;
					// A line also fails if it leaves less than bonus of space at the left edge.
					boolean c = x < bonus;

					mFullAutoSizeStrings.getLine(i).x = x;
					mFullAutoSizeStrings.getLine(i).y = y;

					// Once find is set, no bail-out happens, so the final pass lays out every line
					// at the forced size.
					if (find == false && (c || x < 0 || y < 0 || x + w > mFullAutoSizeRect.width()
							|| y + bonus * 2.0f > mFullAutoSizeRect.height()))
					{
						safe = false;
						if (find == false && text_size <= 0)
							break;
					}

					y += h;
				}

				// 적당한길이를 찾았으면 종료한다.
				if (find == true || (xstep < 1.0f && -xstep < 1.0f))
					break;

				if (safe == true && isTH == true)
				{
					isTH = false;
				}
				else if (safe == false && isTL == true)
				{
					size -= xstep;
					if (isTH == false)
						xstep /= 2.0f;
					isTL = false;
				}
				else if (safe == false && isTH == true)
				{
					size /= 2.0f;
				}
				else if (safe == false || isTL == false)
				{
					if (safe == false)
						size -= xstep;
					if (isTH == false)
						xstep /= 2.0f;
				}

				// 너무 작게 될경우 제일 기본 값으로 강제로 변경한다.
				if ((isTH == true && size < 10.0f) || t + 2 == MAX_TRY)
				{
					size = DEFAULT_SIZE;
					find = true;
				}
				else if (isTH == false)
				{
					size += xstep;
				}

				// 강제로 사용자가 사이즈를 정했으면 그냥 해당 사이즈대로 그려준다.
				if (text_size > 0)
					break;

				mFullAutoSizePaint.setTextSize(size);
			}
		}

		// 크기변화가 있었거나 퍼센테이지의 변화가 있으면 다시 한번더 텍스트 위치를 조절한다.
		if (isChange == true && scale != 1.0f)
		{
			float size = mFullAutoSizePaint.getTextSize() * scale;
			mFullAutoSizePaint.setTextSize(size);
			int len = mFullAutoSizeStrings.size();
			float h = mFullAutoSizePaint.descent() + size;
			float bonus = mFullAutoSizePaint.descent() * 2.0f / 3.0f;
			float y = mFullAutoSizeRect.height() / 2.0f - (len - 1) * h / 2.0f - mFullAutoSizePaint.descent() / 2.0f
					+ size / 2.0f;
			for (int i = 0; i < len; i++)
			{
				float w = mFullAutoSizePaint.measureText(mFullAutoSizeStrings.getString(i)) + bonus;
				float x = (mFullAutoSizeRect.width() - (w - bonus)) / 2.0f;

				mFullAutoSizeStrings.getLine(i).x = x;
				mFullAutoSizeStrings.getLine(i).y = y;

				y += h;
			}
		}

		if (canvas != null)
		{
			for (int i = 0; i < mFullAutoSizeStrings.size(); i++)
			{
				canvas.drawText(mFullAutoSizeStrings.getString(i), mFullAutoSizeRect.left
						+ mFullAutoSizeStrings.getLine(i).x, mFullAutoSizeRect.top
						+ mFullAutoSizeStrings.getLine(i).y, mFullAutoSizePaint);
			}
		}

	}

	/**
	 * Measure only: the null canvas skips drawing. Returns 0 if no paint exists yet, for example
	 * when the first call ever gets null strings.
	 */
	public float getTextFullAutoSize(String[] strings, float left, float top, float right, float bottom)
	{
		drawTextFullAutoSize(null, null, strings, left, top, right, bottom, 0.0f);
		if (mFullAutoSizePaint != null)
			return mFullAutoSizePaint.getTextSize();
		return 0.0f;
	}
	
	
}
