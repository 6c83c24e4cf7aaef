/*
 * Provides a signature pad for an e-form host: it builds a nested FrameLayout tree inside one
 * reusable container, mView, that holds an OZSignView, and reports captured strokes as path data
 * fitted to the last requested size. getComponentView and updateLayout both rebuild the tree
 * through getInputComponentView, which first clears any existing strokes and removes all children.
 * Styling comes from a mutable options object. setOptions replaces it and pushes the pen thickness
 * to the pen. script exposes the "clear" and "getpath" actions and returns an empty string instead
 * of null.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import oz.main.OZStorage;

public class ICSignPadWndEform extends ICSignPadWnd implements EFormComponent {
    private FrameLayout mView;

    /**
     * Never null: initDefaultOption sets it in the constructor, and setOptions only replaces it
     * with a non-null value.
     */
    private ICSignPadWndEform$Options mOptions;

    /**
     * Size given to the last getInputComponentView call; getComponentData fits path data to this
     * frame, so both stay 0 until a view has been built.
     */
    private int mLastWidth;
    private int mLastHeight;

    /**
     * Fixed id used to find the OZSignView inside mView; whether a view with this id exists is the
     * test for whether the input view has been built.
     */
    private final static int ID_SIGN = 257464099;

    /**
     * mView is created here and never replaced, so every later rebuild reuses the same container,
     * and methods that search it must not run before this constructor finishes.
     */
    public ICSignPadWndEform(Context context) {
        super(context);

        initDefaultOption();

        createEmptyComponent();

        mView = new FrameLayout(getContext());
    }

    private void initDefaultOption() {
        mOptions = new ICSignPadWndEform$Options();
        mOptions.text = "";
        mOptions.textColor = 0xFF000000;
        mOptions.textGravity = Gravity.CENTER;
        mOptions.borderColor = 0xFF888888;
        mOptions.backgroundColor = 0xFFFFFFFF;
        mOptions.penColor = 0xFF000000;
        mOptions.penThick = 1;
        mOptions.textSizeScale = 1;

        mOptions.showBorder = true;
    }

    /**
     * Does nothing when the sign view has not been built yet; otherwise it erases the strokes on
     * the existing view.
     */
    public void clearInputComponentView() {
        if (isInputComponentViewCreated()) {
            OZSignView lastView = (OZSignView)mView.findViewById(ID_SIGN);
            lastView.clear();
        }
    }

    @Override
    public void clearNativeBitmap() {
        // nothing to do.
    }

    @Override
    public void dispose() {
        getInputComponentViewDispose();
        disposeEmptyComponent();
    }

    @Override
    public void flushInputControls() {
        // nothing to do.
    }

    @Override
    public int getComponentBackGroundAlpha() {
        return 0;
    }

    @Override
    public int getComponentBackGroundColor() {
        return getOptions().backgroundColor;
    }

    /**
     * Returns null when no path has been drawn; script turns that null into an empty string for
     * its caller.
     */
    public String getComponentData() {
        if (hasSignPathData()) {
            String data = getImagePathData();
            return makeFitToFrameString(0, data, mLastWidth, mLastHeight);
        }

        return null;
    }

    @Override
    public int getComponentGravity() {
        return getOptions().textGravity;
    }

    @Override
    public int getComponentTextColor() {
        return getOptions().textColor;
    }

    @Override
    public float getComponentTextScale() {
        return getOptions().textSizeScale;
    }

    @Override
    public View getComponentView(int width, int height) {
        updateLayout(width, height);

        return mView;
    }

    /**
     * Example at a density where 20dp is 40px and 3dp is 6px: width 300 and height 200 with a
     * border give an inner rect of 300-80-12=208 by 200-80-12=108, which becomes the size of the
     * sign view.
     */
    public FrameLayout getInputComponentView(int width, int height) {
        if (isInputComponentViewCreated()) {
            clearInputComponentView();
        }

        // Strokes are cleared before the children are removed, so every rebuild, including one
        // from updateLayout, discards what was drawn.
        getInputComponentViewDispose();

        int margin = OZStorage.DpToPx(getContext(), 20f, true);
        int borderThick = OZStorage.DpToPx(getContext(), 3f, true);

        boolean showBorder = getOptions().showBorder;

        Rect rect = new Rect(0, 0, width, height);
        rect.inset(margin, margin);

        // With the border hidden, borderThick becomes 0 so the middle layout adds no padding and
        // takes no border color.
        if (showBorder)
            rect.inset(borderThick, borderThick);
        else
            borderThick = 0;

        // Rect.isEmpty is true when the insets leave a width or height of zero or less; the sign
        // area then falls back to the full size less the border, and the outer margin is dropped.
        if (rect.isEmpty()) {
            rect.set(0, 0, width, height);
            rect.inset(borderThick, borderThick);
            margin = 0;
        }

        setComponentText(getOptions().text);

        FrameLayout rootLayout = new FrameLayout(getContext());

        mLastWidth = width;
        mLastHeight = height;

        rootLayout.setPadding(margin, margin, margin, margin);
        rootLayout.setBackgroundColor(0x00000000);

        FrameLayout layout = new FrameLayout(getContext());
        layout.setPadding(borderThick, borderThick, borderThick, borderThick);
        layout.setBackgroundColor(showBorder ? getOptions().borderColor : 0x00000000);

        rootLayout.addView(layout);

        FrameLayout signLayout = new FrameLayout(getContext());
        signLayout.setBackgroundColor(0x00000000);

        layout.addView(signLayout, new FrameLayout.LayoutParams(rect.width(), rect.height()));

        OZSignView lastView = new OZSignView(getContext(), this, rect.width(), rect.height(), rect.width(), rect.height());
        lastView.setId(ID_SIGN);
        signLayout.addView(lastView);

        // The root gets the full width and height; its padding and the middle layout's padding
        // place the border frame and the sign area inside it.
        mView.addView(rootLayout, new FrameLayout.LayoutParams(width, height));

        return mView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }

    public void getInputComponentViewDispose() {
        mView.removeAllViews();
    }

    public ICSignPadWndEform$Options getOptions() {
        return mOptions;
    }

    @Override
    public float getPageViewZoomScale() {
        return 1;
    }

    @Override
    public int getSignDrawMode() {
        return 2;
    }

    @Override
    public int getSignModeType() {
        return 4;
    }

    @Override
    public int getSignPenColor() {
        return getOptions().penColor;
    }

    @Override
    public float getSignTextSize() {
        return 10;
    }

    @Override
    public int getSignViewType() {
        return 2;
    }

    public boolean isInputComponentViewCreated() {
        return mView.findViewById(ID_SIGN) != null;
    }

    @Override
    public boolean isInputRender() {
        return true;
    }

    @Override
    public boolean isKeepRatioSign() {
        return true;
    }

    @Override
    public boolean isTextBold() {
        return false;
    }

    @Override
    public boolean isTracingOutLine() {
        return false;
    }

    /**
     * Action names are matched case-insensitively; unknown actions, "clear" and an empty path all
     * return "".
     */
    @Override
    public String script(String action) {
        String res = null;
        if ("clear".equalsIgnoreCase(action)) {
            clearInputComponentView();
        } else if ("getpath".equalsIgnoreCase(action)) {
            res = getComponentData();
        }
        return (res == null) ? "" : res;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap, boolean isRTL) {
        // nothing to do.
    }

    /**
     * A null argument is ignored, so the current options stay in place.
     */
    public void setOptions(ICSignPadWndEform$Options options) {
        if (options != null) {
            mOptions = options;
            updateOptions();
        }
    }

    @Override
    public void updateLayout(int width, int height) {
        getInputComponentView(width, height);
    }

    /**
     * Only the pen thickness is pushed here; the other option fields are read on demand through
     * getOptions by the getters.
     */
    public void updateOptions() {
        getSignPenThick().setThickness(0, getOptions().penThick, false);
    }
}
