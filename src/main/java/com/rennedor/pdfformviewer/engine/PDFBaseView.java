/*
 * Hosts one PDFWorkView child that shows the current PDF page, plus a sharper patch rendered for
 * the part visible in the parent. movePage and configurationChanged read the page's render size
 * from MAPJNI and derive a scale from the parent PDFViewer's size. After resetLayout sets its
 * flag, onLayout creates or lays out the child. addHq renders a patch on an AsyncTask into a
 * native buffer and hands it to the child, and removeHq cancels and clears it. The static g_status
 * flag marks a patch render in progress and makes movePage return early and addHq skip new work.
 */
package com.rennedor.pdfformviewer.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.rennedor.pdfform.engine.MAPJNI;
import com.rennedor.pdfform.engine.OnCompletePageListener;
import com.rennedor.pdfform.engine.OnInitializeListener;

import java.nio.ByteBuffer;

/**
 * 初始化 PDF 以及相關圖層
 *
 */
class PDFBaseView extends RelativeLayout implements PDFViewerInterface {
	private static final String TAG = PDFBaseView.class.getSimpleName();

	private static final int LINK_COLOR = 0x80FFCC88;
	private static final int HIGHLIGHT_COLOR = 0x805555FF;
	private static final int BACKGROUND_COLOR = 0xFFFFFFFF;
	private boolean mUsingHardwareAcceleration;
	private static final int PROGRESS_DIALOG_DELAY = 200;
	private final Context mContext;

	protected Point mSize = new Point(0, 0);
	private PDFWorkView mEntire;
	private Bitmap mEntireBm;
	private AsyncTask<Void, Void, String> mDrawEntire;
	private Point mPatchViewSize = null;
	private Rect mPatchArea = null;
	private AsyncTask<PDFPatchInfo, Void, PDFPatchInfo> mDrawPatch;
	private ByteBuffer mImgbuffer = null;
	private boolean isResetLayout = false;

	private OnInitializeListener mInitListener;
	private Handler mFormHandler = null;

	protected float mSourceScale;

	private int mParentWid = 0, mParentHgt = 0;
	private boolean mIsRendering = false;
	/**
	 * Static, so every instance reads and writes the same value; the patch task sets it to 1 in
	 * the background and back to 0 when it finishes.
	 */
	private static int g_status = 0;// 0=OK, 1=rendering...

	public PDFBaseView(final Context context) {
		super(context);
		mContext = context;
		setBackgroundColor(BACKGROUND_COLOR);
		mUsingHardwareAcceleration = Build.VERSION.SDK_INT >= 11;
	}

	/**
	 * True while g_status is 1 or the current patch task is still pending or running; the answer
	 * is also cached in mIsRendering.
	 */
	protected boolean isRendering() {
		if (g_status == 1)
			mIsRendering = true;
		else {
			if (mDrawPatch != null && (mDrawPatch.getStatus() == AsyncTask.Status.RUNNING || mDrawPatch.getStatus() == AsyncTask.Status.PENDING))
				mIsRendering = true;
			else
				mIsRendering = false;
		}
		return mIsRendering;
	}

