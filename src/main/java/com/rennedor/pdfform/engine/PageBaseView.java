/*
 * A page container that builds one PageWorkView the first time it is laid out and passes nearly
 * every call straight to it. The page, input mode, signature, speech bubble, free-draw and
 * listener setters all act on that work view, so they need the first layout to have happened. The
 * first layout also fires the initialize listener, which tells callers that the view can now be
 * used. A separate patch path works out which part of the parent area this view covers and hands
 * that area, with a bitmap of the same size, to a background task that stores it.
 */
package com.rennedor.pdfform.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * PageWorkView 를 담고 작업 관련 호출을 전달하는 페이지 뷰
 */
class PageBaseView extends RelativeLayout implements ReaderViewInterface{
	private static final String TAG = "PageBaseView";
	private final Context mContext;

	private static final int BACKGROUND_COLOR = 0xFFFFFFFF;
	private static final int PROGRESS_DIALOG_DELAY = 200;
	private static final int HIGHLIGHT_COLOR = 0x805555FF;
	private static final int LINK_COLOR = 0x80FFCC88;

	private int mParentWid=0,mParentHgt=0;
	protected Point mSize=new Point(0,0);
	protected float mSourceScale;
	
	private Handler mFormHandler=null;

	private PageWorkView mEntire;
	private Bitmap mEntireBm;
	
	
	private OnInitializeListener mInitListener;
	private boolean mUsingHardwareAcceleration;

	/**
	 * mUsingHardwareAcceleration is true on API level 11 and above and is only stored here.
	 */
	public PageBaseView(Context context) {
		super(context);
	    mContext=context;
	    setBackgroundColor(BACKGROUND_COLOR);
	    mUsingHardwareAcceleration = (Build.VERSION.SDK_INT >= 11);
	}
	
	@Override
	public void setPage(MAPPager pager){
		mEntire.setPage(pager);
	}

	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Later layout passes stretch the work view over the whole w by h box from the origin.
		int w = right-left;
		int h = bottom-top;

