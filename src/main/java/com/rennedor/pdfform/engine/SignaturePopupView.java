/*
 * Captures a handwritten signature as a smoothed Path, keeping each touch point and its kind
 * (start, move or up) in two index-aligned lists. setAnnotInfo sizes the view from a form item's
 * box and a size limit, then replays any stored annotation, mapping its form-space points into
 * view pixels. getAnnotInfo does the inverse mapping, rebuilding the stroke path in form
 * coordinates inside an annotation object. After it succeeds, the view's lists are released, so
 * the strokes exist only in the returned annotation.
 */
package com.rennedor.pdfform.engine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;

public class SignaturePopupView extends View {
	Context mContext;
	/**
	 * Set true only when a move segment is added to the stroke, so a bare tap never counts as a
	 * signature; setClear resets it.
	 */
	private boolean misSig = false;
	/**
	 * wid and hgt are computed by setAnnotInfo; onMeasure reports exactly these, and touch_move
	 * uses them as the drawing bounds when isOverSign is false.
	 */
	public int wid = 0;
	public int hgt = 0;
	/**
	 * Size limit for the view; setBaseSize sets it, and if either value is zero, setAnnotInfo
	 * derives both from the display size minus 150 dp.
	 */
	private int maxWidthSize = 0;
	private int maxHeightSize = 0;
	/**
	 * Blank border kept around the scaled form box on each side; setAnnotInfo overwrites these
	 * when the view has to be clamped.
	 */
	private float heightMargin = 0;
	private float widthMargin = 0;
	private static final float TOUCH_TOLERANCE = 4f;

	private float mX, mY;
	private Path mPath;
	private Paint mPaint;
	private MAPAnnotInfo mAnnotInfo = null;
	private FormItem mFormItem = null;
	/**
	 * Point i here and type i in mTypeList describe the same touch event, so both lists must
	 * always grow and shrink together.
	 */
	private ArrayList<PointF> mPointList;
	// Touch type per point: 0 = start, 1 = move, 2 = up
	private ArrayList<Integer> mTypeList;
	/**
	 * When true, every move extends the stroke even outside the view; when false, touch_move cuts
	 * the stroke at the bounds.
	 */
	private boolean isOverSign = true;
	
	public int brSize = 2;

	public SignaturePopupView(Context context) {
		super(context);
		init(context);
	}

	public SignaturePopupView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SignaturePopupView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void setOverSign(boolean flag){
		isOverSign = flag;
	}
	
	public void setOverMargin(float w, float h){
		widthMargin = w;
		heightMargin = h;
	}
	
	public void setClear(){
		mPath = null;
    	mPointList.clear();
    	mTypeList.clear();
		
		mPath = new Path();
		misSig = false;
		invalidate();		
	}
	
	private void init(Context context){
		mContext = context;
		mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor( Color.BLACK ); // set Pen color
        mPaint.setStyle( Paint.Style.STROKE); // Stroke
        mPaint.setStrokeJoin( Paint.Join.ROUND);
        mPaint.setStrokeCap( Paint.Cap.ROUND);
        // Stroke width scales with the zoom ratio, e.g. brSize 2 at a ratio of 1.5 draws 3 pixels
        // wide.
        mPaint.setStrokeWidth(brSize * MAPConfig.getZoomRatio());
        mPath = new Path();
        mPointList = new ArrayList<PointF>();
        mTypeList = new ArrayList<Integer>();
	}
	
	public void setBrushSize(int size) {
		brSize = size;
		mPaint.setStrokeWidth(brSize * MAPConfig.getZoomRatio());
	}	
	
	public int getSignaturePopupViewWidth() {
		return wid;
	}
	
	public int getSignaturePopupViewHeight() {
		return hgt;
	}
	
	@Override
	protected void onSizeChanged(int Wid, int Hgt, int oldWid, int oldHgt) {
		super.onSizeChanged( Wid, Hgt, oldWid, oldHgt);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored; until setAnnotInfo runs, wid and hgt are 0 and
		// the view measures empty.
		setMeasuredDimension(wid, hgt);
	}
	
	private int measure(int measureSpec)
    {
        return MeasureSpec.getSize(measureSpec);
    }	
	
	@Override
	protected void onDraw( Canvas canvas) {
		canvas.drawPath( mPath, mPaint);		
	}
	
