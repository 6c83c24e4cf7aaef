/*
 * Button that can draw its label turned a quarter turn, and that wraps its background image in a
 * drawable that changes color filter while pressed. The constructor taking an OZInputComponent
 * makes the button its own touch listener for type 82 components. When the viewer locale is US and
 * the component is an ICImagePickerWnd whose isMiddle() is true, it also sets
 * isImagePickerEnglish. With that flag set, and the button not marked as a resource, onMeasure
 * swaps width and height and onDraw rotates the text. onTouch keeps the pressed flag, which the
 * inner background drawable reads on every draw to choose the pressed or the idle filter.
 */
package oz.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.util.Locale;

import oz.client.shape.ui.ICImagePickerWnd;
import oz.client.shape.ui.OZInputComponent;
import oz.main.OZStorage;

public class OZButton extends Button implements View.OnTouchListener
{
    private final static int _disabledAlpha = 100;
    /**
     * Action code kept for callers; it starts at -1 and nothing in this class reads it.
     */
    private int m_action = -1;
    /**
     * Set by onTouch on down and cleared on up or cancel; OZButtonBackgroundDrawable.draw reads it
     * to choose the pressed filter.
     */
    boolean pressed = false;
    private boolean auto_text_size_enable = true;
    private boolean m_isResource;
    /**
     * Held by the button, not by the inner drawable: each OZButtonBackgroundDrawable constructor
     * overwrites this field, so the last background set decides the pressed tint for the button.
     */
    private ColorFilter _pressedFilter = new LightingColorFilter(Color.LTGRAY,
            1);
    boolean isImagePickerEnglish = false;
    /**
     * When true and this button is its own touch listener, onTouch consumes every event, so the
     * button neither tracks presses nor passes them on.
     */
    private boolean isNotTouch = false;
    private OZInputComponent m_component;

    public OZButton(Context context, OZInputComponent component)
    {
        super(context);
        m_component = component;
        // 82: image picker component
        if (m_component.getComponentType() == 82)
        {
            this.setOnTouchListener(this);
            // Vertical text needs all three: a US viewer locale, an ICImagePickerWnd component,
            // and isMiddle() returning true.
            if (Locale.US.equals(OZStorage.getViewerLocale())
                    && m_component instanceof ICImagePickerWnd
                    && ((ICImagePickerWnd) m_component).isMiddle())
            {
                isImagePickerEnglish = true;
            }
        }
    }

    public OZButton(Context context)
    {
        super(context);
    }

    public int getAction()
    {
        return m_action;
    }

    public boolean isAutoTextSize()
    {
        return auto_text_size_enable;
    }

