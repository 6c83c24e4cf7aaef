/*
 * Hosts one PageBaseView child and pans, flings and zooms it in response to touch. Touch input
 * goes to a GestureDetector and a ScaleGestureDetector. Their callbacks add pending offsets to
 * mXScroll/mYScroll and change the zoom in mScale, then request a layout. onMeasure sizes the
 * child to a fit scale times mScale, and onLayout applies the pending offsets, clamps the child
 * against the scroll bounds and zeroes the offsets again. Animated moves run through a Scroller
 * that run() advances and reposts frame by frame, feeding the same offsets. Fast horizontal flings
 * at a page edge become Handler messages, and while free drawing is on, strips along the bottom
 * and right edges can still be used to scroll.
 */
package com.rennedor.pdfform.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import java.util.NoSuchElementException;

/**
 * Gesture callbacks never move the child directly; they only change pending offsets or scale, so
 * every visible change waits for the next onLayout.
 */
public class ReaderView extends RelativeLayout
  implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener, Runnable, ReaderViewInterface
{
  /**
   * Values passed to OnScrollStateListener.onScrollStateChanged; the calls use the literals 1 when
   * a drag starts and 0 when scrolling ends.
   */
  public static final int SCROLL_STATE_END = 0;
  public static final int SCROLL_STATE_START = 1;
  private static final String TAG = "ReaderView";
  /**
   * Codes returned by directionOfTravel; onFling and withinBoundsInDirectionOfTravel switch on the
   * same numbers as literals.
   */
  private static final int MOVING_DIAGONALLY = 0;
  private static final int MOVING_LEFT = 1;
  private static final int MOVING_RIGHT = 2;
  private static final int MOVING_UP = 3;
  private static final int MOVING_DOWN = 4;
  private static final float MIN_SCALE = 1.0F;
  /**
   * Upper zoom limit used by onScale, onDoubleTap and ScaleAni; setMaxScale can replace it at
   * runtime.
   */
  private float MAX_SCALE = 2.0F;
  private static final float SCROLL_SPEED = 0.8F;
  private static final int GAP = 20;
  private static final int FLING_MARGIN = 100;
  private static final int FIT_WIDTH = 1;
  private static final int FIT_HEIGHT = 2;
  /**
   * 1 after screenFitWidth and 2 after screenFitHeight; measureView checks only for 1, so any
   * other value takes the second branch.
   */
  private int Fit_Mode = 1;
  /**
   * User zoom factor, multiplied on top of the fit scale in measureView and clamped to the range 1
   * to MAX_SCALE wherever it is changed.
   */
  private float mScale = 1.0F;
  /**
   * Pending pixel shift of the child, added to its position in the next onLayout and then reset to
   * zero.
   */
  private int mXScroll;
  private int mYScroll;
  private boolean mResetLayout;
  private boolean mScaling;
  /**
   * Set when a pinch begins and cleared on the next ACTION_UP, so onScroll and onFling ignore
   * finger movement left over from the pinch.
   */
  private boolean mScrollDisabled;
  private int mCurrent;
  private final GestureDetector mGestureDetector;
  private final ScaleGestureDetector mScaleGestureDetector;
  private final Scroller mScroller;
  /**
   * Scroller position seen on the previous run() frame, so that each frame adds only the delta.
   */
  private int mScrollerLastX;
  private int mScrollerLastY;
  /**
   * True between ACTION_DOWN and ACTION_UP on the default touch path; run() settles only when it
   * is false, and onLayout relaxes vertical clamping while it is true.
   */
  private boolean mUserInteracting;
  /**
   * Receives message 2 for a left edge fling and 3 for a right edge fling from onFling.
   */
  private Handler mFormHandler = null;
  private Context mContext = null;
  private PageBaseView mPageView = null;
  private boolean mZoomMode = true;
  /**
   * Set on the first onScroll of a drag, so the start and end states are each reported once per
   * drag.
   */
  private boolean isScroll = false;
  /**
   * When true, taps reach the page through onSingleTapConfirmed and a double tap toggles zoom;
   * when false, onSingleTapUp handles taps at once.
   */
  private boolean isDoubleTabMode = true;
  private boolean screenModeChanged = false;
  private boolean isAnnotModeScrollable = false;
  /**
   * Shaded strip graphics drawn over the page while freeDrawMode is on; init gives them tiled
   * striped shaders and onMeasure sets their bounds.
   */
  private ShapeDrawable mWidDrawables = new ShapeDrawable(new RectShape());
  private ShapeDrawable mHgtDrawables = new ShapeDrawable(new RectShape());
  /**
   * Strip thickness and margin in density-independent units; init converts them to pixels in the
   * two fields below.
   */
  private int scrollRectThickness = 80;
  private int scrollRectMarginThickness = 20;
  private float scrollRectValue = 0;
  private float scrollRectMarginValue = 0;
  /**
   * The ...Rect fields are touch hit areas checked in onInterceptTouchEvent; the ...ImgRect fields
   * are the smaller drawn areas inside them.
   */
  private Rect scrollWidRect = new Rect();
  private Rect scrollWidImgRect = new Rect();
  private Rect scrollHgtRect = new Rect();
  private Rect scrollHgtImgRect = new Rect();
  private boolean freeDrawMode = false;
  /**
   * True from an ACTION_DOWN inside a strip until the matching ACTION_UP, while the page view's
   * own touch handling is blocked.
   */
  private boolean rectScrolling = false;

