/*
 * Shows one PDF page drawn by the native engine in MAPJNI, with an optional higher-detail patch
 * drawn on top. movePage renders the whole page into a native buffer, copies it into an ARGB_8888
 * bitmap, rotates it by the engine's current rotation and sets it as the ImageView content.
 * setRendering and renderingDraw install a second bitmap covering only a rectangle of the page,
 * which onDraw paints over the page. onMeasure derives a fit-to-view scale, and onLayout keeps the
 * first finite value as the default zoom. Clean, movePage and configurationChanged release the
 * native buffers and bitmaps that the other methods fill.
 */
package com.rennedor.pdfformviewer.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;

import com.rennedor.pdfform.engine.Logger;
import com.rennedor.pdfform.engine.MAPJNI;
import com.rennedor.pdfform.engine.OnCompletePageListener;

import java.nio.ByteBuffer;

class PDFWorkView extends ImageView implements PDFViewerInterface {
    /**
     * Gates every debug log call in the class.
     */
    private final static boolean D = true;
	private final static String TAG = "PDFWorkView";
	
	/**
	 * bmLargeImage holds the whole page; bmCanvasImage holds only the patch overlay, positioned by
	 * mPatchDstRect.
	 */
	private Bitmap bmLargeImage = null;
	private Bitmap bmCanvasImage = null;

	/**
	 * Set once per init cycle from mScale; configurationChanged clears isInit so the next layout
	 * captures it again.
	 */
	private float mDefaultZoomRatio = 0; // default zoom ratio	
	private float mScale = 0;
	private int mRotate = 0;
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private Matrix savedMatrix2 = new Matrix();
	
	/**
	 * Page size in pixels, re-read after rotation, so width and height swap for a 90 or 270 degree
	 * page.
	 */
	private int mImgWid;
	private int mImgHgt;
			
	private Rect mPatchSrcRect = new Rect();
	private Rect mPatchDstRect = new Rect();
    
	private boolean isInit = false;
	
	Paint mPaint = null;
	
	/**
	 * Native memory of width * height * 4 bytes, one ARGB_8888 pixel per 4 bytes, released only
	 * through MAPJNI.ghmfreeNativeBuffer.
	 */
	private ByteBuffer mImgbuffer = null;
    private ByteBuffer mImgRenderingbuffer = null;
    
    private OnCompletePageListener mCompletePageListener = null;

    protected boolean isMovePage = false;
	