	private void touch_start( float x, float y) {
	
		mPath.moveTo( x, y);

		mTypeList.add(0);
		mPointList.add( new PointF( x, y));
		mX = x;
		mY = y;
		
	}
	
	
	private void touch_move( float x, float y) {
		
		if(isOverSign){
			// Draws a quadratic curve with the previous point as control and the midpoint as its
			// end, e.g. previous (10,10) and new (20,30) end the curve at (15,20).
			mPath.quadTo( mX, mY, (x + mX) / 2, (y + mY) / 2);
			mX = x;
			mY = y;
			misSig = true;
			mTypeList.add(1);
			mPointList.add( new PointF( x, y));			
		}else{
			// Leaving the bounds ends the stroke with a line to the last inside point, recorded as
			// type 2. The outside position is still stored so the next inside point is seen as a
			// re-entry.
			if( x < 0 || y < 0 || x > wid || y > hgt){
				if( mX < 0 || mY < 0 || mX > wid || mY > hgt) {
					
				} else {
					mPath.lineTo( mX, mY);
					mPointList.add( new PointF( mX, mY));
					mTypeList.add(2);
				}
				mX = x;
				mY = y;
				return;
			}		
			
			// Coming back in from outside starts a new subpath at the entry point instead of
			// curving from the outside position.
			if( mX < 0 || mY < 0 || mX > wid || mY > hgt) {
				mPath.moveTo( x, y);
				mTypeList.add(0);
				mPointList.add( new PointF( x, y));
			} else {
				mPath.quadTo( mX, mY, (x + mX) / 2, (y + mY) / 2);
				misSig = true;
				mTypeList.add(1);
				mPointList.add( new PointF( x, y));
			}
			mX = x;
			mY = y;			
		}
	}
	
	private void touch_up() {

		// Adds a closing line to the last touch position and records that point again as type 2.
		mPath.lineTo( mX, mY);

		mPointList.add( new PointF( mX, mY));
		mTypeList.add(2);
		
		
	}
	
	private void annot_touch_start( float x, float y, Path ppath) {
	
		ppath.moveTo( x, y);
		
	}

	private void annot_touch_move( float x, float y, float startx, float starty, Path ppath) {
		
		ppath.quadTo( startx, starty, (x + startx) / 2, (y + starty) / 2);
		
		
	}

	private void annot_touch_up( float x, float y, Path ppath) {

		ppath.lineTo( x, y);

	}
	
	/**
	 * Bounding box of the recorded view points, or null when none are recorded; the search starts
	 * from 3000 for the minima and 0 for the maxima.
	 */
	private RectF GetRoundRC(){
		RectF rc = new RectF();
		if( mPointList.size() == 0)
			return null;
		
		float xmax = 0.0f, ymax = 0.0f;
		float xmin = 3000.0f, ymin = 3000.0f;
		PointF pt;
		for( int i = 0; i < mPointList.size(); i++){
			pt = mPointList.get(i);
			if(xmin >= pt.x)
				xmin = pt.x;
			if( xmax <= pt.x)
				xmax = pt.x;
			if( ymin >= pt.y)
				ymin = pt.y;
			if( ymax <= pt.y)
				ymax = pt.y;
		}
		rc.left = xmin;
		rc.top = ymin;
		rc.right = xmax;
		rc.bottom = ymax;
		
		return rc;		
	}
	