		if (mEntire != null) {
			mEntire.layout(0,0,w,h);
		}
		else {
			// On the first pass the work view is made to fill this layout and is added as a child.
			// Then onInitialized fires, so the initialize listener must be set before layout.
			mEntire = new PageWorkView(mContext) ;
			mEntire.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
			addView(mEntire);
			mInitListener.onInitialized();
		}
	}
	
	private Point mPatchViewSize;			/** 부분뷰의 크기*/
	private Rect mPatchArea;				/** 원본에서 어느 부분을 잘라서 그리는가*/
	private AsyncTask<PatchInfo,Void,PatchInfo> mDrawPatch;
	
	/**
	 * Works out which part of the parent area (0,0,mParentWid,mParentHgt) lies under this view.
	 * For example, with a 1000×800 parent and the view at (100,200)-(1300,1000), the overlap is
	 * (100,200,1000,800), which becomes (0,0,900,600) in view coordinates.
	 */
	private void addHq() {
		Rect viewArea = new Rect(getLeft(),getTop(),getRight(),getBottom());
		// Stops early when the view already matches mSize, so no patch is needed.
		if (viewArea.width() == mSize.x && viewArea.height() == mSize.y) {
			return;
		}

		final Point patchViewSize = new Point(viewArea.width(),viewArea.height());//부분뷰 크기
		Rect patchArea = new Rect(0,0,mParentWid,mParentHgt);
		
		// Rect.intersect clips patchArea in place and returns false when the two rectangles do not
		// overlap.
		if(!patchArea.intersect(viewArea)) {
			//There's no part of the Page be showing.
			return;
		}

		patchArea.offset(-viewArea.left,-viewArea.top);//뷰 좌표계[0,0] 기준으로 이동

		// Stops early when both the area and the size equal those of the last finished patch, so
		// the same patch is not built again.
		boolean area_unchanged = patchArea.equals(mPatchArea) && patchViewSize.equals(mPatchViewSize);
		if (area_unchanged) {
			return;
		}

		// Cancels the task still running, so that only the newest request can store its area and
		// size.
		if (mDrawPatch != null) {
			mDrawPatch.cancel(true);
			mDrawPatch = null;
		}

		// The bitmap has exactly the pixel size of the clipped area.
		Bitmap bm = Bitmap.createBitmap(patchArea.width(), patchArea.height(), Bitmap.Config.ARGB_8888);

		mDrawPatch = new AsyncTask<PatchInfo,Void,PatchInfo>() {

			@Override
			protected PatchInfo doInBackground(PatchInfo... v) {
		
				return v[0];
			}

			@Override
			protected void onPostExecute(PatchInfo patchInfo) {
					// Runs on the UI thread and saves the area and size that the unchanged check
					// above compares against, then asks for a redraw.
					mPatchViewSize = patchInfo.patchViewSize;
					mPatchArea = patchInfo.patchArea;
					invalidate();
			}
		};

		mDrawPatch.execute(new PatchInfo(bm,patchViewSize,patchArea));
	}
	
	/**
	 * Clearing mPatchArea and mPatchViewSize makes the next addHq build a patch even if the area
	 * is the same.
	 */
	private void removeHq() {
		if (mDrawPatch != null) {
			mDrawPatch.cancel(true);
			mDrawPatch = null;
		}
		mPatchViewSize = null;
		mPatchArea = null;
	}

	
	@Override
	public void setInputMode(boolean inputMode) {
		mEntire.setInputMode(inputMode);
	}

	@Override
	public boolean isInputMode() {
		return mEntire.isInputMode();
	}
	
	@Override
	public void setSignatureUIMode(boolean signatureUIMode) {
		mEntire.setSignatureUIMode(signatureUIMode);
	}
	
	@Override
	public boolean getSignatureUIMode() {
		return mEntire.getSignatureUIMode();
	}

	/**
	 * Always reports false, and setZoomMode below does nothing.
	 */
	@Override
	public boolean isZoomMode() {//미사용
		return false;
	}

	@Override
	public void setZoomMode(boolean zoommode) {//미사용
	}
	
	
	@Override
	public void setFreeDrawColor(int color){
		mEntire.setFreeDrawColor(color);
	}
	
	@Override
	public void setSpeechBubbleMode(boolean speechBubbleMode) {
		mEntire.setSpeechBubbleMode(speechBubbleMode);
	}

	@Override
	public boolean isSpeechBubbleMode(){
		return mEntire.isSpeechBubbleMode();
	}

	@Override
	public void formDraw() {
		mEntire.formDraw();
	}
	
	@Override
	public void Clean() {
		mEntire.Clean();
	}
	
	@Override
	public void CancelSigMode() {
		mEntire.CancelSigMode();
	}

	@Override
	public void setFreeDrawSize(int size) {
		mEntire.setFreeDrawSize(size);
	}

	@Override
	public void removeFreeDraw() {
		mEntire.removeFreeDraw();
	}

	@Override
	public void clearFreeDraw() {
		mEntire.clearFreeDraw();
	}

	@Override
	public void freeDrawStart() {
		mEntire.freeDrawStart();	
	}

	@Override
	public void freeDrawEnd() {
		mEntire.freeDrawEnd();
	}


	/** 작업 모드 리턴*/
	protected int getWorkMode(){
		return mEntire.getWorkMode();
	}	

	
	public Handler getFormEventHandler() {
		return mFormHandler;
	}
	
	/** 폼 클릭 이벤트 전달*/
	protected void onFormClick(MotionEvent event){
		mEntire.onFormClick(event);
	}
	
	/**등록 함수*/
	
	/** onInitialized 리스너 */
	protected void setInitializeListener(OnInitializeListener listener) {
		// Must be set before the first layout pass, which calls this listener without checking it.
		this.mInitListener=listener;
	}
	
	/** Annot 그리기 리스너*/
	protected void setAnnotDrawListener(OnAnnotDrawListener listener) {
		mEntire.setAnnotDrawListener(listener);
	}
	
	/** 페이지 완료 리스너*/
	protected void setCompletePageListener(OnCompletePageListener listener) {
		mEntire.setCompletePageListener(listener);
	}
	
	/** Form 이벤트 리스너*/
	protected void setFormEventListener(OnFormEventListener listener) {
		mEntire.setFormEventListener(listener);
	}


	/**
	 * returns scale factor
	 */
	@Override
	public float getImageScale() {
		return mEntire.getImageScale();
	}
	
	@Override
	public int getCurrImageWidth() {
		// The reported image size is this view's own size, not the page's render size.
		return getWidth();
	}

	@Override
	public int getCurrImageHeight() {
		return getHeight();
	}
	
	/** 설정 변경 전달 */
	protected void configurationChanged(){
		mEntire.configurationChanged();
	}
	
	
	protected void setTouchBlock(boolean tf){
		mEntire.setTouchBlock(tf);
	}	
}
