/*
 * Shows a filler cell that pads keyboard rows: it takes one weighted column like a key and
 * displays one of two blank images, chosen by the display rotation. The image is chosen at
 * construction and chosen again on every size change.
 */
package kr.co.dorvanix.coremis.keyboard.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kr.co.dorvanix.coremis.system.DrawableLoader;

public class CRealignView extends ImageView
{
    public CRealignView(Context context)
    {
        super(context);
        this.initLayout();
    }

    public CRealignView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.initLayout();
    }

    public CRealignView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.initLayout();
    }

    private void initLayout()
    {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        layoutParams.rightMargin = 3;

        this.setLayoutParams(layoutParams);
        // Being clickable, the cell takes taps itself instead of passing them to the row behind
        // it; setKeyListeners gives it no listener.
        this.setClickable(true);

        this.updateImageByRotation();
    }

    // 화면 회전 방향(세로/가로)에 맞는 빈 키 이미지 설정
    private void updateImageByRotation()
    {
        WindowManager wm = (WindowManager)super.getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenRotation = wm.getDefaultDisplay().getRotation();
        String realignImagePath;
        // Rotation 0 or 180 picks the first image; 90 or 270 picks the second.
        if (Surface.ROTATION_0 == screenRotation || Surface.ROTATION_180 == screenRotation)
        {
            realignImagePath = "kr/co/dorvanix/coremis/keyboard/image/mis_i4p_blank.png";
        }
        else
        {
            realignImagePath = "kr/co/dorvanix/coremis/keyboard/image/mis_i4l_blank.png";
        }

        this.setImageDrawable(DrawableLoader.loadDrawable(realignImagePath));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Turning the screen normally changes the view's size, so reading the rotation again here
        // switches to the other image.
        this.updateImageByRotation();
    }
}