	private void onAnnotLoad(){
		if( mAnnotInfo == null)
			return;
		
		ArrayList<PointF> ptArry = mAnnotInfo.mArrAnnotPoint;
		// The type list is replaced by a copy of the annotation's list, but mPointList is appended
		// to, so it must already be empty for the two lists to stay aligned.
		mTypeList = (ArrayList<Integer>) mAnnotInfo.mArrTouchType.clone();
		RectF rc = new RectF();
		rc.left = (float) mFormItem.getX();
		rc.top = (float) mFormItem.getY();
		rc.right = (float) (rc.left + mFormItem.getWidth());
		rc.bottom = (float) (rc.top + mFormItem.getHeight());
		
		float ratio = 1.0f;
		float ratio_x = 1.0f;
		float ratio_y = 1.0f;
		// The usable view size divided by the form size, e.g. wid 920 with margin 10 over a form
		// 300 wide gives 900 / 300 = 3.
		ratio_x = ( wid - widthMargin * 2) / rc.width() ;
		ratio_y = ( hgt - heightMargin * 2) / rc.height();
		
		// Uses the smaller of the horizontal and vertical scales from form to view.
		if( ( wid - widthMargin * 2) / rc.width() < ( hgt - heightMargin * 2) / rc.height())
			ratio = ratio_x;
		else
			ratio = ratio_y;
		
		float startx = 0.0f, starty = 0.0f;
		for( int i = 0; i < ptArry.size(); i++){
			PointF pt = new PointF();
			int type = mTypeList.get(i);
			PointF tmp = ptArry.get(i);
			// Maps a form point into view pixels, e.g. x 150 with form left 100, ratio 3 and
			// margin 10 gives 160.
			pt.set( (tmp.x - rc.left) * ratio + widthMargin, (tmp.y - rc.top) * ratio + heightMargin);
			if( type == 0){
				annot_touch_start( pt.x, pt.y, mPath);
				startx = pt.x;
				starty = pt.y;
			}else if(type == 1){
				annot_touch_move( pt.x, pt.y, startx, starty, mPath);
				startx = pt.x;
				starty = pt.y;
			}else if( type == 2){
				// A type 2 entry ends the subpath at the previous point's position, which touch_up
				// recorded with the same coordinates.
				annot_touch_up( startx, starty, mPath);
			}
			
			mPointList.add(pt);
		}
		// The annotation's copied point and type lists are emptied, and its type list reference is
		// dropped; the replayed points now live only in mPointList.
		ptArry.clear();
		mAnnotInfo.mArrTouchType.clear();
		mAnnotInfo.mArrTouchType = null;
		
		invalidate();
	}
	
	public void setBaseSize( int w, int h){
		maxWidthSize = w;
		maxHeightSize = h;
	}
	