  private OnScrollStateListener scrollStateListener;

  private OnScaleStateListener scaleStateListener;

  /**
   * Each constructor registers this view as listener of both detectors before init adds the page
   * child.
   */
  public ReaderView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.mGestureDetector = new GestureDetector(context, this);
    this.mScaleGestureDetector = new ScaleGestureDetector(context, this);
    this.mScroller = new Scroller(context);
    this.mContext = context;
    init();
  }

  public ReaderView(Context context) {
    super(context);
    this.mGestureDetector = new GestureDetector(context, this);
    this.mScaleGestureDetector = new ScaleGestureDetector(context, this);
    this.mScroller = new Scroller(context);
    this.mContext = context;
    init();
  }

  public ReaderView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.mGestureDetector = new GestureDetector(context, this);
    this.mScaleGestureDetector = new ScaleGestureDetector(context, this);
    this.mScroller = new Scroller(context);
    this.mContext = context;
    init();
  }

  /**
   * Adds the page view as the only child, which the rest of the class reaches through
   * getChildAt(0).
   */
  private void init()
  {
    this.mPageView = new PageBaseView(this.mContext);
    this.mPageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

    addView(this.mPageView);

    DisplayMetrics metrics = getResources().getDisplayMetrics();
    // densityDpi / 160 converts dp to px; at 320 dpi the thickness 80 becomes 160 px and the
    // margin 20 becomes 40 px.
    this.scrollRectValue = this.scrollRectThickness * (metrics.densityDpi / 160f);
    this.scrollRectMarginValue = this.scrollRectMarginThickness * (metrics.densityDpi / 160f);

    // The stripe tile is 15 dp square, for example 30 px at 320 dpi.
    int stepSizeX = (int) (metrics.densityDpi / 160f * 15);
    int stepSizeY = (int) (metrics.densityDpi / 160f * 15);

    this.mWidDrawables.getPaint().setShader(makeWidLine(stepSizeX, stepSizeY));
    this.mHgtDrawables.getPaint().setShader(makeHgtLine(stepSizeX, stepSizeY));
  }

  /**
   * Each frame advances the Scroller and adds the movement since the last frame to the pending
   * offsets. Because every scroll starts at (0,0) with the last position reset to 0, the deltas
   * add up to the full requested distance. The method reposts itself until the Scroller finishes.
   */
  public void run() {
    if (!this.mScroller.isFinished())
    {
      this.mScroller.computeScrollOffset();
      int x = this.mScroller.getCurrX();
      int y = this.mScroller.getCurrY();

      this.mXScroll += x - this.mScrollerLastX;
      this.mYScroll += y - this.mScrollerLastY;
      this.mScrollerLastX = x;
      this.mScrollerLastY = y;

      requestLayout();

      if (this.scrollStateListener != null)
      {
        this.scrollStateListener.onScroll(-this.mPageView.getLeft(), -this.mPageView.getTop());
      }

      post(this);
    }
    else if (!this.mUserInteracting)
    {
      if (this.isScroll)
      {
        this.isScroll = false;

        if (this.scrollStateListener != null)
        {
          this.scrollStateListener.onScroll(-this.mPageView.getLeft(), -this.mPageView.getTop());
        }

        if (this.scrollStateListener != null)
        {
          this.scrollStateListener.onScrollStateChanged(0);
        }
      }

      postSettle(getChildAt(0));
    }
  }

  /**
   * Stops any running fling and clears pending offsets so a new touch takes hold of the page where
   * it is; returning true lets the detector keep delivering the gesture.
   */
  public boolean onDown(MotionEvent e)
  {
    this.mYScroll = (this.mXScroll = 0);
    this.mScroller.forceFinished(true);

    return true;
  }

  /**
   * Bounds are the range of shifts that keep the page on screen. bounds.left >= 0 means the page
   * cannot move further left, so a leftward fling faster than 1000 px/s is sent as a page message
   * instead of scrolling; the right case mirrors it.
   */
  public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
  {
    if (this.mScrollDisabled) {
      return true;
    }

    PageBaseView view = (PageBaseView) getChildAt(0);
    if (view == null)
      return true;
    Rect bounds = getScrollBounds(view);

    switch (directionOfTravel(velocityX, velocityY)) {
    case 1:
      if ((bounds.left < 0) || (velocityX >= -1000.0F)) {
        break;
      }
      Logger.log(3, "ReaderView", "LEFT Gesture");
      Message message = this.mFormHandler.obtainMessage();
      message.what = 2;
      this.mFormHandler.sendMessage(message);
      return true;
    case 2:
      if ((bounds.right > 0) || (velocityX <= 1000.0F)) {
        break;
      }
      Logger.log(3, "ReaderView", "RIGHT Gesture");
      Message message1 = this.mFormHandler.obtainMessage();
      message1.what = 3;
      this.mFormHandler.sendMessage(message1);
      return true;
    }

    // A fling only starts if the current position lies within 100 px of the allowed range in every
    // direction, for example bounds -500..0 expand to -600..100. The Scroller limits are the
    // unexpanded bounds, so the fling stops at the page edge.
    this.mScrollerLastY = (this.mScrollerLastX = 0);

    Rect expandedBounds = new Rect(bounds);
    expandedBounds.inset(-100, -100);

    if ((withinBoundsInDirectionOfTravel(bounds, velocityX, velocityY)) && (expandedBounds.contains(0, 0)))
    {
      this.mScroller.fling(0, 0, (int) velocityX, (int) velocityY, bounds.left, bounds.right, bounds.top, bounds.bottom);

      this.mScroller.extendDuration(800);
      post(this);
    }

    return true;
  }

  public void onLongPress(MotionEvent e)
  {
  }

  /**
   * distanceX/Y are the previous minus the current finger position, so subtracting them makes the
   * page follow the finger. The listener gets the position from the last layout, before this
   * offset is applied.
   */
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
  {
    if (!this.mScrollDisabled) {
      if (!this.isScroll)
      {
        if (this.scrollStateListener != null)
        {
          this.scrollStateListener.onScrollStateChanged(1);
        }

        this.isScroll = true;
      }

      if (this.scrollStateListener != null)
      {
        this.scrollStateListener.onScroll(-this.mPageView.getLeft(), -this.mPageView.getTop());
      }
      this.mXScroll = (int)(this.mXScroll - distanceX);
      this.mYScroll = (int)(this.mYScroll - distanceY);

      requestLayout();
    }
    return true;
  }

  public void onShowPress(MotionEvent e)
  {
  }

  /**
   * Used only when double-tap mode is off; ACTION_UP (1) taps go straight to the page's form
   * handling.
   */
  public boolean onSingleTapUp(MotionEvent e) {
    if (!this.isDoubleTabMode)
    {
      PageBaseView v = (PageBaseView)getChildAt(0);

      if ((e.getAction() & 0xFF) == 1) {
        v.onFormClick(e);
      }
    }

    return false;
  }

  /**
   * Acts on the ACTION_DOWN (0) of the second tap. A page at exactly scale 1 animates to MAX_SCALE
   * around the tap point; any other scale animates back to 1.
   */
  public boolean onDoubleTap(MotionEvent e)
  {
    if ((e.getAction() & 0xFF) == 0)
    {
      if (this.isDoubleTabMode)
      {
        if (this.mScale == 1.0F)
        {
          ScaleAni sa = new ScaleAni(this.mPageView, this.mScale, this.MAX_SCALE, e.getX(), e.getY());

          this.mPageView.startAnimation(sa);
        }
        else
        {
          ScaleAni sa = new ScaleAni(this.mPageView, this.mScale, 1.0F, e.getX(), e.getY());

          this.mPageView.startAnimation(sa);
        }
      }
    }

    return false;
  }

  public boolean onDoubleTapEvent(MotionEvent e)
  {
    return false;
  }

  /**
   * Fires once the double-tap timeout has passed, and the event it receives is the original
   * ACTION_DOWN, hence the check for action 0.
   */
  public boolean onSingleTapConfirmed(MotionEvent e)
  {
    if (this.isDoubleTabMode)
    {
      PageBaseView v = (PageBaseView)getChildAt(0);

      if ((e.getAction() & 0xFF) == 0)
      {
        v.onFormClick(e);
      }

    }

    return false;
  }

  /**
   * Clamps the new scale, then shifts the offsets so the point under the pinch focus stays still.
   * For example mScale 1.5 times factor 2 clamps to 2 when MAX_SCALE is 2, giving scaleFactor
   * 1.333; a focus 300 px right of the page edge shifts the page by 300 - 400 = -100 px.
   */
  public boolean onScale(ScaleGestureDetector detector)
  {
    float previousScale = this.mScale;

    this.mScale = Math.min(Math.max(this.mScale * detector.getScaleFactor(), 1.0F), this.MAX_SCALE);
    float scaleFactor = this.mScale / previousScale;

    View v = getChildAt(0);
    if (v != null) {
      int xOffset = (int)detector.getFocusX() - (v.getLeft() + this.mXScroll);
      int yOffset = (int)detector.getFocusY() - (v.getTop() + this.mYScroll);

      this.mXScroll = (int)(this.mXScroll + (xOffset - xOffset * scaleFactor));
      this.mYScroll = (int)(this.mYScroll + (yOffset - yOffset * scaleFactor));
      requestLayout();
    }
    return true;
  }

  /**
   * Drops any pending pan so that it does not mix with the zoom, and disables scrolling until the
   * finger lifts.
   */
  public boolean onScaleBegin(ScaleGestureDetector detector)
  {
    this.mScaling = true;
    this.mYScroll = (this.mXScroll = 0);
    this.mScrollDisabled = true;

    return true;
  }

  public void onScaleEnd(ScaleGestureDetector detector)
  {
    this.mScaling = false;
  }

  /**
   * In work modes 2 and 3 the page keeps the touch stream. Only ACTION_DOWN reaches the gesture
   * detector, a pinch is detected only in mode 2, and the super result is returned.
   */
  public boolean onInterceptTouchEvent(MotionEvent ev)
  {
    PageBaseView view = (PageBaseView)getChildAt(0);

    if ((view.getWorkMode() == 3) || (view.getWorkMode() == 2))
    {
      if (this.mZoomMode) {
        if (view.getWorkMode() == 2) {
          this.mScaleGestureDetector.onTouchEvent(ev);

          // With scrollable annotation mode and free drawing on, a touch that starts inside a
          // strip feeds its down, moves and up to the gesture detector and blocks the page's
          // touches until the up, so the strip scrolls instead of drawing.
          if ((this.isAnnotModeScrollable) && (this.freeDrawMode))
          {
            if ((ev.getActionMasked() == 0) && (
              (this.scrollWidRect.contains((int)ev.getX(), (int)ev.getY())) || (this.scrollHgtRect.contains((int)ev.getX(), (int)ev.getY()))))
            {
              this.rectScrolling = true;
              this.mPageView.setTouchBlock(true);
              this.mGestureDetector.onTouchEvent(ev);
            }

            if ((ev.getActionMasked() == 1) && (this.rectScrolling))
            {
              this.mGestureDetector.onTouchEvent(ev);
              this.rectScrolling = false;
              this.mPageView.setTouchBlock(false);
            }

            if ((ev.getActionMasked() == 2) && (this.rectScrolling)) {
              this.mGestureDetector.onTouchEvent(ev);
            }
          }
        }

      }

      if ((ev.getActionMasked() == 0) && (!this.mScaling)) {
        this.mGestureDetector.onTouchEvent(ev);
      }
      if (ev.getActionMasked() == 1) {
        this.mScrollDisabled = false;
      }
      return super.onInterceptTouchEvent(ev);
    }

    // On the default path both detectors see every event, but the scale detector only in zoom mode
    // and the gesture detector only while no pinch is in progress.
    if (this.mZoomMode) {
      this.mScaleGestureDetector.onTouchEvent(ev);
    }
    if (!this.mScaling) {
      this.mGestureDetector.onTouchEvent(ev);
    }

    if (ev.getActionMasked() == 0)
    {
      this.mUserInteracting = true;
    }
    // On ACTION_UP a page left out of bounds by a drag slides back. The second isFinished check is
    // true only when no slide was needed; otherwise run() reports the end and settles once the
    // slide finishes.
    if (ev.getActionMasked() == 1)
    {
      this.mScrollDisabled = false;
      this.mUserInteracting = false;

      View v = view;
      if (v != null) {
        if (this.mScroller.isFinished()) {
          slideViewOntoScreen(v);
        }
        if (this.mScroller.isFinished()) {
          if (this.isScroll)
          {
            this.isScroll = false;

            if (this.scrollStateListener != null)
            {
              this.scrollStateListener.onScrollStateChanged(0);
            }
          }

          postSettle(v);
        }
      }
    }

    // Applies whatever offsets the detectors gathered from this event. Returning false keeps the
    // events flowing to the child, because all panning is done here in the intercept.
    requestLayout();

    return false;
  }

  /**
   * Draws the strips after the children so they appear on top of the page.
   */
  protected void dispatchDraw(Canvas canvas)
  {
    super.dispatchDraw(canvas);

    if (this.freeDrawMode)
    {
      this.mWidDrawables.draw(canvas);
      this.mHgtDrawables.draw(canvas);
    }
  }

  /**
   * Builds one stripe tile whose color depends only on the row. Rows with y / ctrPoint strictly
   * between 1 and 2 form the band: with a 30 px tile ctrPoint is 10, rows 11 to 14 get the first
   * constant and rows 15 to 19 get -1, and rows 10 and 20 fall outside. All other rows get
   * 16777215. REPEAT tiling turns this into lines across the strip.
   */
  private static Shader makeHgtLine(int stepSizeX, int stepSizeY)
  {
    int ctrPoint = (int)(stepSizeY / 3f);

    int[] pixels = new int[stepSizeX * stepSizeY];
    for (int y = 0; y < stepSizeY; y++) {
      for (int x = 0; x < stepSizeX; x++) {
        if (((float) y / ctrPoint > 1.0F) && ((float) y / ctrPoint < 2.0F))
        {
          if (y < ctrPoint + ctrPoint / 2f)
          {
            pixels[(x + y * stepSizeX)] = -9145228;
          }
          else
          {
            pixels[(x + y * stepSizeX)] = -1;
          }
        }
        else
        {
          pixels[(x + y * stepSizeX)] = 16777215;
        }

      }

    }

    Bitmap bitmap = Bitmap.createBitmap(pixels, stepSizeX, stepSizeY, Bitmap.Config.ARGB_8888);

    return new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
  }

  /**
   * Same tile as makeHgtLine but varying with x, with the two band constants in the opposite
   * order.
   */
  private static Shader makeWidLine(int stepSizeX, int stepSizeY)
  {
    int ctrPoint = (int)(stepSizeX / 3f);

    int[] pixels = new int[stepSizeX * stepSizeY];
    for (int y = 0; y < stepSizeY; y++) {
      for (int x = 0; x < stepSizeX; x++) {
        if (((float) x / ctrPoint > 1.0F) && ((float) x / ctrPoint < 2.0F))
        {
          if (x < ctrPoint + ctrPoint / 2f)
          {
            pixels[(x + y * stepSizeX)] = -1;
          }
          else
          {
            pixels[(x + y * stepSizeX)] = -9145228;
          }
        }
        else
        {
          pixels[(x + y * stepSizeX)] = 16777215;
        }

      }

    }

    Bitmap bitmap = Bitmap.createBitmap(pixels, stepSizeX, stepSizeY, Bitmap.Config.ARGB_8888);

    return new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
  }

  /**
   * The strip rectangles use the size from the last layout, not the incoming specs. At 1080x1920
   * with a 160 px strip and a 40 px margin, the bottom hit area is (0,1760,1080,1920) and its
   * drawn area is (120,1800,960,1880).
   */
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    this.scrollWidRect.set(0, (int)(getHeight() - this.scrollRectValue), getWidth(), getHeight());
    this.scrollWidImgRect.set(
      (int)this.scrollRectMarginValue * 3, 
      (int)(getHeight() - this.scrollRectValue + this.scrollRectMarginValue), 
      (int)(getWidth() - this.scrollRectMarginValue * 3.0F), 
      (int)(getHeight() - this.scrollRectMarginValue));

    this.scrollHgtRect.set((int)(getWidth() - this.scrollRectValue), 
      0, 
      getWidth(), 
      getHeight());
    this.scrollHgtImgRect.set(
      (int)(getWidth() - this.scrollRectValue + this.scrollRectMarginValue), 
      (int)this.scrollRectMarginValue * 3, 
      (int)(getWidth() - this.scrollRectMarginValue), 
      (int)(getHeight() - this.scrollRectMarginValue * 3.0F));

    this.mWidDrawables.setBounds(this.scrollWidImgRect);
    this.mHgtDrawables.setBounds(this.scrollHgtImgRect);

    int n = getChildCount();
    for (int i = 0; i < n; i++)
      measureView(getChildAt(i));
  }

  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    // super places the child at its stored margins first, so the pending offsets below are
    // relative to the last committed position.
    super.onLayout(changed, left, top, right, bottom);
    View v = getChildAt(0);

    if (this.mResetLayout) {
      this.mResetLayout = false;
      this.mYScroll = (this.mXScroll = 0);
      post(this);
    }
    else if (v != null)
    {
      Point correction = subScreenSizeOffset(v);
      int vl = v.getLeft();
      int vm = v.getMeasuredWidth();
      int vxm = correction.x + getWidth() / 2;
      int vl1 = v.getLeft();
      int vm1 = correction.x + getWidth() / 2;
    }

    // The pending offsets are consumed here, so each gesture delta is applied exactly once.
    Point correction = subScreenSizeOffset(v);

    int left2 = v.getLeft() + this.mXScroll;
    int top2 = v.getTop() + this.mYScroll;

    this.mYScroll = (this.mXScroll = 0);

    int right2 = left2 + v.getMeasuredWidth();
    int bottom2 = top2 + v.getMeasuredHeight();

    // While a finger is down or the Scroller runs, a page no taller than the view is clamped on
    // both axes, but a taller page only horizontally. That lets it overshoot vertically during a
    // drag until slideViewOntoScreen pulls it back on release.
    if ((this.mUserInteracting) || (!this.mScroller.isFinished()))
    {
      if (v.getMeasuredHeight() <= getHeight())
      {
        correction = getCorrection(getScrollBounds(left2, top2, right2, bottom2));
        top2 += correction.y;
        bottom2 += correction.y;
        right2 += correction.x;
        left2 += correction.x;
      }
      else {
        correction = getCorrection(getScrollBounds(left2, top2, right2, bottom2));
        right2 += correction.x;
        left2 += correction.x;
      }
    }
    else
    {
      correction = getCorrection(getScrollBounds(left2, top2, right2, bottom2));
      right2 += correction.x;
      left2 += correction.x;
      top2 += correction.y;
      bottom2 += correction.y;
    }

    // Storing the final position in the margins makes the next super.onLayout put the child in the
    // same place.
    RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)v.getLayoutParams();
    p.leftMargin = left2;
    p.topMargin = top2;

    v.layout(left2, top2, right2, bottom2);

    if ((this.mScaling) && 
      (this.scaleStateListener != null))
    {
      this.scaleStateListener.onScale(this.mScale);
    }

    invalidate();

    // A configuration change waits for this layout to finish before asking for another one and
    // telling the page.
    if (this.screenModeChanged)
    {
      this.screenModeChanged = false;
      post(this.screenModeRun);
    }
  }

  /**
   * measure(0, 0) asks for the child's natural size. In a 1080x1920 portrait view with a 600x800
   * child the two ratios are 1.8 and 2.4. Mode 1 takes the smaller, giving 1080x1440, and mode 2
   * the larger, giving 1440x1920. The landscape branches swap min and max.
   */
  private void measureView(View v)
  {
    float scale = 1.0F;

    v.measure(0, 0);
    if (this.Fit_Mode == 1)
    {
      if (getWidth() > getHeight())
      {
        float sh = (float) getWidth() / v.getMeasuredWidth();
        float sw = (float) getHeight() / v.getMeasuredHeight();
        scale = Math.max(sh, sw);
      }
      else
      {
        float sh = (float) getWidth() / v.getMeasuredWidth();
        float sw = (float) getHeight() / v.getMeasuredHeight();
        scale = Math.min(sh, sw);
      }

    }
    else if (getWidth() > getHeight())
    {
      float sh = (float) getWidth() / v.getMeasuredWidth();
      float sw = (float) getHeight() / v.getMeasuredHeight();

      scale = Math.min(sh, sw);
    }
    else {
      float sh = (float) getWidth() / v.getMeasuredWidth();
      float sw = (float) getHeight() / v.getMeasuredHeight();

      scale = Math.max(sh, sw);
    }

    // 0x40000000 is MeasureSpec.EXACTLY
    int w = (int)(v.getMeasuredWidth() * scale * this.mScale) | 0x40000000;

    int h = (int)(v.getMeasuredHeight() * scale * this.mScale) | 0x40000000;

    v.measure(w, h);
  }

  /**
   * Returns the range of shifts that keep the page covering the view: xmin moves its right edge to
   * the view's right edge and xmax moves its left edge to 0. When the page is narrower, the range
   * collapses to its midpoint, which centers it. For example with width 1080, left 0 and right
   * 600, xmin 480 and xmax 0 give 240, and the page moves to 240..840.
   */
  private Rect getScrollBounds(int left, int top, int right, int bottom)
  {
    int xmin = getWidth() - right;
    int xmax = -left;
    int ymin = getHeight() - bottom;
    int ymax = -top;

    if (xmin > xmax) {
      xmin = (xmin + xmax) / 2;
      xmax = xmin;
    }

    if (ymin > ymax) {
      ymin = (ymin + ymax) / 2;
      ymax = ymin;
    }

    return new Rect(xmin, ymin, xmax, ymax);
  }

  /**
   * Includes the pending offsets, so the bounds refer to where the page will be after the next
   * layout.
   */
  private Rect getScrollBounds(View v)
  {
    int left = v.getLeft() + this.mXScroll;
    int top = v.getTop() + this.mYScroll;
    int right = v.getLeft() + v.getMeasuredWidth() + this.mXScroll;
    int bottom = v.getTop() + v.getMeasuredHeight() + this.mYScroll;

    return getScrollBounds(left, top, right, bottom);
  }

  /**
   * Clamps 0 into each range, giving the smallest shift that brings the page within bounds: bounds
   * -500..0 give 0 and bounds 100..400 give 100.
   */
  private Point getCorrection(Rect bounds)
  {
    return new Point(Math.min(Math.max(0, bounds.left), bounds.right), Math.min(Math.max(0, bounds.top), bounds.bottom));
  }

  /**
   * Posting runs the settle or unsettle hook after the current layout and touch handling have
   * finished.
   */
  private void postSettle(final View v)
  {
    post(new Runnable()
    {
      public void run() {
        ReaderView.this.onSettle(v);
      }
    });
  }

  private void postUnsettle(final View v) {
    post(new Runnable()
    {
      public void run() {
        ReaderView.this.onUnsettle(v);
      }
    });
  }

  /**
   * Empty hooks for subclasses, called after the page comes to rest or starts moving.
   */
  protected void onSettle(View v)
  {
  }

  protected void onUnsettle(View v)
  {
  }

  /**
   * Animates the correction over 400 ms through run() instead of jumping.
   */
  private void slideViewOntoScreen(View v)
  {
    Point correction = getCorrection(getScrollBounds(v));
    if ((correction.x != 0) || (correction.y != 0)) {
      this.mScrollerLastY = (this.mScrollerLastX = 0);
      this.mScroller.startScroll(0, 0, correction.x, correction.y, 400);
      post(this);
    }
  }

  /**
   * Clears the stored margins and the zoom, so the next layout starts from the top-left at fit
   * scale.
   */
  private void viewInit(View v)
  {
    RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)v.getLayoutParams();
    p.leftMargin = 0;
    p.topMargin = 0;
    this.mScale = 1.0F;
  }

  /**
   * Half the spare space on each axis, or 0 when the child is larger than the view.
   */
  private Point subScreenSizeOffset(View v)
  {
    return new Point(Math.max((getWidth() - v.getMeasuredWidth()) / 2, 0), Math.max((getHeight() - v.getMeasuredHeight()) / 2, 0));
  }

  public void screenFitWidth()
  {
    this.Fit_Mode = 1;
    viewInit(this.mPageView);
    requestLayout();
  }

  public void screenFitHeight()
  {
    this.Fit_Mode = 2;
    viewInit(this.mPageView);
    requestLayout();
  }

  /**
   * A direction wins only if its speed is more than twice the other's: vx -1500 with vy 600 gives
   * 1 (left), but vx 1000 with vy 600 gives 0 (diagonal).
   */
  private static int directionOfTravel(float vx, float vy)
  {
    if (Math.abs(vx) > 2.0F * Math.abs(vy))
      return vx > 0.0F ? 2 : 1;
    if (Math.abs(vy) > 2.0F * Math.abs(vx)) {
      return vy > 0.0F ? 4 : 3;
    }
    return 0;
  }

  /**
   * Reports whether there is room to move in the fling direction; a diagonal fling needs the
   * current position inside the bounds. directionOfTravel returns only 0 to 4, so the throw would
   * need a new direction code to be reached.
   */
  private static boolean withinBoundsInDirectionOfTravel(Rect bounds, float vx, float vy)
  {
    switch (directionOfTravel(vx, vy)) {
    case 0:
      return bounds.contains(0, 0);
    case 1:
      return bounds.left <= 0;
    case 2:
      return bounds.right >= 0;
    case 3:
      return bounds.top <= 0;
    case 4:
      return bounds.bottom >= 0;
    }
    throw new NoSuchElementException();
  }

  /**
   * Arguments are scaled by the zoom and negated, so a positive x moves the content left. At
   * mScale 2, x = 100 becomes -200, clamped to bounds.left if that is -150. The move is animated
   * over 400 ms.
   */
  public void scrollBy(int x, int y)
  {
    int newX = x;
    int newY = y;

    float scrollX = newX;
    float scrollY = newY;

    Logger.log(3, "ReaderView", "scrollBy | " + "x : " + x + ", y : " + y);

    Rect scrollBounds = getScrollBounds(this.mPageView);

    scrollX = -scrollX * this.mScale;
    scrollY = -scrollY * this.mScale;

    if (scrollX < 0.0F)
    {
      if (scrollX < scrollBounds.left)
        scrollX = scrollBounds.left;
    }
    else if (scrollX > scrollBounds.right) {
      scrollX = scrollBounds.right;
    }

    if (scrollY < 0.0F)
    {
      if (scrollY < scrollBounds.top)
        scrollY = scrollBounds.top;
    }
    else if (scrollY > scrollBounds.bottom) {
      scrollY = scrollBounds.bottom;
    }

    this.mScrollerLastY = (this.mScrollerLastX = 0);
    this.mScroller.startScroll(0, 0, (int)scrollX, (int)scrollY, 400);
    post(this);
  }

  /**
   * Targets are positions measured from the page's top-left, scaled by the zoom and clamped to the
   * total range. bounds.right equals the current scroll position, so the difference is the
   * distance still to travel. With the page at left -200 and bounds -800..200, scrollTo(500) at
   * scale 1 moves it by -300 to left -500.
   */
  public void scrollTo(int x, int y)
  {
    float scrollX = x;
    float scrollY = y;

    Logger.log(3, "ReaderView", "scrollTo | " + "x : " + x + ", y : " + y);

    Rect scrollBounds = getScrollBounds(this.mPageView);

    scrollX *= this.mScale;
    scrollY *= this.mScale;

    if (scrollX < 0.0F)
    {
      scrollX = 0.0F;
    }
    else if (scrollX > Math.abs(scrollBounds.left) + Math.abs(scrollBounds.right)) {
      scrollX = Math.abs(scrollBounds.left) + Math.abs(scrollBounds.right);
    }

    if (scrollY < 0.0F)
    {
      scrollY = 0.0F;
    }
    else if (scrollY > Math.abs(scrollBounds.top) + Math.abs(scrollBounds.bottom)) {
      scrollY = Math.abs(scrollBounds.top) + Math.abs(scrollBounds.bottom);
    }

    float newScrollX = scrollX - scrollBounds.right;
    float newScrollY = scrollY - scrollBounds.bottom;

    this.mScrollerLastY = (this.mScrollerLastX = 0);
    this.mScroller.startScroll(0, 0, (int)-newScrollX, (int)-newScrollY, 400);
    post(this);
  }

  /**
   * The negated child offset is how far the content has scrolled, in pixels at the current zoom.
   */
  public int getCurrX()
  {
    int currX = -this.mPageView.getLeft();
    Logger.log(3, "ReaderView", "getCurrX : " + currX);
    return currX;
  }

  public int getCurrY()
  {
    int currY = -this.mPageView.getTop();
    Logger.log(3, "ReaderView", "getCurrY : " + currY);
    return currY;
  }

  public boolean isZoomMode()
  {
    Logger.log(3, "ReaderView", "isZoomMode : " + this.mZoomMode);
    return this.mZoomMode;
  }

  public void setZoomMode(boolean zoomMode)
  {
    Logger.log(3, "ReaderView", "setZoomMode : " + zoomMode);
    this.mZoomMode = zoomMode;
  }

  public void setInputMode(boolean inputmode)
  {
    this.mPageView.setInputMode(inputmode);
  }

  public boolean isInputMode()
  {
    return this.mPageView.isInputMode();
  }

  public void setSignatureUIMode(boolean SigUImode)
  {
    this.mPageView.setSignatureUIMode(SigUImode);
  }

  public boolean getSignatureUIMode()
  {
    return this.mPageView.getSignatureUIMode();
  }

  public void setFreeDrawColor(int color)
  {
    this.mPageView.setFreeDrawColor(color);
  }

  public void setSpeechBubbleMode(boolean isSet)
  {
    this.mPageView.setSpeechBubbleMode(isSet);
  }

  public boolean isSpeechBubbleMode()
  {
    return this.mPageView.isSpeechBubbleMode();
  }

  public void setPage(MAPPager mpager)
  {
    this.mPageView.setPage(mpager);
    viewInit(this.mPageView);
    requestLayout();
  }

  public void formDraw()
  {
    this.mPageView.formDraw();
  }

  public void Clean()
  {
    this.mPageView.Clean();
  }

  public void CancelSigMode()
  {
    this.mPageView.CancelSigMode();
  }

  public void setFreeDrawSize(int pt_size)
  {
    this.mPageView.setFreeDrawSize(pt_size);
  }

  public void removeFreeDraw()
  {
    this.mPageView.removeFreeDraw();
  }

  public void clearFreeDraw()
  {
    this.mPageView.clearFreeDraw();
  }

  public void freeDrawStart()
  {
    if ((this.isAnnotModeScrollable) && 
      (!this.freeDrawMode))
    {
      this.freeDrawMode = true;
      invalidate();
    }

    this.mPageView.freeDrawStart();
  }

  public void freeDrawEnd()
  {
    this.mPageView.freeDrawEnd();

    if ((this.isAnnotModeScrollable) && 
      (this.freeDrawMode))
    {
      this.freeDrawMode = false;
      invalidate();
    }
  }

  public void setFormEventHandler(Handler hander)
  {
    this.mFormHandler = hander;
  }

  public void setInitializeListener(OnInitializeListener l)
  {
    this.mPageView.setInitializeListener(l);
  }

  public void setAnnotDrawListener(OnAnnotDrawListener l)
  {
    this.mPageView.setAnnotDrawListener(l);
  }

  public void setCompletePageListener(OnCompletePageListener l)
  {
    this.mPageView.setCompletePageListener(l);
  }

  public void setScrollStateListener(OnScrollStateListener scrollStateListener)
  {
    this.scrollStateListener = scrollStateListener;
  }

  public void setScaleStateListener(OnScaleStateListener scaleStateListener)
  {
    this.scaleStateListener = scaleStateListener;
  }

  public void setFormEventListener(OnFormEventListener formEventListener)
  {
    this.mPageView.setFormEventListener(formEventListener);
  }

  public float getImageScale()
  {
    return this.mPageView.getImageScale();
  }

  public float getZoomScale()
  {
    return this.mScale;
  }

  public int getCurrImageWidth()
  {
    return this.mPageView.getCurrImageWidth();
  }

  public int getCurrImageHeight()
  {
    return this.mPageView.getCurrImageHeight();
  }

  /**
   * Any value below 1 is replaced by 2, for example 0.5 becomes 2.0; the current mScale is not
   * clamped again here.
   */
  public void setMaxScale(float scale)
  {
    if (scale < 1.0F) {
      scale = 2.0F;
    }
    this.MAX_SCALE = scale;
  }

  public void setAnnotModeScrollable(boolean isAnnotModeScrollable)
  {
    this.isAnnotModeScrollable = isAnnotModeScrollable;
  }

  public boolean isAnnotModeScrollable()
  {
    return this.isAnnotModeScrollable;
  }

  /**
   * Only raises a flag; the work happens in screenModeRun after the next onLayout.
   */
  public void configurationChanged()
  {
    this.screenModeChanged = true;
  }

  Runnable screenModeRun = new Runnable()
  {
    public void run()
    {
      ReaderView.this.requestLayout();
      ReaderView.this.mPageView.configurationChanged();
    }
  };

  /**
   * Started on the page view for timing only: each frame changes mScale and the offsets the same
   * way onScale does, then requests a layout, so the page is resized rather than transformed.
   */
  private class ScaleAni extends Animation
  {
    private View mAnimatedView;
    private float mScaleStart;
    private float mScaleEnd;
    private float mPivotXValue;
    private float mPivotYValue;
    private boolean mWasEndedAlready;

    public ScaleAni(View AnimatedView, float scaleStart, float scaleEnd, float pivotX, float pivotY)
    {
      this.mWasEndedAlready = false;

      setDuration(250L);
      this.mAnimatedView = AnimatedView;

      this.mScaleStart = scaleStart;
      this.mScaleEnd = scaleEnd;

      this.mPivotXValue = pivotX;
      this.mPivotYValue = pivotY;
    }

    public void initialize(int width, int height, int parentWidth, int parentHeight)
    {
      super.initialize(width, height, parentWidth, parentHeight);
    }

    /**
     * Scale moves linearly from start to end, for example 1 to 2 reaches 1.5 at time 0.5. The
     * final frame applies the exact end scale once, and mWasEndedAlready stops later calls at time
     * 1 from shifting the offsets again.
     */
    protected void applyTransformation(float interpolatedTime, Transformation t)
    {
      super.applyTransformation(interpolatedTime, t);
      float scaleFactor;
      if (interpolatedTime < 1.0F)
      {
        float newScale = this.mScaleStart + (this.mScaleEnd - this.mScaleStart) * interpolatedTime;
        float previousScale = ReaderView.this.mScale;
        ReaderView.this.mScale = Math.min(Math.max(newScale, 1.0F), ReaderView.this.MAX_SCALE);

        scaleFactor = ReaderView.this.mScale / previousScale;

        int xOffset = (int)this.mPivotXValue - (this.mAnimatedView.getLeft() + ReaderView.this.mXScroll);
        int yOffset = (int)this.mPivotYValue - (this.mAnimatedView.getTop() + ReaderView.this.mYScroll);

        ReaderView.this.mXScroll = (int)(ReaderView.this.mXScroll + (xOffset - xOffset * scaleFactor));
        ReaderView.this.mYScroll = (int)(ReaderView.this.mYScroll + (yOffset - yOffset * scaleFactor));
        this.mAnimatedView.requestLayout();
      }
      else if (!this.mWasEndedAlready)
      {
        float previousScale = ReaderView.this.mScale;
        ReaderView.this.mScale = Math.min(Math.max(this.mScaleEnd, 1.0F), ReaderView.this.MAX_SCALE);

        scaleFactor = ReaderView.this.mScale / previousScale;

        int xOffset = (int)this.mPivotXValue - (this.mAnimatedView.getLeft() + ReaderView.this.mXScroll);
        int yOffset = (int)this.mPivotYValue - (this.mAnimatedView.getTop() + ReaderView.this.mYScroll);

        ReaderView.this.mXScroll = (int)(ReaderView.this.mXScroll + (xOffset - xOffset * scaleFactor));
        ReaderView.this.mYScroll = (int)(ReaderView.this.mYScroll + (yOffset - yOffset * scaleFactor));
        this.mAnimatedView.requestLayout();
        this.mWasEndedAlready = true;
      }
    }
  }
}
