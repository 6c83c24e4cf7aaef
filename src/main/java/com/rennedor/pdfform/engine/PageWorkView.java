/*
 * Shows one PDF page that native code renders, with form fields and ink strokes painted over it,
 * and turns touches into freehand or signature strokes. setPage has MAPJNI draw the page into a
 * native buffer, copies that into bmLargeImage (rotating it when needed), and makes the view
 * display it; formDraw then rebuilds the transparent bmCanvasImage overlay from the stored
 * annotations and every FormItem. onDraw paints that overlay through `matrix`, plus the stroke
 * being drawn. The form map and annotation list are the current MAPPager's own collections, so
 * changes made here go straight into the pager. mWorkMode decides how onTouchEvent reacts, and
 * onFormClick, called from outside, moves selection and signature mode.
 */
package com.rennedor.pdfform.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class PageWorkView extends ImageView implements ReaderViewInterface{

	private static final String TAG = "PageWorkView";
	/**
	 * Turns on every `if(D)` log call in this class.
	 */
	private static final boolean D = true;

	private Context mContext;
	private boolean mInputMode = false;
	/**
	 * Pixel size of the displayed page bitmap after rotation; onMeasure and formDraw use it to fit
	 * the view and size the overlay.
	 */
	int mImgWid, mImgHgt;
	int mSreenWid, mSreenHgt;
	private Bitmap bmLargeImage = null;				// 화면 그리는 원본 이미지
	private Bitmap bmCanvasImage = null;		// 현재 Visible Region 위치 el 추출 이미지
	

	public static final int WMODE_NORMAL = 1;						// 기본모드 (Form Input)
	public static final int WMODE_ANNOT = 2;						// Draw 모드 
	public static final int WMODE_SIGNATURE = 3;					// 서명모드 

	/**
	 * Native buffer of width*height*4 bytes (one ARGB_8888 pixel each) that ghmDrawPage fills; it
	 * must be handed back through MAPJNI.ghmfreeNativeBuffer, which Clean does.
	 */
	private ByteBuffer mImgbuffer = null;
	private int mCurPage = 1;
	private MAPPager mCurPager = null;

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	
	/**
	 * Both collections are bound by reference in setPage, and are null until the first setPage.
	 */
	private HashMap<String, FormItem> marrFormItem;					// Form 항목 정보 
	private ArrayList<MAPAnnotInfo> marrAnnotItem;				// 주석 항목

	/**
	 * The stroke owner being built. In free-draw mode a new one is handed to marrAnnotItem on each
	 * touch up. In signature mode it stays set to the selected field's annotation until
	 * addAnnotInfo lets go of it.
	 */
	private MAPAnnotInfo mCurAnnot = null;						// 주석 항목 정보
	private float lastdownX = 0;
	private float lastdownY = 0;
	/**
	 * Last raw touch point in image coordinates; it becomes the control point of the next
	 * quadratic segment.
	 */
	private float mAnnotX, mAnnotY;

	private int mWorkMode = WMODE_NORMAL;
	Path matrixdstPath = new Path();
	Path matrixolddstPath = new Path();
	
	private FormItem mCurSelItem = null;		// 현재 선택된 Form항목
	private final Rect mUpdateRect = new Rect();
	/**
	 * Maps page-image coordinates to view coordinates; onMeasure writes only its scale entries and
	 * setPage resets it.
	 */
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private Matrix savedMatrix2 = new Matrix();
	
	/**
	 * NONE lets ACTION_MOVE add points; DRAG or ZOOM block drawing until an ACTION_DOWN in a
	 * drawing mode sets NONE again.
	 */
	private int mode = NONE;
	private boolean isInit = false;
	/**
	 * Returned by the OnTouchListener set in initWorkView; true consumes touches before
	 * onTouchEvent sees them.
	 */
	private boolean isTouchBlock = false;

	Paint mPaint = null;			// Canvas 페인트 
	private boolean mbPopupSignature = false;
	private ArrayList<PointF> marrAnnotPoint = null;
	/**
	 * Image-to-view scale from onMeasure; it is 0 until the first measure pass.
	 */
	private float mScale = 0.0f;		// 줌스케일 

	private float[] mMvalue = new float[9];
	private Rect curSelFormRC = new Rect();
	/**
	 * Scale captured once per init in onLayout and published through MAPConfig.
	 */
	private float mDefaultZoomRatio = 0.0f;
	private int mRotate = 0;

	private Paint mAnnotPaint = null;
	private Paint mSigPaint = null;
	private Path mAnnotPath = null;
	private Path mAnnotCurPath = null;

	private float mCurZoom = 1f;
	private float mCurInitZoom = 0f;
	
	private int mCurImgHgt = 0;
	private int mCurImgWid = 0;

	/**
	 * formidx of the selected field, or -1 when nothing is selected.
	 */
	private int curFormSelidx = -1;
	/**
	 * Brush width given to a free-draw annotation only when annot_touch_start creates it;
	 * setFreeDrawSize changes it.
	 */
	private int STROKEWIDTH = 4;	
	private int mFreedrawClr = Color.argb(0x99, 0xd6, 0x1c, 0x2a);
	private int mSigndrawClr = Color.argb(0xff, 0x0, 0x0, 0x0);

	private OnAnnotDrawListener mAnnotDrawListener = null;
	private OnCompletePageListener mCompletePageListener = null;
	private OnFormEventListener mFormEventListener = null;
	/**
	 * Recounted by each formDraw as the number of stored free-draw (type 0) annotations; it is
	 * passed to the annotation listener.
	 */
	private int mFreeAnnotCount = 0;

	/**
	 * When set, setPage puts a speech bubble on the first unfilled required field that
	 * isFormValidate finds.
	 */
	private boolean isSpeechBubble = false;

	public PageWorkView(Context context) {
		this(context, null);
	}

	public PageWorkView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PageWorkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initWorkView(context); 
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// onMeasure divides by the image size, so a zero-sized page gives a non-finite scale: for
		// example 1080/0 is Infinity and 0/0 is NaN. Such values are not taken as the default
		// zoom. configurationChanged clears isInit so the next layout captures it again.
		if(!isInit && !Float.isNaN(mScale) && !Float.isInfinite(mScale)) {
			mDefaultZoomRatio = mScale;
			MAPConfig.setZoomRatio(mDefaultZoomRatio);
			isInit = true;
			Logger.log(2, TAG, "Init Success");
		}
	}

	/**
	 * Clear Form데이타(선택항목)
	 * 
	 * @param item
	 */
	private void clearForm(FormItem item) {
		if( item.formtype == 4 ) {
			if(!item.mPopUPSig) {
				for(int idx = marrAnnotItem.size() - 1; idx > -1; idx--) {
					MAPAnnotInfo annotitem = marrAnnotItem.get(idx);
					if (annotitem.mFormId.equals(item.szformidtxt)) {
						annotitem.mAnnotPath.reset();
						annotitem.mArrAnnotPoint.clear();
						annotitem.mArrTouchType.clear();
					}
				}
			}else {
				item.mPopUPSig = false;
				if(item.mCurImg != null) {
					if(!item.mCurImg.isRecycled()) {
						item.mCurImg.recycle();
					}
					item.mCurImg = null;
				}
			}
		}else if(item.formtype == 1) {
			//Check 항목일 경우 check 해제 
			item.mCheckStatus = 0;
		}else if(item.formtype == 0) {
			//edit 항목일 경우 
			item.mFormStr = "";
		}
		item.mIsFill = false;
	}
	
	/**
	 * Init Paint. 
	 * 
	 * @param context
	 */
	private void initWorkView(Context context) {
		this.mContext = context;
		
		mPaint = new Paint();
		mAnnotPaint = new Paint();
		mAnnotPaint.setAntiAlias(true);
		mAnnotPaint.setDither(true);
		mAnnotPaint.setColor(mFreedrawClr);
		mAnnotPaint.setStyle(Paint.Style.STROKE);	// 그려진 path로 표현 
		mAnnotPaint.setStrokeJoin(Paint.Join.ROUND);
		mAnnotPaint.setStrokeCap(Paint.Cap.ROUND);
		mAnnotPaint.setStrokeWidth(STROKEWIDTH);

		mSigPaint = new Paint();
		mSigPaint.setAntiAlias(true);
		mSigPaint.setDither(true);
		mSigPaint.setColor(mSigndrawClr);
		mSigPaint.setStyle(Paint.Style.STROKE);
		mSigPaint.setStrokeJoin(Paint.Join.ROUND);
		mSigPaint.setStrokeCap(Paint.Cap.ROUND);
		mSigPaint.setStrokeWidth(2);
		

		// A listener that returns true consumes the event, so while isTouchBlock is set,
		// onTouchEvent gets no input at all.
		this.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return isTouchBlock;
			}
		});
	}

	public void ChangedOrient(int wid, int hgt) {
		Logger.log(3, TAG, "ChangedOrient | wid : " + wid + " , hgt : " + hgt);
		mSreenWid = wid;
		mSreenHgt = hgt;
		formDraw();
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// Lets the soft keyboard attach to this view; onCheckIsTextEditor returning true is what
		// makes the IME framework treat it as a text target.
		BaseInputConnection fic = new BaseInputConnection(this, false);
		outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NONE;
		outAttrs.actionLabel = null;
		outAttrs.hintText = "Insert the test text";
		outAttrs.initialCapsMode = 0;
		outAttrs.initialSelEnd = outAttrs.initialSelStart = -1;
		outAttrs.label = "Test text";
		return fic;
	}

	@Override
	public boolean onCheckIsTextEditor() {
		
		return true;
	}

	/**
	 * Returns false only when a stroke annotation is active and belongs to formId, so isclicksig
	 * skips the signature field currently being drawn in.
	 */
	private boolean isActiveSig(String formId) {
		if(mCurAnnot == null) return true;
		else {
			return !mCurAnnot.mFormId.equals(formId);
		}
	}
	
	/**
	 * Walks the HashMap in its own unordered sequence, so when fields overlap the first hit found
	 * wins. A hit on a view-only field ends the search with null, even if another field overlaps
	 * it.
	 */
	private FormItem isclicksig(float x, float y) {
		Iterator<Map.Entry<String, FormItem>> iter = marrFormItem.entrySet().iterator();
		while(iter.hasNext()) {
			Map.Entry<String, FormItem> entry = iter.next();
			FormItem item = entry.getValue();
			if(isFormClick(item, (int)x, (int)y)) {
				if(item.mViewOnly) return null;
				if(item.formtype == 4) {
					if(isActiveSig(item.szformidtxt)) return item;
				}else 
					return item;
			}
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the two drawing modes react here. The method still returns true in every mode, so
		// this view consumes every gesture it receives.
		if(mWorkMode == WMODE_ANNOT || mWorkMode == WMODE_SIGNATURE) {
			// Pdf Viewer 뷰 Touch Event 버블링 
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					if(mWorkMode == WMODE_ANNOT) {
						if(D) Logger.log(3, TAG, "WMODE_ANNOT | event Down  ||| x : " + event.getX() + " , y : " + event.getY());
						mode = NONE;
						float[] mvalue = new float[9];
						matrix.getValues(mvalue);
						// View to image coordinates: (x - transX) / scale. For example, x=540 with
						// transX=0 and scale 0.5 gives 1080. The y value also divides by MSCALE_X,
						// which works because onMeasure sets both scales equal.
						annot_touch_start((event.getX() - mvalue[Matrix.MTRANS_X]) / mvalue[Matrix.MSCALE_X], (event.getY() - mvalue[Matrix.MTRANS_Y]) / mvalue[Matrix.MSCALE_X]);
						if(mAnnotDrawListener != null) {
							mAnnotDrawListener.onStartAnnot(mFreeAnnotCount);
						}
					}else if(mWorkMode == WMODE_SIGNATURE) {
						if(D) Logger.log(3, TAG, "WMODE_SIGNATURE | event Down  ||| x : " + event.getX() + " , y : " + event.getY());
						float[] mvalue = new float[9];
						
						// A negative configured overflow is treated as 0 before the field
						// rectangle is built. mCurSelItem is non-null here because onFormClick
						// selects a field before it enters signature mode.
						int offset = (MAPConfig.getSignOverFlow() < 0) ? 0: MAPConfig.getSignOverFlow();
						Rect rc = mCurSelItem.getSignFormRect(matrix, offset);
						if(rc.contains((int)event.getX(), (int)event.getY())) {
							if(D) Logger.log(3, TAG, "WMODE_SIGNATURE | In FormArea");
							mode = NONE;
							matrix.getValues(mvalue);
							annot_touch_start((event.getX() - mvalue[Matrix.MTRANS_X]) / mvalue[Matrix.MSCALE_X], (event.getY() - mvalue[Matrix.MTRANS_Y]) / mvalue[Matrix.MSCALE_X]);
						}else {
							if(D) Logger.log(3, TAG, "WMODE_SIGNATURE | Out FormArea");
							//서명항목 해제
							SigModeClear();
							mWorkMode = WMODE_NORMAL;
							
							mode = DRAG;
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if(mWorkMode == WMODE_ANNOT || mWorkMode == WMODE_SIGNATURE ) {
						if(mode != ZOOM && mode != DRAG) {
							if(D) Logger.log(3, TAG, "WMODE_SIGNATURE & WMODE_ANNOT | event Move  ||| x : " + event.getX() + " , y : " + event.getY());
							float[] mvalue = new float[9];
							matrix.getValues(mvalue);
							annot_touch_move((event.getX() - mvalue[Matrix.MTRANS_X]) / mvalue[Matrix.MSCALE_X], (event.getY() - mvalue[Matrix.MTRANS_Y]) / mvalue[Matrix.MSCALE_X]);
							// Invalidates a square reaching 300*mScale view pixels each way from
							// the finger. At scale 0.5 that is 150 px each side, a 300x300 region
							// that covers the newest segment.
							mUpdateRect.set((int)(event.getX() - (mScale*300)),(int)(event.getY() - (mScale*300)), (int) (event.getX() + (mScale*300)), (int) (event.getY() + (mScale*300)));
							invalidate(mUpdateRect);
						}	
					}
					break;
				case MotionEvent.ACTION_UP:
					if(mWorkMode == WMODE_ANNOT) {
						if(D) Logger.log(3, TAG, "WMODE_ANNOT | event Up  ||| x : " + event.getX() + " , y : " + event.getY());
						// The stroke is committed first, then formDraw bakes it into the overlay.
						// As a result the count given to onEndAnnot already includes this stroke.
						annot_touch_up();
						formDraw();
						if(mAnnotDrawListener != null) {
							mAnnotDrawListener.onEndAnnot(mFreeAnnotCount);
						}
					}else if(mWorkMode == WMODE_SIGNATURE) {
						if(D) Logger.log(3, TAG, "WMODE_SIGNATURE | event Up  ||| x : " + event.getX() + " , y : " + event.getY());
						// The signature annotation is kept as mCurAnnot, so the next stroke in the
						// same field adds to the same path and point list.
						annot_touch_up();
						mUpdateRect.set((int)(event.getX() - (mScale*300)),(int)(event.getY() - (mScale*300)), (int) (event.getX() + (mScale*300)), (int) (event.getY() + (mScale*300)));
						invalidate(mUpdateRect);
					}
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// A second finger stops drawing until the next ACTION_DOWN resets mode.
					mode = ZOOM; 
					break;
			}
		}
		return true;
}
	
	/**
	 * Form 항목 클릭 이벤트 처리 
	 * @param event
	 */
	public void onFormClick(MotionEvent event) {
		if(D) Logger.log(3, TAG,"onFormClick");

		 FormItem item = null;
		// In input mode no hit test runs, so every tap is handled like a tap outside all fields.
		if(!mInputMode)  {
			 item = isclicksig(event.getX(), event.getY());
			if(item != null && item.isSpeechBubble()) item.hideSpeechBubble();
		}
		
		// While signing, tapping the field already selected (same formidx) changes nothing.
		if(mWorkMode == WMODE_SIGNATURE) {
			if(item == null) {		//Annot 그리는 중 Form이 선택되었지만 다른 영역을 클릭하였을 경우 
				SigModeClear();
				mWorkMode = WMODE_NORMAL;
				if(mCurSelItem != null) {
					if(mFormEventListener != null) {
						mFormEventListener.onLoseFocus(mCurSelItem);
					}
					curFormSelidx = -1;
					mCurSelItem = null;
				}
			}else if(item.formidx != curFormSelidx){			// 클릭면서 Form항목이 다른경우 
				if(item.formtype == 4) {
					SigModeClear();
					mode = NONE;
					curFormSelidx = item.formidx;
					mCurSelItem = item;
					// With the popup signature UI, or a field that asks for a popup, the mode
					// stays normal and nothing is drawn on the page. Otherwise strokes go straight
					// onto the field and mIsSiging marks it.
					if(mbPopupSignature) {
						mWorkMode = WMODE_NORMAL;
					}else{
						mWorkMode = WMODE_SIGNATURE;
						mCurSelItem.mIsSiging = true;
						if(mCurSelItem.isPopUpSignature()) {
							mWorkMode = WMODE_NORMAL;
							mCurSelItem.mIsSiging = false;
						}
					}
					if(mFormEventListener != null) {
						mFormEventListener.onSelect(mCurSelItem);
					}
				}else {
					SigModeClear();
					curFormSelidx = item.formidx;
					mCurSelItem = item;
					int formtype = mCurSelItem.formtype;
					mWorkMode = WMODE_NORMAL;
					if(mFormEventListener != null) {
						mFormEventListener.onSelect(mCurSelItem);
					}
				}
			}
		}else {
			if(item == null) {			// 클릭되었지만 Form 아닌 다른 영역을 클릭하였을경우 
				if(mCurSelItem != null) {
					if(mFormEventListener != null) {
						mFormEventListener.onLoseFocus(mCurSelItem);
					}
					curFormSelidx = -1;
					mCurSelItem = null;
				}
			}else {
				// Any field hit first ends the current selection, so listeners get onLoseFocus for
				// the old field before onSelect for the new one. This holds even when the same
				// field is tapped again.
				SigModeClear();
				if(item.formtype == 4) {
					if(D) Logger.log(3, TAG,"onFormClick | FormType SIG");
					mode = NONE;
					curFormSelidx = item.formidx;
					mCurSelItem = item;
					if(mbPopupSignature) {
						mWorkMode = WMODE_NORMAL;
					}else{
						mWorkMode = WMODE_SIGNATURE;
						mCurSelItem.mIsSiging = true;
						if(mCurSelItem.isPopUpSignature()) {
							mWorkMode = WMODE_NORMAL;
							mCurSelItem.mIsSiging = false;
						}
					}
					if(mFormEventListener != null) {
						mFormEventListener.onSelect(mCurSelItem);
					}
				}else {
					curFormSelidx = item.formidx;
					mCurSelItem = item;
					
					if(mCurSelItem.formtype != 1) {
						if(D) Logger.log(3, TAG,"onFormClick | FormType Text : " + mCurSelItem.mFormStr);
					}
					mWorkMode = WMODE_NORMAL;
					if(mFormEventListener != null) {
						mFormEventListener.onSelect(mCurSelItem);
					}
				}
			}
		}
	}

	/**
	 *  SigMode 해제
	 */
	private void SigModeClear() {
		if(mCurSelItem != null) {
			addAnnotInfo();
			if(mFormEventListener != null) {
				mFormEventListener.onLoseFocus(mCurSelItem);
			}
			mCurSelItem.mIsSiging = false;
			curFormSelidx = -1;
			mCurSelItem = null;
			formDraw();
		}
	}

	/**
	 * xPoint, yPoint에 해당 Form이 있는지 Check
	 * @param item : checking form
	 * @param xPoint
	 * @param yPoint
	 * @return
	 */
	private boolean isFormClick(FormItem item, int xPoint, int yPoint) {
		// Builds the field's on-screen rectangle from its image rectangle times mScale, shifted by
		// the parent view's position. For example, x=100, y=200, wid=300, hgt=50 at scale 0.5 with
		// the parent at (0,40) gives (50,140)-(200,165).
		matrix.getValues(mMvalue);
		curSelFormRC.left = (int)((item.x * mScale)) +((View)this.getParent()).getLeft();
		curSelFormRC.top =(int)((item.y  * mScale)) + ((View)this.getParent()).getTop();
		curSelFormRC.right = curSelFormRC.left +  (int)((item.wid * mScale));
		curSelFormRC.bottom = curSelFormRC.top + (int)((item.hgt * mScale));
		if(curSelFormRC.contains(xPoint, yPoint)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Collects checkbox fields that share item's nonzero group. In groups numbered up to 100, the
	 * other members are unchecked, as with radio buttons; higher-numbered groups leave them as
	 * they are. item itself is counted even when it is not a checkbox.
	 */
	private void uncheck_groupForm_formId(FormItem item) {
		int ischkcnt = 0;
		int totalcnt = 0;	
		
		ArrayList<FormItem> arrSamegroupItem = new ArrayList<FormItem>();
		if(item.mMustCheck) ischkcnt++;
		arrSamegroupItem.add(item);
		Iterator<Map.Entry<String, FormItem>> iter = marrFormItem.entrySet().iterator();
		while(iter.hasNext()) {
			Map.Entry<String, FormItem> entry = iter.next();
			FormItem forminfo = entry.getValue();
			if(forminfo.formtype == 1 && item.mFormGroup == forminfo.mFormGroup && forminfo.mFormGroup != 0) {
				if(!forminfo.szformidtxt.equalsIgnoreCase(item.szformidtxt)) {
					if(forminfo.mMustCheck) ischkcnt++;
					arrSamegroupItem.add(forminfo);
					if(item.mFormGroup <= 100) {
						forminfo.mCheckStatus = 0;
						forminfo.mIsFill = false;
						if(forminfo.mCurImg != null) {
							mCurSelItem.mCurImg = null;
						}
					}	
				}
			}
		}
		totalcnt = arrSamegroupItem.size();
		// When some but not all group members are required, for example 1 of 3, every member gets
		// setFillColor(false). When none or all are required, nothing changes.
		if((ischkcnt != totalcnt) && (ischkcnt != 0)) {
			for(int idx=0; idx<arrSamegroupItem.size(); idx++) {
				arrSamegroupItem.get(idx).setFillColor(false);
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Fits the image inside the measured size with its aspect kept. For example, a 1080x1920
		// view and a 2160x3000 page give min(0.5, 0.64) = 0.5. Only the scale entries change, and
		// the translation is kept.
		mScale = Math.min((float) getMeasuredWidth() / (float) mImgWid,	 (float) getMeasuredHeight() / (float) mImgHgt );
		float mvalue[] = new float[9];
		matrix.getValues(mvalue);
		mvalue[Matrix.MSCALE_X] = mScale;				//x축 확대비율 설정 
		mvalue[Matrix.MSCALE_Y] = mScale;				//y축 확대비율 설정 
		matrix.setValues(mvalue);		// 줌설정할 매트릭스정보  
	}

	/**
	 * Draw bitmap on canvas.
	 * 
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (bmCanvasImage != null) {
			mPaint.setAntiAlias(true);
			mPaint.setFilterBitmap(true);
			mPaint.setDither(true);
			mPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

			// The page itself is the ImageView drawable that super.onDraw paints; this adds the
			// overlay of ink and fields.
			canvas.drawBitmap(bmCanvasImage, matrix, mPaint);							// Elements 그리기(이미지 Visible Region)
		}

		if (mAnnotCurPath != null) {
			matrixdstPath.reset();
			// The colour is set again because formDraw leaves mAnnotPaint holding the colour of
			// the last stored annotation.
			mAnnotPaint.setARGB(Color.alpha(mFreedrawClr), Color.red(mFreedrawClr), Color.green(mFreedrawClr), Color.blue(mFreedrawClr));
			matrixdstPath.set(mAnnotCurPath);
			matrixdstPath.transform(matrix);
			if(mWorkMode == WMODE_ANNOT) {
				// The live path is in image units, so its width is scaled to match the baked
				// overlay. A brush of 4 at scale 0.5 is drawn 2 px wide, the same as the overlay
				// bitmap once matrix shrinks it.
				mAnnotPaint.setStrokeWidth(mCurAnnot.mBrSize * mScale);
				canvas.drawPath(matrixdstPath, mAnnotPaint);
			}else if(mWorkMode == WMODE_SIGNATURE) {
				mSigPaint.setStrokeWidth(mCurAnnot.mBrSize * mScale);
				canvas.drawPath(matrixdstPath, mSigPaint);
			}
		}

	}

	/**
	 * Annotation Draw Start.
	 * 
	 * @param x
	 * @param y
	 */	
	private void annot_touch_start(float x, float y) {
		// In free-draw mode an existing mCurAnnot is reused, which happens only before touch up
		// hands it to the list. A new annotation takes the current STROKEWIDTH.
		if(mWorkMode == WMODE_ANNOT) {
			if (mCurAnnot == null) {
				mCurAnnot = new MAPAnnotInfo();
				mCurAnnot.mBrSize = STROKEWIDTH;
			}
			mCurAnnot.mPageNum = mCurPage;
			mCurAnnot.mBrClr = mFreedrawClr;
			mCurAnnot.mFormId = "";
			mCurAnnot.mAnnotType = 0;
		}else if(mWorkMode == WMODE_SIGNATURE) {
			// In signature mode the field's existing annotation is looked up, so all strokes in
			// one field build one annotation. If none matches, the current mCurAnnot is kept, and
			// a width-2 one is created only when there is none.
			for(int idx=0; idx<marrAnnotItem.size(); idx++) {
				MAPAnnotInfo annotInfo = marrAnnotItem.get(idx);
				if(annotInfo.mFormId.equals(mCurSelItem.szformidtxt)) {
					mCurAnnot = annotInfo;
					break;
				}
			}
			if(mCurAnnot == null) {
				mCurAnnot = new MAPAnnotInfo();
				mCurAnnot.mBrSize = 2;
			}
			mCurAnnot.mPageNum = mCurPage;
			mCurAnnot.mBrClr = mSigndrawClr;
			mCurAnnot.mFormId = mCurSelItem.szformidtxt;
			mCurAnnot.mAnnotType = 1;
		}

		mAnnotCurPath = mCurAnnot.mAnnotPath;
		marrAnnotPoint = mCurAnnot.mArrAnnotPoint;
		// Touch types run in step with the point list: 0 starts a stroke, 1 is a move and 2 ends
		// it.
		mCurAnnot.mArrTouchType.add(Integer.valueOf(0));
		mAnnotCurPath.moveTo(x, y);
		mAnnotX = x;
		mAnnotY = y;
		PointF tmp = new PointF();
		tmp.x = x;
		tmp.y = y;
		marrAnnotPoint.add(tmp);
	}

	/**
	 * Annotation Draw Move.
	 * 
	 * @param x
	 * @param y
	 */
	private void annot_touch_move(float x, float y) {
		if (mAnnotCurPath != null) {
			// Smooths the stroke with a quadratic curve: the control point is the previous raw
			// point and the end is the midpoint. For example, (10,10) then (20,30) curves to
			// (15,20), and (15,20) is the point recorded.
			mAnnotCurPath.quadTo(mAnnotX, mAnnotY, (x + mAnnotX) / 2, (y + mAnnotY) / 2);
			mCurAnnot.mArrTouchType.add(Integer.valueOf(1));
			PointF tmp = new PointF();
			tmp.x = (x + mAnnotX) / 2;
			tmp.y = (y + mAnnotY) / 2;
			mAnnotX = x;
			mAnnotY = y;
			marrAnnotPoint.add(tmp);
		}
	}

	/**
	 * Annotation Draw End.
	 */
	private void annot_touch_up() {
		if (mAnnotCurPath != null) {
			// Closes the stroke with a straight line to the last raw point, which the midpoint
			// curves stop short of.
			mAnnotCurPath.lineTo(mAnnotX, mAnnotY);
			PointF tmp = new PointF();
			tmp.x = mAnnotX;
			tmp.y = mAnnotY;
			marrAnnotPoint.add(tmp);
			mCurAnnot.mArrTouchType.add(Integer.valueOf(2));
		}
		
		
		if(mCurSelItem != null && mWorkMode == WMODE_SIGNATURE){
			if(mCurAnnot != null) {
				// A signature field counts as filled only when its annotation holds more than 3
				// points across all its strokes. A plain tap records 2 points (start and end), and
				// one move makes 3, so neither fills it.
				if(mCurAnnot.mArrAnnotPoint != null && mCurAnnot.mArrAnnotPoint.size() > 3) {
					mCurSelItem.mIsFill = true;
				}else {
					mCurSelItem.mIsFill = false;
				}
			}
		}

		// FREEDRAW -> DRAW LIST
		if (mCurAnnot != null && mCurAnnot.mAnnotType == 0) {	
			marrAnnotItem.add(mCurAnnot);
			mCurAnnot = null;
			mAnnotCurPath = null;
			marrAnnotPoint = null;
		}
	}

	/**
	 * 주석그린 후 marrAnnotitem 리스트에 주석데이터 추가.
	 */
	private void addAnnotInfo() {
		// mCurAnnot is added only when no stored entry has the same mFormId. Signature annotations
		// found by annot_touch_start are already in the list, so they are not added twice. The
		// references are dropped either way.
		if (mCurAnnot != null) {
			boolean isadd = false;
			for(int idx=0; idx<marrAnnotItem.size(); idx++) {
				if(marrAnnotItem.get(idx).mFormId.equals(mCurAnnot.mFormId)) {
					isadd = true;
					break;
				}
			}
			if(!isadd)
				marrAnnotItem.add(mCurAnnot);
			mCurAnnot = null;
			mAnnotCurPath = null;
			marrAnnotPoint = null;
		}
	}
	
	/**
	 * Finds the unfilled required field highest on the page. A first pass groups fields by
	 * positive mFormGroup, notes groups with any filled member, and gathers parent ids from
	 * '|'-separated mParent strings.
	 */
	private FormItem isFormValidate() {
		HashMap<Integer, ArrayList<FormItem>> allGroupItems = new HashMap<Integer, ArrayList<FormItem>>();
		HashMap<Integer, Boolean> fillGroups = new HashMap<Integer, Boolean>();
		HashMap<String, Boolean> fillParents= new HashMap<String, Boolean>();
		Iterator<Map.Entry<String, FormItem>>  iter = marrFormItem.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<String, FormItem> entry = iter.next();
			FormItem item = entry.getValue();

			if(item.mFormGroup > 0) {
				ArrayList<FormItem> groupItem;
				if(allGroupItems.containsKey(item.mFormGroup)) {
					groupItem = allGroupItems.get(item.mFormGroup);
				}else{
					groupItem = new ArrayList<FormItem>();
					allGroupItems.put(item.mFormGroup, groupItem);
				}
				
				if(item.mIsFill) {
					fillGroups.put(item.mFormGroup, true);
				}
				groupItem.add(item);
			}
			
			if(item.mParent.length() > 0) {
				String[] parentArr = item.mParent.split("\\|");
				for(int p=0; p<parentArr.length; p++) {
					fillParents.put(parentArr[p], true);
				}
			}
		}
		
		//parent가 모두 fill이 된경우에만 checking 한다. 
		Iterator<Map.Entry<String, Boolean>>  parentIter = fillParents.entrySet().iterator();
		// A parent stays true only if its own field is filled. marrFormItem.get assumes every
		// listed parent id names a field in the map.
		while(parentIter.hasNext()) {
			Map.Entry<String, Boolean> parentEntry = parentIter.next();
			String key = parentEntry.getKey();
			FormItem pItem = marrFormItem.get(key);
			if(!pItem.mIsFill) {
				fillParents.put(key, false);
			}
		}
		
		// 서명, 수기, 체크 Form에 대한 그룹 Fill체크 
		FormItem finalResultItem = null;
		iter = marrFormItem.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<String, FormItem> entry = iter.next();
			FormItem item = entry.getValue();
			if(item.isSpeechBubble()) item.hideSpeechBubble();
			
			if(item.isViewOnly()) continue;

			boolean isItemFill = true;
			// A field counts as missing when it is required and unfilled, or when it is unfilled
			// and has a filled parent. Either way, a filled member of its group excuses it. Every
			// bubble is hidden along the way.
			if(item.mMustCheck && !item.mIsFill) isItemFill = false;
			if(fillGroups.containsKey(item.mFormGroup)) {
				isItemFill = true;
			}
			
			if(item.mParent.length() > 0) {
				String[] parentArr = item.mParent.split("\\|");
				for(int p=0; p<parentArr.length; p++) {
					if(fillParents.containsKey(parentArr[p]) && fillParents.get(parentArr[p])) {
						if(!item.mIsFill) {
							isItemFill = false;
							if(fillGroups.containsKey(item.mFormGroup)) {
								isItemFill = true;
							}
						}
					}
				}
			}

			if(!isItemFill) {
				// Fields within 10 units of y share a row, and the leftmost wins. For example,
				// A(x=300,y=100) loses to B(x=50,y=105), and both lose to C at y=80, because
				// 100-10 > 80.
				if(finalResultItem == null) finalResultItem = item;
				else if(finalResultItem.y - 10 > item.y)  finalResultItem = item;
				else if( finalResultItem.y - 10 <= item.y && finalResultItem.y + 10 >= item.y) {
					if(finalResultItem.x > item.x) {
						finalResultItem = item;
					}
				}
			}
		}
		
		return finalResultItem;
	}
	
	@Override
	public void freeDrawStart() {
		if(D) Logger.log(3, TAG, "freeDrawStart");
		// Lets go of a pending signature annotation first. Otherwise annot_touch_start would reuse
		// it and overwrite its type and field id.
		addAnnotInfo();
		mWorkMode = WMODE_ANNOT;
	}

	@Override
	public void freeDrawEnd() {
		if(D) Logger.log(3, TAG, "freeDrawEnd");
		mWorkMode = WMODE_NORMAL;
		addAnnotInfo();
	}

	@Override
	public void setInputMode(boolean mode) {
		if(D) Logger.log(3, TAG,"setInputMode : " + mode);
		mInputMode = mode;
		formDraw();
	}

	@Override
	public boolean isInputMode() {
		if(D) Logger.log(3, TAG,"isInputMode : " + mInputMode);
		return mInputMode;
	}

	@Override
	public void setSignatureUIMode(boolean isPopup) {
		if(D) Logger.log(3, TAG,"setSignatureUIMode : " + isPopup);
		mbPopupSignature = isPopup;
	}

	@Override
	public boolean getSignatureUIMode() {
		if(D) Logger.log(3, TAG,"getSignatureUIMode : " + mbPopupSignature);
		return mbPopupSignature;
	}

	@Override
	public void setFreeDrawColor(int color) {
		if(D) Logger.log(3, TAG,"setFreeDrawColor : " + color + "(A : " + Color.alpha(color) + ", R : " + Color.red(color) + ", G : " + Color.green(color) + ", B : " + Color.blue(color) + ")");
		mFreedrawClr = color;
		mAnnotPaint.setARGB(Color.alpha(mFreedrawClr), Color.red(mFreedrawClr), Color.green(mFreedrawClr), Color.blue(mFreedrawClr));
	}

	@Override
	public void setFreeDrawSize(int size) {
		if(D) Logger.log(3, TAG,"setFreeDrawSize : " + size);
		STROKEWIDTH = size;		
	}

	@Override
	public void removeFreeDraw() {
		if(D) Logger.log(3, TAG,"removeFreeDraw");
		// Removes only the newest free-draw annotation, searching from the end, which works as an
		// undo. clearFreeDraw removes all of them. formDraw runs before the listener, so the count
		// it passes is already updated.
		for(int idx=marrAnnotItem.size()-1; idx>-1; idx--) {
			if(marrAnnotItem.get(idx).mAnnotType == 0) {
				marrAnnotItem.remove(idx);
				break;
			}
		}
		formDraw();
		if(mAnnotDrawListener != null) {
			mAnnotDrawListener.onEraserAnnot(mFreeAnnotCount);
		}
	}

	@Override
	public void clearFreeDraw() {
		if(D) Logger.log(3, TAG,"clearFreeDraw");
		for(int idx=marrAnnotItem.size()-1; idx>-1; idx--) {
			if(marrAnnotItem.get(idx).mAnnotType == 0) {
				marrAnnotItem.remove(idx);
			}
		}
		formDraw();
		if(mAnnotDrawListener != null) {
			mAnnotDrawListener.onEraserAnnot(mFreeAnnotCount);
		}
	}
	
	@Override
	public void CancelSigMode() {
		if(D) Logger.log(3, TAG,"CancelSigMode");
		// Like SigModeClear, but it also returns the view to normal mode.
		if(mCurSelItem != null) {
			addAnnotInfo();
			if(mFormEventListener != null) {
				mFormEventListener.onLoseFocus(mCurSelItem);
			}
			mCurSelItem.mIsSiging = false;
			mCurSelItem = null;
			curFormSelidx = -1;
			mWorkMode = WMODE_NORMAL;
			formDraw();
		}
	}

	protected int getWorkMode() {
		return mWorkMode;
	}

	@Override
	public void Clean() {
		// Frees both bitmaps and the native buffer. Until setPage runs again, formDraw only
		// invalidates, because bmCanvasImage is null.
		if(D) Logger.log(3, TAG,"Clean");
		if (bmLargeImage != null) {
			bmLargeImage.recycle();
			bmLargeImage = null;
		}
		if(mImgbuffer != null) {
			MAPJNI.ghmfreeNativeBuffer(mImgbuffer);
			mImgbuffer = null;
		}
		if(bmCanvasImage != null) {
			bmCanvasImage.recycle();
			bmCanvasImage = null;
		}
	}
	
	@Override
	public void setPage(MAPPager mapPager) {
		if(D) Logger.log(3, TAG,"setPage");
		
		// Clean nulls bmLargeImage, so the allocation branch below always runs. matrix is reset to
		// identity until the next onMeasure sets the scale.
		Clean();
		
		Logger.log(3, TAG, "rotate : " + MAPJNI.ghmcurrotate());
		mRotate = MAPJNI.ghmcurrotate();
		
		mCurPager = mapPager;
		marrFormItem = mCurPager.marrFormItem;
		marrAnnotItem = mCurPager.marrAnnotItem;
		mCurPage = mCurPager.mPageNum;
		matrix.reset();
		
		
		
		if(bmLargeImage == null) {
			System.gc();
			mImgWid = MAPJNI.ghmcurrenderwid();
			mImgHgt = MAPJNI.ghmcurrenderhgt();
			// A zero-sized render leaves the view blank and returns before bmCanvasImage exists.
			// Overlays and the completion listener are skipped.
			if(mImgWid == 0 || mImgHgt == 0) {
				this.setImageBitmap(null);
				return;
			}
			try {
				if(mImgbuffer != null) {
					mImgbuffer.clear();
				}
				mImgbuffer = (ByteBuffer) MAPJNI.ghmNativeBuffer(mImgWid*mImgHgt*4);
				bmLargeImage = Bitmap.createBitmap(mImgWid, mImgHgt, Bitmap.Config.ARGB_8888);
			}catch(Exception e) {
				e.printStackTrace();
				this.setImageBitmap(null);
				return;
			}
		}	
		MAPJNI.ghmDrawPage(mImgbuffer);
		if(bmLargeImage != null) {
			bmLargeImage.copyPixelsFromBuffer(mImgbuffer);
			// Rotates around the centre into a new bitmap. At 90 degrees width and height swap,
			// which is why the size is read again from the result before the overlay is created.
			if(mRotate > 0) {			
				Matrix matrix = new Matrix();
				matrix.setRotate(mRotate, bmLargeImage.getWidth() / 2f, bmLargeImage.getHeight() / 2f);
				Bitmap rotBitmap = Bitmap.createBitmap(bmLargeImage, 0, 0, bmLargeImage.getWidth(), bmLargeImage.getHeight(), matrix, true);
				bmLargeImage.recycle();
				bmLargeImage = null;
				bmLargeImage = rotBitmap;
			}
			mImgWid = bmLargeImage.getWidth();
			mImgHgt = bmLargeImage.getHeight();
			
			bmCanvasImage = Bitmap.createBitmap(mImgWid, mImgHgt, Bitmap.Config.ARGB_8888);
		}
		this.setImageBitmap(bmLargeImage);
		if(isSpeechBubble) {
			FormItem item = isFormValidate();
			if(item != null) item.showSpeechBubble();
		}
		
		formDraw();
		if(mCompletePageListener != null) {
			mCompletePageListener.onCompletedPage();
		}
	}
	
	@Override
	public void formDraw() {
		if(bmCanvasImage != null) {
			bmCanvasImage.recycle();
			bmCanvasImage = null;
			System.gc();
			// The overlay is rebuilt from scratch at page-image size, so stored paths are drawn in
			// image units with their raw brush width.
			bmCanvasImage = Bitmap.createBitmap(mImgWid, mImgHgt, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmCanvasImage);
			
			mFreeAnnotCount = 0;
			for(int i=0; i<this.marrAnnotItem.size(); i++) {
				MAPAnnotInfo annotInfo = this.marrAnnotItem.get(i);
				Path tmppath = new Path();
				tmppath.set(annotInfo.mAnnotPath);
				if (annotInfo.mAnnotType == 0) {
					mAnnotPaint.setARGB(Color.alpha(annotInfo.mBrClr), Color.red(annotInfo.mBrClr), Color.green(annotInfo.mBrClr), Color.blue(annotInfo.mBrClr));
					mAnnotPaint.setStrokeWidth(annotInfo.mBrSize);
					canvas.drawPath(tmppath, mAnnotPaint);
					mFreeAnnotCount++;
				} else if(annotInfo.mAnnotType == 1) {
					mSigPaint.setARGB(Color.alpha(annotInfo.mBrClr), Color.red(annotInfo.mBrClr), Color.green(annotInfo.mBrClr), Color.blue(annotInfo.mBrClr));
					mSigPaint.setStrokeWidth(annotInfo.mBrSize);
					canvas.drawPath(tmppath, mSigPaint);
				}
			}
			
			// Fields are painted after the ink, so they lie on top of it. A speech-bubble field is
			// held back and painted last so that its bubble is not covered. getMatrix here is the
			// View's own transform, not the zoom matrix field.
			if(marrFormItem != null){
				
				Iterator<Map.Entry<String, FormItem>>  iter = marrFormItem.entrySet().iterator();
				// speech bubble item is drawn last so it stays on top
				FormItem item = null;
				while(iter.hasNext()){
					Map.Entry<String, FormItem> entry = iter.next();
					FormItem value = entry.getValue();
					if(value.isSpeechBubble()) {
						item = value;
						continue;
					}
					value.DrawItem(canvas, this.getMatrix(), false, mInputMode);
				}
				if(item != null) {
					item.DrawItem(canvas, this.getMatrix(), false, mInputMode);
				}
			}
		}
		// Runs even without an overlay, so callers always get a redraw request.
		this.invalidate();
	}
	
	@Override
	public void setSpeechBubbleMode(boolean bubble) {
		isSpeechBubble = bubble;
	}
	
	@Override
	public boolean isSpeechBubbleMode() {
		return isSpeechBubble;
	}
	
	/*
	 * Default 스케일 값 반환  
	 */
	@Override
	public float getImageScale() {
		Logger.log(3, TAG,"getImageScale : " + mDefaultZoomRatio);
		return mDefaultZoomRatio;
	}
	
	/**
	 * Used by the host to stop this view from handling touches, through the listener in
	 * initWorkView.
	 */
	protected void setTouchBlock(boolean block) {
		isTouchBlock = block;
	}
	
	/**
	 * Makes the next onLayout capture and publish the default zoom again after the view size
	 * changes.
	 */
	protected void configurationChanged() {
		isInit = false;
	}

	protected void setAnnotDrawListener(OnAnnotDrawListener l) {
		Logger.log(3, TAG,"setAnnotDrawListener");
		mAnnotDrawListener = l;
	}

	protected void setCompletePageListener(OnCompletePageListener l) {
		Logger.log(3, TAG,"setCompletePageListener");
		mCompletePageListener = l;
	}

	protected void setFormEventListener(OnFormEventListener l) {
		Logger.log(3, TAG,"setFormEventListener");
		mFormEventListener = l;
	}

	@Override
	public int getCurrImageHeight() {
		return 0;
	}

	@Override
	public int getCurrImageWidth() {
		return 0;
	}

	@Override
	public boolean isZoomMode() {
		return false;
	}

	@Override
	public void setZoomMode(boolean zoomMode) {

	}

	void handleLongPress() {

	}

}