	public void movePage(int page) {
		// A page change asked for during a patch render is dropped, not queued.
		if (g_status == 1)
			return;
		if (mDrawPatch != null && (mDrawPatch.getStatus() == AsyncTask.Status.RUNNING || mDrawPatch.getStatus() == AsyncTask.Status.PENDING))
			return;
		MAPJNI.ghmsetpdfpage(page);// tell page to change in JNI
		int docWidth = MAPJNI.ghmcurrenderwid();
		int docHeight = MAPJNI.ghmcurrenderhgt();

		// The parent must be a PDFViewer, or this cast throws ClassCastException.
		mParentWid = ((PDFViewer) this.getParent()).getWidth();
		mParentHgt = ((PDFViewer) this.getParent()).getHeight();
		// init source scale
		mSourceScale = Math.max((float) mParentWid / docWidth, (float) mParentHgt / docHeight);
		mSize = new Point((int) (docWidth * mSourceScale), (int) (docHeight * mSourceScale));
		// Clearing these stops addHq from treating the new page's area as a repeat of the old one.
		mPatchViewSize = null;
		mPatchArea = null;
		mEntire.movePage(page);
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {

		// Only the first layout pass after resetLayout() does any work here.
		if (isResetLayout) {

			final int entireWid = right - left;
			final int entireHgt = bottom - top;

			if (mEntire != null) {
				mEntire.layout(0, 0, entireWid, entireHgt);
			} else {

				// The first reset pass creates the child and then fires mInitListener, which must
				// already be set or this throws NullPointerException.
				mEntire = new PDFWorkView(mContext);
				mEntire.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

				addView(mEntire);
				mInitListener.onInitialized();
			}

			// A patch rendered for a different view size no longer fits, so it is discarded.
			if (mPatchViewSize != null) {
				if (mPatchViewSize.x != entireWid || mPatchViewSize.y != entireHgt) {
					mPatchViewSize = null;
					mPatchArea = null;
					mEntire.removePatch();
				}
			}
			isResetLayout = false;
		}
	}

	protected void addHq() {

		Rect viewArea = new Rect(getLeft(), getTop(), getRight(), getBottom());
		// viewArea is in parent coordinates.
		if (viewArea.width() == mSize.x && viewArea.height() == mSize.y) {
			// If the viewArea's size matches the unzoomed size, there is
			// no need for an hq patch
		} else {
			Point patchViewSize = new Point(viewArea.width(), viewArea.height());
			// Example: a 1440x1920 view at left -200 in a 1080x1920 parent intersects to
			// (0,0,1080,1920), which the offset turns into (200,0,1280,1920) in view coordinates.
			Rect patchArea = new Rect(0, 0, mParentWid, mParentHgt);

			// Intersect and test that there is an intersection
			if (!patchArea.intersect(viewArea))
				return;

			// Offset patchArea to be relative to the viewArea
			patchArea.offset(-viewArea.left, -viewArea.top);

			// If being asked for the same area as last time, nothing to do
			if (patchArea.equals(mPatchArea) && patchViewSize.equals(mPatchViewSize))
				return;

			// Stop the drawing of previous patch if still going
			if (mDrawPatch != null) {
				mDrawPatch.cancel(true);
				mDrawPatch = null;
			}

			// ARGB_8888 uses 4 bytes per pixel, matching the width*height*4 native buffer that
			// doInBackground allocates.
			final Bitmap bm = Bitmap.createBitmap(patchArea.width(), patchArea.height(), Bitmap.Config.ARGB_8888);

			// The task is executed only when g_status is 0; otherwise it is dropped and no patch
			// is drawn for this call.
			mDrawPatch = new AsyncTask<PDFPatchInfo, Void, PDFPatchInfo>() {
				private boolean isCancel = false;
				private int rotate = 0;

				@Override
				protected PDFPatchInfo doInBackground(PDFPatchInfo... rendinfo) {
					// Returning null while the child is moving pages makes onPostExecute draw
					// nothing.
					if (mEntire.isMovePage)
						return null;
					g_status = 1;
					// The native buffer is freed and reallocated on every render.
					if (mEntire.getRenderBuffer() != null) {
						MAPJNI.ghmfreeNativeBuffer(mEntire.getRenderBuffer());
						mEntire.setRenderBuffer(null);
					}
					rotate = MAPJNI.ghmcurrotate();
					if (mEntire.getRenderBuffer() == null)
						try {
							// render to same size as display patch
							int rb = rendinfo[0].patchArea.width() * rendinfo[0].patchArea.height() * 4;
							mEntire.setRenderBuffer((ByteBuffer) MAPJNI.ghmNativeBuffer(rb));
						} catch (Exception e) {
							e.printStackTrace();
						}
					// render patch area and resize to patchViewSize
					MAPJNI.ghmDrawPatchPage(mEntire.getRenderBuffer(), rendinfo[0].patchViewSize.x, rendinfo[0].patchViewSize.y, rendinfo[0].patchArea.left,
							rendinfo[0].patchArea.top, rendinfo[0].patchArea.width(), rendinfo[0].patchArea.height());

					rendinfo[0].bm.copyPixelsFromBuffer(mEntire.getRenderBuffer());
					// For a rotated page the bitmap is turned about its centre into a new bitmap,
					// and the unrotated one is recycled.
					if (rotate > 0) {
						Matrix mat = new Matrix();
						mat.setRotate(rotate, rendinfo[0].bm.getWidth() / 2f, rendinfo[0].bm.getHeight() / 2f);

						Bitmap tmpBm = Bitmap.createBitmap(rendinfo[0].bm, 0, 0, rendinfo[0].bm.getWidth(), rendinfo[0].bm.getHeight(), mat, true);
						rendinfo[0].bm.recycle();
						rendinfo[0].bm = null;
						rendinfo[0].bm = tmpBm;
					}

					g_status = 0;
					return rendinfo[0];
				}

				@Override
				protected void onPostExecute(PDFPatchInfo rendinfo) {
					// Only a real, non-cancelled result records the patch size and area that addHq
					// compares against to skip repeats.
					if (rendinfo != null && !this.isCancel) {
						mPatchViewSize = rendinfo.patchViewSize;
						mPatchArea = rendinfo.patchArea;
						mEntire.renderingDraw(rendinfo);
					}
				}

				@Override
				protected void onCancelled() {
					this.isCancel = true;
				}
			};

			// start patch rendering
			if (g_status == 0)
				mDrawPatch.execute(new PDFPatchInfo(bm, patchViewSize, patchArea));
			else
				mDrawPatch = null;
		}
	}

	/**
	 * After this, the next addHq renders a new patch, because there is no recorded area left to
	 * match.
	 */
	protected void removeHq() {
		// Stop the drawing of the patch if still going
		if (mDrawPatch != null) {
			mDrawPatch.cancel(true);
			mDrawPatch = null;
		}

		// And get rid of it
		mPatchViewSize = null;
		mPatchArea = null;
		mEntire.removePatch();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// Consumes every touch, so none reach the parent's onTouchEvent.
		return true;
	}

	/**
	 * Only sets the flag; the work happens in the next onLayout.
	 */
	protected void resetLayout() {
		this.isResetLayout = true;
	}

	@Override
	public void Clean() {
		// This and the other mEntire delegates throw NullPointerException until the first reset
		// layout has created the child.
		mEntire.Clean();
	}

	protected int getWorkMode() {
		return mEntire.getWorkMode();
	}

	public Handler getFormEventHandler() {
		return mFormHandler;
	}

	protected void setInitializeListener(OnInitializeListener listener) {
		mInitListener = listener;
	}

	protected void setCompletePageListener(OnCompletePageListener listener) {
		mEntire.setCompletePageListener(listener);
	}

	@Override
	public float getImageScale() {
		return mEntire.getImageScale();
	}

	/**
	 * Repeats movePage's scale calculation for the current page. The old patch is removed at once,
	 * and the new one is requested through post so it runs later on the UI thread.
	 */
	protected void configurationChanged() {
		int docWidth = MAPJNI.ghmcurrenderwid();
		int docHeight = MAPJNI.ghmcurrenderhgt();

		mParentWid = ((PDFViewer) this.getParent()).getWidth();
		mParentHgt = ((PDFViewer) this.getParent()).getHeight();
		// init source scale
		mSourceScale = Math.max((float) mParentWid / docWidth, (float) mParentHgt / docHeight);
		mSize = new Point((int) (docWidth * mSourceScale), (int) (docHeight * mSourceScale));
		removeHq();
		post(new Runnable() {

			@Override
			public void run() {
				addHq();
			}
		});
		mEntire.configurationChanged();
	}

	@Override
	public int getCurrImageWidth() {
		// The view's own size, which can differ from mSize.
		return this.getWidth();
	}

	@Override
	public int getCurrImageHeight() {
		return this.getHeight();
	}
}
