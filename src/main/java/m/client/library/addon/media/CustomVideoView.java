/*
 * Shows video in one of two measurement modes: ORIGINAL defers to VideoView, while FULL_SCREEN
 * fits a box with the screen's aspect ratio inside the space the parent offers. The screen size is
 * captured once, in the three-argument constructor.
 */
package m.client.library.addon.media;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.WindowManager;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {

    public enum DisplayMode {
        ORIGINAL, FULL_SCREEN
    }

    private DisplayMode displayMode = DisplayMode.ORIGINAL;
    private int mFullScreenWidth;
    private int mFullScreenHeight;

    /**
     * This constructor leaves the screen size at zero, so FULL_SCREEN skips the aspect adjustment.
     */
    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        mFullScreenWidth = metrics.widthPixels;
        mFullScreenHeight = metrics.heightPixels;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.displayMode == DisplayMode.ORIGINAL) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        } else if (this.displayMode == DisplayMode.FULL_SCREEN) {

            int width = getDefaultSize(mFullScreenWidth, widthMeasureSpec);
            int height = getDefaultSize(mFullScreenHeight, heightMeasureSpec);
            if (mFullScreenWidth > 0 && mFullScreenHeight > 0) {
                // Example: a 1080x1920 screen offered 1080x1000 compares 1,080,000 with 2,073,600
                // and narrows the width to 1080*1000/1920 = 562.
                if (mFullScreenWidth * height > mFullScreenHeight * width) {
                    height = mFullScreenHeight * width / mFullScreenWidth;
                } else if (mFullScreenWidth * height < mFullScreenHeight * width) {
                    width = mFullScreenWidth * height / mFullScreenHeight;
                }
            }
            setMeasuredDimension(width, height);
        }

    }

    public void changeVideoSize(int videoWidth, int videoHeight) {
        SurfaceHolder holder = getHolder();
        holder.setFixedSize(videoWidth, videoHeight);
        requestLayout();
        invalidate();
    }

    public void setDisplayMode(DisplayMode mode) {
        if (!this.displayMode.equals(mode)) {
            this.displayMode = mode;

            SurfaceHolder holder = getHolder();
            // The surface buffer is set to screen size on any mode change, including a change back
            // to ORIGINAL.
            holder.setFixedSize(mFullScreenWidth, mFullScreenHeight);
            requestLayout();
            invalidate();
        }
    }

}
