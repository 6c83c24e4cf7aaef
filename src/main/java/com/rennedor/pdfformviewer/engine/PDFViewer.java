/*
 * Hosts one PDFBaseView page and lets the user pan, fling, pinch-zoom and swipe it. Touches are
 * intercepted and fed to a ScaleGestureDetector and, when no pinch is active, a GestureDetector.
 * Their callbacks add to pending offsets mXScroll/mYScroll and request layout, and onLayout
 * applies those offsets, clears them and clamps the page into its scroll bounds. Flings and
 * programmatic scrolls drive a Scroller that run() steps once per frame until it finishes, then
 * reports scroll end and calls addHq on the page. Page loading, cleanup and image-size queries are
 * passed through to the page view.
 */
package com.rennedor.pdfformviewer.engine;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.rennedor.pdfform.engine.Logger;
import com.rennedor.pdfform.engine.OnCompletePageListener;
import com.rennedor.pdfform.engine.OnInitializeListener;
import com.rennedor.pdfform.engine.OnScaleStateListener;
import com.rennedor.pdfform.engine.OnScrollStateListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.NoSuchElementException;

public class PDFViewer extends RelativeLayout implements
		GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener, Runnable, PDFViewerInterface {
	private static final String TAG = "PDFViewer";
	/**
	 * Static and not final, so setMaxScale changes the zoom limit for every instance.
	 */
	private static float MAX_SCALE = 2.5f;
	public static final int SCROLL_STATE_END = 0;
	public static final int SCROLL_STATE_START = 1;
	private static final float MIN_SCALE = 1.0f;
	private static final float SCROLL_SPEED = 0.8f;
	/**
	 * Chooses whether measureView uses the larger or smaller width/height ratio; see measureView.
	 */
	private int Fit_Mode = FIT_WIDTH;
	private static final int FIT_WIDTH = 1;
	private static final int FIT_HEIGHT = 2;
	private static final int GAP = 20;
	/**
	 * A fling starts only if the current position is within this many pixels of the allowed scroll
	 * range.
	 */
	private static final int FLING_MARGIN = 100;

	/**
	 * Pending offsets not yet applied to the page; onLayout adds them to the child's position and
	 * resets them to zero.
	 */
	private int mXScroll; // Scroll amounts recorded from events.
	private int mYScroll;
	/**
	 * Pinch zoom, clamped by onScale to MIN_SCALE..MAX_SCALE and multiplied into the page's
	 * measured size.
	 */
	private float mScale = 1.0f;
	/**
	 * Set when a pinch begins and cleared on ACTION_UP, so onScroll and onFling ignore the rest of
	 * that touch.
	 */
	private boolean mScrollDisabled;
	private boolean mScaling;
	/**
	 * True from ACTION_DOWN to ACTION_UP; while true, run() does not settle and onLayout clamps
	 * less strictly.
	 */
	private boolean mUserInteracting; // Whether the user is interacting
	private boolean mIsSwipe = false;
	private boolean mIsSwipeLeft = false;
	private boolean mIsSwipeRight = false;
	private Handler mHandler = null;

	private static final int MOVING_DIAGONALLY = 0;
	private static final int MOVING_LEFT = 1;
	private static final int MOVING_RIGHT = 2;
	private static final int MOVING_UP = 3;
	private static final int MOVING_DOWN = 4;

	private Context mContext = null;
	private int mCurrent;
	/**
	 * When set, the next onLayout drops pending offsets, calls removeHq and starts run().
	 */
	private boolean mResetLayout;
	private PDFBaseView mPageView = null;
	/**
	 * True after SCROLL_STATE_START is reported, so each START is matched by exactly one END.
	 */
	private boolean isScroll = false;
	
	private OnScrollStateListener scrollStateListener;
	private OnScaleStateListener scaleStateListener;
	private OnGestureListener gestureListener;

	private boolean screenModeChanged = false;
	/**
	 * Last Scroller position seen by run(); reset to 0 before every fling or startScroll because
	 * these all start at (0,0).
	 */
	private int mScrollerLastX;
	private int mScrollerLastY;
	/**
	 * Swipe timestamps; a second swipe within 1000 ms of the last is treated as an ordinary fling.
	 */
	private long startSwipeTime = 0;
	private long endSwipeTime = 0;

	private final GestureDetector mGestureDetector;
	private final ScaleGestureDetector mScaleGestureDetector;
	private final Scroller mScroller;

	public PDFViewer(Context context) {
		super(context);
		mGestureDetector = new GestureDetector(context, this);
		mScaleGestureDetector = new ScaleGestureDetector(context, this);
		mScroller = new Scroller(context);
		mContext = context;
		init();
	}

	public PDFViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(context, this);
		mScaleGestureDetector = new ScaleGestureDetector(context, this);
		mScroller = new Scroller(context);
		mContext = context;
		init();
	}

	public PDFViewer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mGestureDetector = new GestureDetector(context, this);
		mScaleGestureDetector = new ScaleGestureDetector(context, this);
		mScroller = new Scroller(context);
		mContext = context;
		init();
	}

	/**
	 * If the process name is not on licenseCheckName's list, logs an error and kills its own
	 * process after 1000 ms. It then adds the page view as child 0, which the gesture and layout
	 * code reads through getChildAt(0).
	 */
	private void init() {
		if (licenseCheckName() == true) {
			Logger.log(Log.ERROR, "MAPDFInfo", "라이센스 미등록 패키지 입니다. 패키지명을 확인 하시기 바랍니다.");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			}, 1000);
		}

		mPageView = new PDFBaseView(mContext);
		mPageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		addView(mPageView);
	}
	
	private boolean licenseCheck() {
		// yyyy : 년 / MM : 월(MM) / dd : 일 (00-31)
		// HH : 시간(Hour) (24시간) / hh : 시간(Hour) (12시간)
		// mm : 분(minute) / ss : 초(second)
		// S : ms(밀리세컨드)
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		boolean bLicense = false;
		try {
			Date baseDate = sdf.parse("20150401000000");
			
			Calendar currentDate = Calendar.getInstance();
			currentDate.setTime(new Date());
			
			Calendar base = Calendar.getInstance();
			base.setTime(baseDate);
			
			int dIdx = 0;
			for( dIdx = 0; dIdx < 30; dIdx++ ) {
				if( currentDate.compareTo(base) > 0 ) {
					currentDate.add(Calendar.DATE, -1);
				} else {
					break;
				}
			}
			if( dIdx >= 30 ) {
				bLicense = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return bLicense;
	}
	
	/**
	 * Returns false only when the process name equals one of the listed names, and true otherwise.
	 */
	private boolean licenseCheckName() {
        PackageManager pm = mContext.getPackageManager();
        ApplicationInfo ai = null;
        String applicationName = null;
        try {
            ai = pm.getApplicationInfo(mContext.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
            applicationName = (String) pm.getApplicationLabel(ai);
            // Replaces the label just read, so only the process name is compared.
            applicationName = ai.processName;
        } catch (final PackageManager.NameNotFoundException e) {
        	
        }
		if( applicationName.equals("com.example.insurer.salesTp") 
			|| applicationName.equals("com.example.insurer.dev.salesTp") 
			|| applicationName.equals("com.example.insurer.uat.salesTp") 
			|| applicationName.equals("com.example.handwriting") 
			|| applicationName.equals("com.example.insurer.salesSm") 
			|| applicationName.equals("com.example.insurer.dev.salesSm") 
			|| applicationName.equals("com.example.insurer.uat.salesSm") 
			|| applicationName.equals("com.example.formviewer") 
			|| applicationName.equals("com.example.partner.handwriting") 
			|| applicationName.equals("com.example.partner.app") 
			|| applicationName.equals("com.example.partner.msfa") ) {
			return false;
		} else {
			return true;
		}
	}
	


	/* Queue runnable for processing fling */
	@Override
	public void run() {
		// While animating, adds the Scroller's step since the last frame to the pending offsets
		// and re-posts itself. After it finishes, with no finger down, it reports END once and
		// calls addHq.
		if (!mScroller.isFinished()) {
			mScroller.computeScrollOffset();
			int x = mScroller.getCurrX();
			int y = mScroller.getCurrY();
			mXScroll += x - mScrollerLastX;
			mYScroll += y - mScrollerLastY;
			mScrollerLastX = x;
			mScrollerLastY = y;
			requestLayout();
			if (scrollStateListener != null) {
  				// Negated page left/top: how far the page has moved past the view's top-left
  				// corner.
  				scrollStateListener.onScroll(-mPageView.getLeft(), -mPageView.getTop());
			}
			post(this);
		} else if (!mUserInteracting) {
			// provide scroll states to listener
			if (isScroll) {
				isScroll = false;
				if (scrollStateListener != null) {
					scrollStateListener.onScroll(-mPageView.getLeft(), -mPageView.getTop());
				}
				if (scrollStateListener != null) {
					scrollStateListener.onScrollStateChanged(SCROLL_STATE_END);
				}
			}

			postSettle(getChildAt(0));
		}
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		// Clears pending offsets and stops any fling so that a touch freezes the page where it is.
		mYScroll = mXScroll = 0;

		// Stop any scroll in progress
		mScroller.forceFinished(true);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		if (mScrollDisabled)
			return true;

		PDFBaseView cv = (PDFBaseView) getChildAt(0);
		if (cv != null) {
			// Allowed range of extra offset from the current position; bounds.left >= 0 means the
			// page's right edge is already at or inside the view.
			Rect bounds = getScrollBounds(cv);
			switch (directionOfTravel(velocityX, velocityY)) {
			case MOVING_LEFT:
				// A left swipe needs the right edge already showing and a speed above 1000 px/s.
				// Example: at t=5000 after a swipe at t=4400, the gap is 600 ms, so the code falls
				// through to a normal fling.
				if (bounds.left >= 0 && velocityX < -1000) {
					Logger.log(Log.DEBUG, TAG, "LEFT Gesture");
					
					startSwipeTime = System.currentTimeMillis();
					if( (startSwipeTime - endSwipeTime) > 1000 ) {
						endSwipeTime = startSwipeTime;
						mIsSwipe = true;
						mIsSwipeLeft = true;
						postUnsettle(cv);
	
						if (gestureListener != null) {
							gestureListener.onSwipeLeft();
						}
						return true;
					}
				}
				break;
			case MOVING_RIGHT:
				if (bounds.right <= 0 && velocityX > 1000) {
					Logger.log(Log.DEBUG, TAG, "RIGHT Gesture");
					startSwipeTime = System.currentTimeMillis();
					if( (startSwipeTime - endSwipeTime) > 1000 ) {
						endSwipeTime = startSwipeTime;
						mIsSwipe = true;
						mIsSwipeRight = true;
						postUnsettle(cv);
	
						if (gestureListener != null) {
							gestureListener.onSwipeRight();
						}
						return true;
					}
				}
				break;
			}
			// The fling starts from (0,0), so the last seen position must start there too.
			mScrollerLastX = mScrollerLastY = 0;
			// Work out a guess at where we are going
			Rect pBounds = new Rect(bounds);
			// A negative inset grows the bounds by FLING_MARGIN on every side.
			pBounds.inset(-FLING_MARGIN, -FLING_MARGIN);
			if (withinBoundsInDirectionOfTravel(bounds, velocityX, velocityY)
					&& pBounds.contains(0, 0)) {

				// Scroller.fling clamps the end point to bounds; run() then feeds each step into
				// the pending offsets.
				mScroller.fling(0, 0, (int) velocityX, (int) velocityY,
						bounds.left, bounds.right, bounds.top, bounds.bottom);
				mScroller.extendDuration(800);
				post(this);
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		if (!mScrollDisabled) {
			if (!isScroll) {
				// provide scroll states to listener
				if (scrollStateListener != null) {
					scrollStateListener.onScrollStateChanged(SCROLL_STATE_START);
				}
				isScroll = true;
			}

			if (scrollStateListener != null) {
  				scrollStateListener.onScroll(-mPageView.getLeft(), -mPageView.getTop());
			}

			// The distances are previous minus current, so subtracting them moves the page with
			// the finger.
			mXScroll -= distanceX;
			mYScroll -= distanceY;
			requestLayout();
		}

		return true;
	}

	protected void onSettle(View v) {
	}

	protected void onUnsettle(View v) {
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		PDFBaseView cv = (PDFBaseView) getChildAt(0);
		// Reports the tap only for an ACTION_UP event and returns false without consuming it.
		if ((e.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
			if (gestureListener != null) {
				gestureListener.onSingleTap();
			}
		}
		return false;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float previousScale = mScale;
		// Example: mScale 2.0 with factor 1.5 gives 3.0, clamped to 2.5, so the applied factor is
		// 1.25.
		mScale = Math.min(Math.max(mScale * detector.getScaleFactor(), MIN_SCALE), MAX_SCALE);

		float scaleFactor = mScale / previousScale;

		View v = getChildAt(0);

		if (v != null) {
			// The focus point's distance from the page's effective edge; shifting by
			// offset*(1-factor) keeps the content under the fingers fixed. Example: offset 100,
			// factor 1.25 gives mXScroll -= 25.
			int xPrevOffset = (int) detector.getFocusX() - (v.getLeft() + mXScroll);
			int yPrevOffset = (int) detector.getFocusY() - (v.getTop() + mYScroll);

			mXScroll += xPrevOffset - xPrevOffset * scaleFactor;
			mYScroll += yPrevOffset - yPrevOffset * scaleFactor;
			requestLayout();
		}
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		mScaling = true;
		// Ignore any scroll amounts yet to be accounted for: the
		// screen is not showing the effect of them, so they can
		// only confuse the user
		mXScroll = mYScroll = 0;

		// Avoid jumping across the screen when double-tapping
		mScrollDisabled = true;

		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		mScaling = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		PDFBaseView cv = (PDFBaseView) getChildAt(0);
		// The scale detector sees every event; the gesture detector is skipped during a pinch so
		// the pinch does not also pan.
		mScaleGestureDetector.onTouchEvent(ev);
		if (!mScaling) {
			mGestureDetector.onTouchEvent(ev);
		}

		if ((ev.getActionMasked() == MotionEvent.ACTION_DOWN)) {
			mUserInteracting = true;
		}

		// On release, a page dragged out of bounds animates back; if nothing is animating, END is
		// reported and addHq is posted.
		if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			mScrollDisabled = false;
			mUserInteracting = false;
			if (cv != null) {
				if (mScroller.isFinished()) {
					slideViewOntoScreen(cv);
				}
				if (mScroller.isFinished()) {
					// If still not scrolling, postSettle
					if( isScroll ) {
						isScroll = false;
						if (scrollStateListener != null) {
							scrollStateListener.onScrollStateChanged(SCROLL_STATE_END);
						}
					}
					postSettle(cv);
				}
			}
		}

		requestLayout();
		// Returns false so the touch still reaches the page view.
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int n = getChildCount();
		// Each child is sized by measureView, which replaces the size from super.onMeasure.
		for (int i = 0; i < n; i++)
			measureView(getChildAt(i));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		View cv = getChildAt(0);

		if (mResetLayout) {
			mResetLayout = false;
			mXScroll = mYScroll = 0;
			postUnsettle(cv);
			post(this);
		}

		Point corr = subScreenSizeOffset(cv);

		// Apply scroll amounts
		int left = cv.getLeft() + mXScroll;
		int top = cv.getTop() + mYScroll;
		mXScroll = mYScroll = 0;
		int right = left + cv.getMeasuredWidth();
		int bottom = top + cv.getMeasuredHeight();
		
		// Keep the page within its scroll bounds
		if (!mUserInteracting && mScroller.isFinished()) {
			Point correction = getCorrection(getScrollBounds(left, top, right,bottom));
			right += correction.x;
			left += correction.x;
			top += correction.y;
			bottom += correction.y;	
		} else if( cv.getMeasuredHeight() <= getHeight() ) {
			Point corrections = getCorrection(getScrollBounds(left, top, right,bottom));
			top += corrections.y;
			bottom += corrections.y;
			right  += corrections.x;
			left  += corrections.x;
		} else {
			Point corrections = getCorrection(getScrollBounds(left, top, right,bottom));
			right += corrections.x;
			left += corrections.x;
		}
		
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)cv.getLayoutParams();
		// RelativeLayout positions children from their margins, so these keep the page in place on
		// the next layout pass.
		lp.leftMargin = left;
		lp.topMargin = top;
		PDFBaseView pageView = (PDFBaseView)cv;
		// resetLayout runs on the page view on every layout pass, before the child is placed.
		pageView.resetLayout();
		cv.layout(left, top, right, bottom);
		// The scale listener is notified only while a pinch is in progress.
		if( mScaling && scaleStateListener != null ) {
			scaleStateListener.onScale(mScale);
		}
		
		invalidate();
		
		// A rotation is handled on the pass after this one, through screenModeRun.
		if (screenModeChanged) {
			screenModeChanged = false;
			post(screenModeRun);
		}
	}

	private void measureView(View v) {
		// Measuring with spec 0 (UNSPECIFIED) gives the page's natural size.
		v.measure(0, 0);
		
		float scale = 1.0f;
		if (Fit_Mode == FIT_WIDTH) {
			// FIT_WIDTH uses the larger ratio in landscape and the smaller in portrait; FIT_HEIGHT
			// does the reverse. Example: view 1080x1920, page 800x1000: ratios 1.35 and 1.92, so
			// portrait FIT_WIDTH gives 1.35, or 1080x1350 before zoom.
			if (this.getWidth() > this.getHeight()) {
				scale = Math.max((float) this.getWidth() / (float) v.getMeasuredWidth(), (float) this.getHeight() / (float) v.getMeasuredHeight());
			} else {
				scale = Math.min((float) this.getWidth() / (float) v.getMeasuredWidth(), (float) this.getHeight() / (float) v.getMeasuredHeight());
			}
		} else {
			if (this.getWidth() > this.getHeight()) {
				scale = Math.min((float) this.getWidth() / (float) v.getMeasuredWidth(), (float) this.getHeight() / (float) v.getMeasuredHeight());
			} else {
				scale = Math.max((float) this.getWidth() / (float) v.getMeasuredWidth(), (float) this.getHeight() / (float) v.getMeasuredHeight());
			}
		}
		// ORing in EXACTLY forces this exact size, scaled by both the fit ratio and the pinch
		// zoom.
		v.measure(
				(int) (v.getMeasuredWidth() * scale * mScale) | MeasureSpec.EXACTLY,
				(int) (v.getMeasuredHeight() * scale * mScale) | MeasureSpec.EXACTLY);
	}

	/**
	 * Range of offsets that keep the view covered by the page. Example: width 1080, l=0, r=1458
	 * gives x in -378..0. For a narrower page, l=100 and r=980 give 100 and -100; these cross, so
	 * both become 0 and the page stays still.
	 */
	private Rect getScrollBounds(int l, int t, int r, int b) {
		int xmin = getWidth() - r;
		int xmax = -l;
		int ymin = getHeight() - b;
		int ymax = -t;

		// In either axis, if the boundaries would cross, use their
		// midpoint as the boundary.
		// This causes the page to remain stationary in that axis. Otherwise the
		// boundaries are where you might expect.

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
	 * Includes the pending offsets, so the bounds match where the page will be after the next
	 * layout.
	 */
	private Rect getScrollBounds(View v) {
		// There can be scroll amounts not yet dealt with
		return getScrollBounds(v.getLeft() + mXScroll, v.getTop() + mYScroll,
				v.getLeft() + v.getMeasuredWidth() + mXScroll, v.getTop()
						+ v.getMeasuredHeight() + mYScroll);
	}

	private Point getCorrection(Rect bounds) {
		// Clamps 0 into the range to get the smallest shift that brings the page back in bounds.
		// Example: bounds 50..428 give 50; bounds -378..0 give 0.
		return new Point(Math.min(Math.max(0, bounds.left), bounds.right), Math
				.min(Math.max(0, bounds.top), bounds.bottom));
	}

	/**
	 * Posting defers addHq until the current layout or touch has been handled; v must be a
	 * PDFBaseView.
	 */
	private void postSettle(final View v) {
		post(new Runnable() {
			@Override
			public void run() {
				((PDFBaseView) v).addHq();
			}
		});
	}

	private void postUnsettle(final View v) {
		post(new Runnable() {
			@Override
			public void run() {
				((PDFBaseView) v).removeHq();
			}
		});
	}

	private void slideViewOntoScreen(View v) {
		Point corr = getCorrection(getScrollBounds(v));
		if (corr.x != 0 || corr.y != 0) {
				mScrollerLastY = mScrollerLastX = 0;
			// Animates the correction over 400 ms; run() applies it frame by frame.
			mScroller.startScroll(0, 0, corr.x, corr.y, 400);
			post(this);
		}
	}
	
	/**
	 * Resets the page margins and zoom but leaves the pending offsets as they are.
	 */
	private void viewInit(View v) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)v.getLayoutParams();
		lp.leftMargin = 0;
		lp.topMargin = 0;
		mScale = 1;
	}

	private Point subScreenSizeOffset(View v) {
		// Margin that would center the page in each axis, or 0 when the page is larger than the
		// view.
		return new Point(Math.max((this.getWidth() - v.getMeasuredWidth()) / 2,	0), Math.max((this.getHeight() - v.getMeasuredHeight()) / 2, 0));
	}

	public void setMaxScale(float scale) {
		// The current mScale is not re-clamped until the next onScale.
		MAX_SCALE = scale;
	}

	public void screenFitWidth() {
		// Also resets the zoom and position, so the new fit starts from the top-left corner.
		Fit_Mode = FIT_WIDTH;
		viewInit(mPageView);
		requestLayout();
	}

	public void screenFitHeight() {
		Fit_Mode = FIT_HEIGHT;
		viewInit(mPageView);
		requestLayout();
	}

	private static int directionOfTravel(float vx, float vy) {
		// One axis must exceed twice the other. Example: vx=-1500, vy=600 is LEFT; with vy=800 it
		// is DIAGONALLY.
		if (Math.abs(vx) > 2 * Math.abs(vy))
			return (vx > 0) ? MOVING_RIGHT : MOVING_LEFT;
		else if (Math.abs(vy) > 2 * Math.abs(vx))
			return (vy > 0) ? MOVING_DOWN : MOVING_UP;
		else
			return MOVING_DIAGONALLY;
	}

	/**
	 * True when scrolling can still continue in the direction of travel.
	 */
	private static boolean withinBoundsInDirectionOfTravel(Rect bounds,float vx, float vy) {
		switch (directionOfTravel(vx, vy)) {
		case MOVING_DIAGONALLY:
			return bounds.contains(0, 0);
		case MOVING_LEFT:
			return bounds.left <= 0;
		case MOVING_RIGHT:
			return bounds.right >= 0;
		case MOVING_UP:
			return bounds.top <= 0;
		case MOVING_DOWN:
			return bounds.bottom >= 0;
		default:
			throw new NoSuchElementException();
		}
	}

	/*
	 * 렌더링중 여부
	 */
	public boolean isRendering() {
		return mPageView.isRendering();
	}
	
	/*
	 * 현재 보여지는 지점에서 x,y만큼 이동해서 보여줌
	 */
	@Override
	public void scrollBy(int x, int y) {
		Logger.log(Log.DEBUG, TAG, "scrollBy | x : " + x + ", y : " + y);
		
		Rect bounds = getScrollBounds(mPageView);
		// x and y are in unzoomed units, so they are scaled by mScale and negated into a page
		// offset. Example: mScale 2 and x=100 give -200; x=300 gives -600, clamped to bounds.left,
		// for example -378.
		float viewX = -x * mScale;
		float viewY = -y * mScale;
		
		// Clamping is checked only on the side the movement goes toward.
		if (viewX < 0) {
			if( viewX < bounds.left ) {
				viewX = bounds.left;
			}
		} else {
			if( viewX > bounds.right ) {
				viewX = bounds.right;
			}
		}

		if (viewY < 0) {
			if( viewY < bounds.top ) {
				viewY = bounds.top;
			}
		} else {
			if( viewY > bounds.bottom ) {
				viewY = bounds.bottom;
			}
		}
		
		mScrollerLastX = mScrollerLastY = 0;
		mScroller.startScroll(0, 0, (int) viewX, (int) viewY, 400);
		post(this);
	}

	/*
	 * x,y 좌표로 이동해서 보여줌.
	 */
	@Override
	public void scrollTo(int x, int y) {
		Logger.log(Log.DEBUG, TAG, "scrollTo | x : " + x + ", y : " + y);
		Rect bounds = getScrollBounds(mPageView);
		// Target in unzoomed units; negative values become 0, and the scaled value is capped at
		// the full scroll extent |left|+|right|.
		float viewX = x; 
		float viewY = y;
		if (viewX < 0) {
			viewX = 0;
		} else {
			viewX = viewX * mScale;
			if (viewX > Math.abs(bounds.left) + Math.abs(bounds.right)) {
				viewX = Math.abs(bounds.left) + Math.abs(bounds.right);
			}
		}

		if (viewY < 0) {
			viewY = 0;
		} else {
			viewY = viewY * mScale;
			if (viewY > Math.abs(bounds.top) + Math.abs(bounds.bottom)) {
				viewY = Math.abs(bounds.top) + Math.abs(bounds.bottom);
			}
		}
		
		// bounds.right is the current scrolled distance, so the difference is the move needed.
		// Example: page left -100 and target 150 at scale 1 give scrollX 50, so the page moves 50
		// further left.
		float scrollX = viewX - bounds.right;
		float scrollY = viewY - bounds.bottom;
		mScrollerLastX = mScrollerLastY = 0;
		mScroller.startScroll(0, 0, (int) -scrollX, (int) -scrollY, 400);
		post(this);
	}	
	
	/*
	 * 현재 x 좌표값 반환
	 */
	public int getCurrX() {
		// Returns zoomed view pixels, while scrollTo takes unzoomed units.
		int mCurrScaleX = -mPageView.getLeft();
		Logger.log(Log.DEBUG, TAG, "getCurrX : " + mCurrScaleX);
		return mCurrScaleX;
	}
	
	/*
	 * 현재 y 좌표값 반환
	 */
	public int getCurrY() {
		int mCurrScaleY = -mPageView.getTop();
		Logger.log(Log.DEBUG, TAG, "getCurrY : " + mCurrScaleY);
		return mCurrScaleY;
	}

	/*
	 * 각 페이지의 첫 로딩 및 페이지 이동일때 사용
	 */
	@Override
	public void movePage(int page) {

		// After loading the page, resets zoom and margins and posts addHq.
		mPageView.movePage(page);
		viewInit(mPageView);
		postSettle(mPageView);
	}
	
	@Override
	public void Clean(){

		mPageView.Clean();
	}

	/*
	 * 초기화 완료 리스너 지정
	 */
	public void setInitializeListener(OnInitializeListener initializeListener) {

		mPageView.setInitializeListener(initializeListener);
	}
	
	/*
	 * 변환 작업 완료 리스너 지정
	 */
	public void setCompletePageListener(OnCompletePageListener completePageListener) {

		mPageView.setCompletePageListener(completePageListener);
	}
	
	/*
	 * Scroll Listener 지정
	 */
	public void setScrollStateListener(OnScrollStateListener stateListener) {
		scrollStateListener = stateListener;
	}

	/*
	 * Scale Listener 지정
	 */
	public void setScaleStateListener(OnScaleStateListener scaleListener) {
		scaleStateListener = scaleListener;
	}

	/*
	 * Gesture Listener 지정
	 */
	public void setGestureListener(OnGestureListener viewListener) {
		gestureListener = viewListener;
	}
	
	/*
	 * 원본 이미지 대비 현재 이미지(bitmap) 크기 배율 반환
	 */
	@Override
	public float getImageScale() {

		return mPageView.getImageScale();
	}
	
	/*
	 * 현재 View 배율 반환
	 */
	public float getZoomScale() {

		// Pinch zoom only, separate from getImageScale, which is passed through from the page
		// view.
		return mScale;
	}
	
	/*
	 * 현재 이미지 width 반환
	 */
	@Override
	public int getCurrImageWidth() {

		return mPageView.getCurrImageWidth();
	}
	
	/*
	 * 현재 이미지 height 반환
	 */
	@Override
	public int getCurrImageHeight() {

		return mPageView.getCurrImageHeight();
	}

	/*
	 * Device 회전시 Activity에서 호출 
	 */
	public void configurationChanged() {
		// Only sets a flag; the next onLayout posts screenModeRun.
		screenModeChanged = true;
	}
	
	/**
	 * Re-lays out and then notifies the page of the configuration change.
	 */
	Runnable screenModeRun = new Runnable() {
		@Override
		public void run() {
			requestLayout();
			mPageView.configurationChanged();
		}
	};
}