	public void setAnnotInfo( MAPAnnotInfo info, FormItem item){
		if( info != null){
			mAnnotInfo = new MAPAnnotInfo();
			mAnnotInfo.mAnnotType = info.mAnnotType;
			// ArrayList clone is shallow, so the PointF objects are shared with the caller's
			// annotation, but these copied lists are emptied later without touching the caller's
			// lists.
			mAnnotInfo.mArrAnnotPoint = (ArrayList<PointF>) info.mArrAnnotPoint.clone();
			mAnnotInfo.mArrTouchType = (ArrayList<Integer>) info.mArrTouchType.clone();
			mAnnotInfo.mBrClr = info.mBrClr;
			mAnnotInfo.mBrSize = info.mBrSize;
			mAnnotInfo.mFormId = info.mFormId;
			mAnnotInfo.mPageNum = info.mPageNum;
		}else{
			mAnnotInfo = null;
		}
		
		mFormItem = item;
		
		if( maxWidthSize == 0|| maxHeightSize == 0){
			DisplayMetrics metrics = new DisplayMetrics();
			((WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
			DisplayMetrics metrics2 = getResources().getDisplayMetrics();
			
			float dpi = metrics2.densityDpi;
			// Converts 150 dp to pixels, e.g. 320 dpi gives 2 × 150 = 300 pixels taken off each
			// screen dimension.
			float offset = (dpi / 160) * 150.0f;
			
			int width = metrics.widthPixels - (int)offset;
			int height = metrics.heightPixels - (int)offset;
			
			maxWidthSize = width;
			maxHeightSize = height;
		}
		float ratio = 1.0f;
		ratio = (float)maxWidthSize / (float)mFormItem.getWidth();
		
		float ratioH = (float)maxHeightSize / (float)mFormItem.getHeight();
		// Keeps the smaller fit, e.g. a 900x600 limit and a 300x100 form give 3 and 6, so the
		// ratio is 3.
		ratio = ratio > ratioH ? ratioH : ratio;
		
		// Scales the form by the whole part of ratio (or by ratio itself when below one) and adds a
		// margin on each side; e.g. ratio 3.0, form width 300 and margin 10 give 920.
		wid = (int)(mFormItem.getWidth() * (ratio >= 1.0f ? (int)ratio : ratio) + widthMargin * 2.0f);
		hgt = (int)(mFormItem.getHeight() * (ratio >= 1.0f ? (int)ratio : ratio) + heightMargin * 2.0f);
		
		// If the scaled size is over the limit, it is clamped, and the margin becomes half the
		// overflow, e.g. hgt 700 with a limit of 600 sets heightMargin to 50.
		if( hgt > maxHeightSize){
			heightMargin = (int)((hgt - maxHeightSize) / 2.0f);
			hgt = maxHeightSize;
		}
		
		if( wid > maxWidthSize){
			widthMargin = (int)((wid - maxWidthSize) / 2.0f);
			wid = maxWidthSize;
		}
		// Calls View.measure with the raw sizes, not the private single-argument helper; onMeasure
		// reports wid x hgt whatever these specs are.
		measure(wid, hgt);
		
		onAnnotLoad();
	}	
	
	public MAPAnnotInfo getAnnotInfo(){
		if( mFormItem == null)
			return null;
		
		// Returns null when there are three or fewer points, so a tap or a tiny stroke is not
		// returned as an annotation.
		if( mPointList.size() <= 3)
			return null;
		
		if( mAnnotInfo == null){
			// A newly created annotation gets brush size 2 and type 1, and its page and form id
			// come from the form item.
			mAnnotInfo = new MAPAnnotInfo();
			mAnnotInfo.mBrSize = 2;
			mAnnotInfo.mAnnotType = 1;
			mAnnotInfo.mPageNum = mFormItem.getPageNum();
			mAnnotInfo.mFormId = mFormItem.szformidtxt;
		}
		mAnnotInfo.mAnnotPath = new Path();
		RectF rc = new RectF(0, 0, wid - widthMargin * 2, hgt - heightMargin * 2);
		RectF rc1 = new RectF();
		rc1.left = (float) mFormItem.getX();
		rc1.top = (float) mFormItem.getY();
		rc1.right = (float) (rc1.left + mFormItem.getWidth());
		rc1.bottom = (float) (rc1.top + mFormItem.getHeight());
		
		float ratio = 1.0f;
		float ratio_x = 1.0f;
		float ratio_y = 1.0f;
		// Form size over drawable size, the inverse of onAnnotLoad's scale, e.g. 300 / 900 = 1/3;
		// picking the larger of the two inverts the smaller view scale.
		ratio_x = rc1.width() / rc.width() ;
		ratio_y = rc1.height() / rc.height();
		
		if( rc1.width() / rc.width() > rc1.height() / rc.height())
			ratio = ratio_x;
		else
			ratio = ratio_y;
		
		ArrayList<PointF> ptArry = new ArrayList<PointF>();
		float startx = 0.0f, starty = 0.0f;
		for( int i = 0; i < mPointList.size(); i++){
			PointF pt = new PointF();
			int type = mTypeList.get(i);
			PointF tmp = mPointList.get(i);
			// Inverse of the load mapping, e.g. view x 160 with margin 10, ratio 1/3 and form left
			// 100 gives back 150.
			pt.set( (tmp.x - widthMargin) * ratio + rc1.left, (tmp.y - heightMargin) * ratio + rc1.top);
			if( type == 0){
				annot_touch_start( pt.x, pt.y, mAnnotInfo.mAnnotPath);
				startx = pt.x;
				starty = pt.y;
			}else if(type == 1){
				annot_touch_move( pt.x, pt.y, startx, starty, mAnnotInfo.mAnnotPath);
				startx = pt.x;
				starty = pt.y;
			}else if( type == 2){
				annot_touch_up( startx, starty, mAnnotInfo.mAnnotPath);
			}
			
			ptArry.add(pt);
		}
		
		// The annotation gets its own copy of the types, because the view's list is cleared next.
		mAnnotInfo.mArrTouchType = (ArrayList<Integer>) mTypeList.clone();
		mAnnotInfo.mArrAnnotPoint = ptArry;
		
		mPointList.clear();
		mTypeList.clear();
		mPointList = null;
		mTypeList = null;
		return mAnnotInfo;
	}
	
	public boolean isSignature(){
		return misSig;
	}
	
	@Override
	public boolean onTouchEvent( MotionEvent event) {
		
		float x = event.getX();
		float y = event.getY();
		
		// Returning true for every event keeps the down, move and up events of a gesture coming to
		// this view.
		switch( event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touch_start( x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			touch_move( x, y);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			touch_up();
			invalidate();
			break;			
		}
		
		return true;
	}	
}
