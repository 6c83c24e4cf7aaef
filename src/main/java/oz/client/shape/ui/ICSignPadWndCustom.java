/*
 * Sign pad that lives in a layout supplied by the caller rather than on the page. It wraps an
 * OZSignViewCustom in a LinearLayout sized by setContentViewSize, borrows pen thickness and color
 * from the parent ICSignPadWnd, and pins text, gravity, scale and mode values to constants. Values
 * move as strings: setCustomViewValue passes a stored value to customSetValue, and the
 * six-argument overload clears the pad, replays a path or shows a bitmap. getCustomViewValue
 * returns either the kept bitmap value or the drawn path refit to the view size.
 * setContentViewSize, and setContentViewTransparent if wanted, must come before getCustomSignView,
 * which reads them.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import oz.client.shape.ui.controller.SignPadWndPenThicknessController;

public class ICSignPadWndCustom extends ICSignPadWnd {
    /**
     * Reset to null on every getCustomViewValue call, so a stale result is never returned.
     */
    String result = null;
    private float mWidth;
    private float mHeight;
    private LinearLayout mView;
    private OZSignViewCustom signView;
    private ICSignPadWnd mParent;
    private boolean mTransparent;
    /**
     * Set only by type-2 (bitmap) values and cleared on each string setCustomViewValue. While it
     * is set, getCustomViewValue returns it unchanged instead of encoding the drawn path.
     */
    private String mOriValue;

    public ICSignPadWndCustom(Context context, ICSignPadWnd parent) {
        super(context);
        createEmptyComponent();
        mView = new LinearLayout(getContext());
        mParent = parent;
    }

    @Override
    public int getComponentTextColor() {
        return Color.BLACK;
    }

    @Override
    public float getComponentTextScale() {
        return 1;
    }

    @Override
    public int getComponentGravity() {
        return Gravity.CENTER;
    }

    @Override
    public void flushInputControls() {
    }

    /**
     * With no kept value and no path data this returns null. Sizes are cut to int, so a width of
     * 300.7 is fitted as 300.
     */
    @Override
    public String getCustomViewValue() {
        result = null;
        if (mOriValue != null)
            return mOriValue;
        if (hasSignPathData()) {
            Object pathData = getImagePathData(0.0f);
            String val = makeFitToFrameString(1, pathData, (int) mWidth,
                    (int) mHeight);
            result = val;
        }
        return result;
    }

    @Override
    public float getPageViewZoomScale() {
        return 1;
    }

    public LinearLayout getCustomSignView() {
        // 0x000000 has zero alpha, so the background is fully transparent rather than black.
        if (mTransparent)
            mView.setBackgroundColor(0x000000);
        mView.setGravity(Gravity.CENTER);
        mView.setLayoutParams(new ViewGroup.LayoutParams((int) mWidth, (int) mHeight));
        // A new sign view is built on every call, sized from the parent's original size and this
        // pad's content size.
        signView = new OZSignViewCustom(getContext(), this,mParent.getCompOriginalWidth(),
                mParent.getCompOriginalHeight(), mWidth, mHeight);
        mView.addView(signView);
        return mView;
    }

    @Override
    public SignPadWndPenThicknessController getSignPenThick() {
        return mParent.getSignPenThick();
    }

    @Override
    public int getSignPenColor() {
        return mParent.getSignPenColor();
    }

    @Override
    public int getSignViewType() {
        return 2;
    }

    @Override
    public boolean isKeepRatioSign() {
        return true;
    }

    @Override
    public int getSignModeType() {
        return 4;
    }

    /** 텍스트 설정 시 텍스트 크기 */
    @Override
    public float getSignTextSize() {
        return 10;
    }

    @Override
    public int getComponentBackGroundAlpha() {
        return 0;
    }

    @Override
    public int getComponentBackGroundColor() {
        // Zero alpha again, so a transparent pad reports a clear background, and an opaque one
        // reports white.
        if (mTransparent)
            return 0x000000;
        else
            return Color.WHITE;
    }

    /**
     * 텍스트 굵게 설정 시 텍스트 두께
     */
    @Override
    public boolean isTextBold() {
        return false;
    }

    @Override
    public void clearNativeBitmap() {

    }

    @Override
    public boolean isTracingOutLine() {
        return false;
    }

    public void setContentViewSize(float width, float height) {
        mWidth = width;
        mHeight = height;
    }

    public void setContentViewTransparent(boolean transparent) {
        mTransparent = transparent;
    }

    @Override
    public void setImageBitmap(Bitmap srcBmp, boolean isNeedLock) {
    }

    @Override
    public void updateCustomSignView(float width, float height) {
        // Resizes and requests layout without rebuilding the sign view, so strokes already drawn
        // are kept.
        mView.setLayoutParams(new FrameLayout.LayoutParams((int) width, (int) height));
        mView.requestLayout();
    }

    @Override
    public boolean isInputRender() {
        return true;
    }

    @Override
    public void setCustomViewValue(String value) {
        if (mView != null) {
            mOriValue = null;
            // A null or empty value clears the pad through the type-0 case.
            if (value == null || value.isEmpty()) {
                setCustomViewValue(null, 0, 0, 0, null, null);
                return;
            }
            int widthDefault = mView.getWidth();
            int heightDefault = mView.getHeight();
            android.view.ViewGroup.LayoutParams params = mView
                    .getLayoutParams();
            if (params != null) {
                // Positive layout-param sizes win over measured ones: params width 400 with
                // measured 0 gives 400, while MATCH_PARENT (-1) falls back to the measured width.
                widthDefault = params.width > 0 ? params.width : widthDefault;
                heightDefault = params.height > 0 ? params.height
                        : heightDefault;
            }
            customSetValue(value, mParent.getCompOriginalWidth(),
                    mParent.getCompOriginalHeight(), widthDefault,
                    heightDefault, mParent.getSignPenThick().getThickness());
        }
    }

    @Override
    public void setCustomViewValue(String value, int type, int option, int pressureMode, Path path, Bitmap bitmap) {
        // Does nothing until getCustomSignView has created the sign view.
        if (signView != null) {
            switch (type) {
            case 0:
                signView.clear();
                break;
            case 1:
                setSignDrawMode(2);
                // Text before the first "M" is dropped and a trailing space is added, so "xyM10 10
                // L20 20" becomes "M10 10 L20 20 ". A value without "M" draws nothing.
                int i = value.indexOf("M");
                if (i >= 0) {
                    String val = value.substring(i);
                    if (!val.endsWith(" ")) val += " ";
                    setSignPressureMode(pressureMode);
                    signView.customInitPath(val, path, pressureMode);
                }
                break;
            case 2:
                signView.clear();
                // The original value is kept so that getCustomViewValue returns the bitmap value
                // unchanged.
                mOriValue = value;
                setSignDrawMode(1);
                if (bitmap != null)
                    setComponentBitmap(bitmap);
                signView.customInitBitmap();
                break;
            }
        }
    }

    public void getInputComponentViewDispose() {
        // Detaches the sign view and keeps the LinearLayout for later use.
        mView.removeAllViews();
    }
}