	public PDFWorkView(Context context) {
        this(context, null);
    }
	public PDFWorkView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }
	public PDFWorkView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);

        initWorkView(context);
    }
	
	@Override
	protected void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Before any page is loaded mImgWid and mImgHgt are 0, so mScale is infinite or NaN; such
		// values are skipped and the capture waits for a later layout.
		if(!isInit && !Float.isNaN(mScale) && !Float.isInfinite(mScale)) {
			mDefaultZoomRatio = mScale;
			isInit = true;
			if(D) Logger.log(2, TAG, "Init Success");
		}	
	}
	
	private void initWorkView(Context context) {
		mPaint = new Paint();		
	}
	
	public void ChangedOrient(int wid, int hgt) {
		if(D) Logger.log(3, TAG, "ChangedOrient | wid : " + wid + " , hgt : " + hgt);		
	}	
   
	@Override
	public boolean onCheckIsTextEditor() {
		return true;
	}
	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		// Keeps the keyboard from switching to full-screen extract mode and gives the enter key no
		// action.
		outAttrs.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_NONE;
		outAttrs.actionLabel = null;
		outAttrs.hintText = "Insert the test text";
		outAttrs.initialCapsMode = 0;
		outAttrs.initialSelStart = -1;
		outAttrs.initialSelEnd = -1;
		outAttrs.label = "Test text";
		return new BaseInputConnection(this, false);
	}
	
	void handleLongPress() {
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every action is consumed and ignored; returning true keeps the rest of each gesture
		// coming to this view.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		case MotionEvent.ACTION_UP:
		default:
			break;
		}		
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Fit scale is the smaller of the two axis ratios, e.g. a 1080x1920 view and a 1200x1600
		// page give min(0.9, 1.2) = 0.9.
		mScale = Math.min((float) getMeasuredWidth() / mImgWid,
				(float) getMeasuredHeight() / mImgHgt);
		// Only the scale entries are replaced, so any translation already in the matrix is kept.
		float[] f = new float[9];
        matrix.getValues(f);
        f[Matrix.MSCALE_X] = mScale;
        f[Matrix.MSCALE_Y] = mScale;
        matrix.setValues(f);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The patch is painted after super.onDraw, so it covers the page image inside
		// mPatchDstRect.
		if(bmCanvasImage != null) {
		    mPaint.setAntiAlias(true);
		    mPaint.setFilterBitmap(true);
            mPaint.setDither(true);
            // setFlags replaces the whole flag set with these three, matching the setters above.
            mPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
            
		    canvas.drawBitmap(bmCanvasImage, mPatchSrcRect, mPatchDstRect, mPaint);
		}		
	}
	@Override
	public void Clean() {
		if(D) Logger.log(3, TAG, "Clean");
		
		if(bmLargeImage != null) {
			bmLargeImage.recycle();
			bmLargeImage = null;
		}

		if(mImgbuffer != null) {
			MAPJNI.ghmfreeNativeBuffer(mImgbuffer);
			mImgbuffer = null;
		}
		
        if(mImgRenderingbuffer != null) {
            MAPJNI.ghmfreeNativeBuffer(mImgRenderingbuffer);
            mImgRenderingbuffer = null;
        }
        
        if(bmCanvasImage != null) {
            bmCanvasImage.recycle();
            bmCanvasImage = null;
        }
	}
		
	@Override
	public void movePage(int index) {
		if(D) Logger.log(3, TAG, "movePage : " + index);
		
		// Stays true while the page is reloaded; the early returns below leave it set.
		isMovePage = true;
		
		if(bmCanvasImage != null) {
			bmCanvasImage.recycle();
			bmCanvasImage = null;
		}
		
		if(bmLargeImage != null) {
			bmLargeImage.recycle();
			bmLargeImage = null;
		}
				
		if(mImgRenderingbuffer != null) {
			MAPJNI.ghmfreeNativeBuffer(mImgRenderingbuffer);
			mImgRenderingbuffer = null;
		}
		
		if(mImgbuffer != null) {
			MAPJNI.ghmfreeNativeBuffer(mImgbuffer);
			mImgbuffer = null;
		}

		if(D) Logger.log(3, TAG, "rotate : "  + MAPJNI.ghmcurrotate());
		
		// Rotation in degrees from the engine; any value above 0 triggers a rotated copy below.
		mRotate = MAPJNI.ghmcurrotate();
		
		matrix.reset();
		
		// Always true here, since the bitmap was recycled above.
		if(bmLargeImage == null) {
			mImgWid = MAPJNI.ghmcurrenderwid();
			mImgHgt = MAPJNI.ghmcurrenderhgt();
			
			// An empty page clears the displayed image and stops before any buffer is allocated.
			if(mImgWid == 0 || mImgHgt == 0) { setImageBitmap(null); return; }
			
			try {
				if(mImgbuffer == null) {
					// E.g. a 600x800 page needs 600 * 800 * 4 = 1,920,000 bytes.
					mImgbuffer = (ByteBuffer)MAPJNI.ghmNativeBuffer(mImgWid * mImgHgt * 4);
				}
				bmLargeImage = Bitmap.createBitmap(mImgWid, mImgHgt, Bitmap.Config.ARGB_8888);
			}
			catch(Exception e) {
				e.printStackTrace();
				setImageBitmap(null);
				return;
			}
		}

		// The engine fills mImgbuffer with the page pixels, which copyPixelsFromBuffer then reads
		// into the bitmap.
		MAPJNI.ghmDrawPage(mImgbuffer);
		
		if(bmLargeImage != null) {
			bmLargeImage.copyPixelsFromBuffer(mImgbuffer);
			// createBitmap with a rotation matrix returns a new filtered bitmap sized to the
			// rotated bounds; the unrotated one is recycled at once.
			if(mRotate > 0) {
    			Matrix m = new Matrix();
    			m.setRotate(mRotate, bmLargeImage.getWidth() / 2f, bmLargeImage.getHeight() / 2f);
    		    
    			Bitmap b = Bitmap.createBitmap(bmLargeImage, 0, 0, bmLargeImage.getWidth(), bmLargeImage.getHeight(), m, true);
    			bmLargeImage.recycle();
    			bmLargeImage = null;
    		    bmLargeImage = b;	    		    
    		}
			mImgWid = bmLargeImage.getWidth();
			mImgHgt = bmLargeImage.getHeight();
		}

		setImageBitmap(bmLargeImage);
		invalidate();
        
		// Notified only after the new image is set and a redraw is requested.
		if(mCompletePageListener != null) {
			mCompletePageListener.onCompletedPage();
		}
		
		isMovePage = false;
	}
	
	/**
	 * Takes over patchInfo.bm as the overlay; the previous overlay is recycled first, so callers
	 * must not reuse it.
	 */
	protected void renderingDraw(PDFPatchInfo patchInfo) {
		if(bmCanvasImage != null) {
			bmCanvasImage.recycle();
			bmCanvasImage = null;
		}
		bmCanvasImage = patchInfo.bm;
       
		// The whole bitmap is scaled into the patch area given in view coordinates.
		mPatchSrcRect = new Rect(0,0,bmCanvasImage.getWidth(), bmCanvasImage.getHeight());
		mPatchDstRect.set(patchInfo.patchArea.left, patchInfo.patchArea.top, patchInfo.patchArea.right, patchInfo.patchArea.bottom); 
		
		invalidate();
	}
	
	protected void removePatch() {
		if(bmCanvasImage != null) {
			bmCanvasImage.recycle();
			bmCanvasImage = null;
			invalidate();
		}
	}
	
	/**
	 * Renders the patch synchronously without calling invalidate, so the overlay shows on the next
	 * draw. The buffer is sized from patchArea, e.g. 256x256 gives 262,144 bytes.
	 */
	protected void setRendering(PDFPatchInfo patchInfo) {
		if(mImgRenderingbuffer != null) {
            MAPJNI.ghmfreeNativeBuffer(mImgRenderingbuffer);
            mImgRenderingbuffer = null;
        }
		// Read before the draw, so the patch is rotated the same way as the page.
		int rotate = MAPJNI.ghmcurrotate();
		if(mImgRenderingbuffer == null) {
            try {
                mImgRenderingbuffer = (ByteBuffer)MAPJNI.ghmNativeBuffer(patchInfo.patchArea.width() * patchInfo.patchArea.height() * 4);
            }
            catch(Exception e) {
                e.printStackTrace();
                return;
            }
        }

        // Draws the patchArea region of a page laid out at patchViewSize, starting at the area's
        // left and top.
        MAPJNI.ghmDrawPatchPage(mImgRenderingbuffer, patchInfo.patchViewSize.x, patchInfo.patchViewSize.y, patchInfo.patchArea.left, patchInfo.patchArea.top, patchInfo.patchArea.width(), patchInfo.patchArea.height());
       
        if(bmCanvasImage != null) {
            bmCanvasImage.recycle();
            bmCanvasImage = null;
        }
        
        bmCanvasImage = Bitmap.createBitmap(patchInfo.patchArea.width(), patchInfo.patchArea.height(), Bitmap.Config.ARGB_8888);
        if(bmCanvasImage != null) {
            bmCanvasImage.copyPixelsFromBuffer(mImgRenderingbuffer);
            if(rotate > 0) {
                Matrix m = new Matrix();
                m.setRotate(rotate, bmCanvasImage.getWidth() / 2f, bmCanvasImage.getHeight() / 2f);
                Bitmap temp = Bitmap.createBitmap(bmCanvasImage, 0, 0, bmCanvasImage.getWidth(), bmCanvasImage.getHeight(), m, true);
                bmCanvasImage.recycle();
                bmCanvasImage = null;
                bmCanvasImage = temp;          
            }
            mPatchSrcRect = new Rect(0,0,bmCanvasImage.getWidth(), bmCanvasImage.getHeight());
            mPatchDstRect.set(patchInfo.patchArea.left, patchInfo.patchArea.top, patchInfo.patchArea.right, patchInfo.patchArea.bottom);
        }
    }
	
	@Override
    public float getImageScale() {
		if(D) Logger.log(3, TAG, "getImageScale : " + mDefaultZoomRatio);
		
        // Returns 0 until the first finite fit scale has been captured in onLayout.
        return mDefaultZoomRatio;
    }
    
	@Override
    public int getCurrImageWidth() {
        return 0;
    }
    
	@Override
    public int getCurrImageHeight() {
        return 0;
    }
	
	/**
	 * Frees both native buffers but keeps both bitmaps, so the current page stays visible until
	 * the next movePage or setRendering.
	 */
	protected void configurationChanged() {
        isInit = false;
        
        if(mImgRenderingbuffer != null) {
            MAPJNI.ghmfreeNativeBuffer(mImgRenderingbuffer);
            mImgRenderingbuffer = null;
        }
        
        if(mImgbuffer != null) {
            MAPJNI.ghmfreeNativeBuffer(mImgbuffer);
            mImgbuffer = null;
        }
     }
	
	protected int getWorkMode() {
        return 0;
    }
	
	/**
	 * These accessors hand out and replace the overlay buffer and bitmap as references; the
	 * setters do not free what they replace.
	 */
	public ByteBuffer getRenderBuffer() {
        return mImgRenderingbuffer;
	}  
	
    public void setRenderBuffer(ByteBuffer bufferByte) {
        mImgRenderingbuffer = bufferByte;
    }
    
    public Bitmap getRenderBitmap() {
        return bmCanvasImage;
    } 
    
    public void setRenderBitmap(Bitmap bm) {
        bmCanvasImage = bm;
    }    
	
	/**
	 * The listener is called at the end of each movePage that produces a page image.
	 */
	protected void setCompletePageListener(OnCompletePageListener l) {
		if(D) Logger.log(3, TAG, "setCompletePageListener");
		mCompletePageListener = l;
	}
}