    public boolean isResource()
    {
        return m_isResource;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (isImagePickerEnglish && !m_isResource)
        {
            TextPaint textPaint = getPaint();
            textPaint.setColor(getCurrentTextColor());
            textPaint.drawableState = getDrawableState();

            canvas.save();
            // Moving the origin to the right edge and rotating 90 degrees clockwise makes the new
            // x axis point down and the new y axis point left, so the layout's text reads from top
            // to bottom.
            canvas.translate(getWidth(), 0);
            canvas.rotate(90);

            // On the rotated axes this shifts the text down by the left compound padding and
            // centers the line across the width; e.g. width 40, text size 20 and descent 5 give
            // (40 - 20) / 2 - 5 = 5.
            canvas.translate(getCompoundPaddingLeft(),
                    (getMeasuredWidth() - getTextSize()) / 2
                            - textPaint.descent());
            getLayout().draw(canvas);
            canvas.restore();
        }
        else
        {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (isImagePickerEnglish && !m_isResource)
        {
            // Measuring with the specs swapped sizes the text as if it were horizontal; swapping
            // the result back turns, e.g., a 120 x 40 measurement into a button 40 wide and 120
            // tall.
            super.onMeasure(heightMeasureSpec, widthMeasureSpec);
            setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (isNotTouch)
        {
            // Returning true consumes the event, so the inherited touch handling never runs and no
            // click fires.
            return true;
        }
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            pressed = true;
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            pressed = false;
            break;
        }
        // The event goes to the inherited touch handling only after pressed is updated, so clicks
        // still work; its result tells the framework whether the event was consumed.
        return super.onTouchEvent(event);
    }

    public void setAction(int action)
    {
        m_action = action;
    }

    public void setAutoTextSize(boolean yn)
    {
        auto_text_size_enable = yn;
    }

    @Override
    public void setBackgroundDrawable(Drawable d)
    {
        // The one-argument form passes null as the idle filter. While pressed, the image gets
        // the light-gray tint; otherwise it is drawn with no filter.
        setBackgroundDrawable(d, null, new LightingColorFilter(Color.LTGRAY, 1));
    }

    /**
     * The same filter is used in both states, so pressing does not change the look; a null filter
     * leaves the image unfiltered either way.
     */
    public void setBackgroundDrawable(Drawable d, ColorFilter colorFilter)
    {
        setBackgroundDrawable(d, colorFilter, colorFilter);
    }

    public void setBackgroundDrawable(Drawable d, ColorFilter colorFilter,
            ColorFilter pressedFilter)
    {
        // Building the wrapper also replaces the button's _pressedFilter with pressedFilter.
        super.setBackgroundDrawable(new OZButtonBackgroundDrawable(d,
                colorFilter, pressedFilter));
    }

    public void setBackgroundDrawable(Drawable d, boolean is_framework)
    {
        // true installs d as it is, with no filter wrapper and no press tint; false goes through
        // the one-argument override.
        if (is_framework)
        {
            super.setBackgroundDrawable(d);
        }
        else
        {
            setBackgroundDrawable(d);
        }
    }

    public void setNotTouch(boolean isNotTouch)
    {
        this.isNotTouch = isNotTouch;
    }

    public void setResource(boolean m_isResource)
    {
        this.m_isResource = m_isResource;
    }

    class OZButtonBackgroundDrawable extends Drawable
    {
        Drawable bitmap;
        private ColorFilter _filter;

        public OZButtonBackgroundDrawable(Drawable b, ColorFilter filter,
                ColorFilter pressedFilter)
        {
            bitmap = b;
            _filter = filter;
            _pressedFilter = pressedFilter;
        }

        @Override
        public void draw(Canvas canvas)
        {
            Paint paint = new Paint();
            Rect r = new Rect();
            // The rectangle runs from 0,0 to the bounds' right and bottom, so the image is
            // stretched to fill the bounds measured from the origin.
            r.set(0, 0, this.getBounds().right, this.getBounds().bottom);
            if (bitmap != null)
            {
                // The pressed filter takes priority over the idle one. Clearing the filter in the
                // last case removes any tint left over from an earlier pressed frame.
                if (pressed)
                {
                    bitmap.setColorFilter(_pressedFilter);
                }
                else if (_filter != null)
                {
                    bitmap.setColorFilter(_filter);
                }
                else
                {
                    bitmap.setColorFilter(null);
                }
                if (OZConfig.isJellyBean_MR1)
                {
                    bitmap.setBounds(r);
                    bitmap.draw(canvas);
                }
                else
                {
                    // This branch needs the wrapped drawable to be a BitmapDrawable; the cast
                    // fails for any other kind.
                    canvas.drawBitmap(((BitmapDrawable) bitmap).getBitmap(),
                            null, r, paint);
                }
            }
        }

        @Override
        public int getOpacity()
        {
            return PixelFormat.TRANSPARENT;
        }

        /**
         * Alpha and color-filter requests from outside are ignored; the only tint comes from the
         * filters given to the constructor.
         */
        @Override
        public void setAlpha(int alpha)
        {
        }

        @Override
        public void setColorFilter(ColorFilter cf)
        {
        }
    }
}
