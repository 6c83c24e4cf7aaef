/*
 * Stand-in for the report viewer SDK's image picker component (camera and gallery input of a
 * report). The engine (libozrv, not rebuilt) places it and takes its picture;
 * nativeSetComponentBounds stays native. This class holds the camera window state that the SDK's
 * ViewAnimation, ZoomTouchListener and PreviewRestartRunnable read, and runs the device camera
 * (open, preview, focus, zoom) through android.hardware.Camera.
 */
package oz.client.shape.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import oz.util.OZButton;

public class ICImagePickerWnd extends OZInputComponent {

	/** Camera types. */
	public static final int OZCAMERA = 0;
	public static final int PAGE = 1;
	public static final int OZPHOTOSIGNPAD = 2;
	/** Window states (m_nStatus). */
	public static final int NORMALSIZE = 0;
	public static final int WHOLEWINDOW = 1;
	public static final int EDIT = 2;

	/** Whether the gallery was opened, so the window is kept when the app comes back. */
	public static boolean isStartGallay;
	public static boolean isStartGallayForNotClosePopup;
	/** Whether the camera should start once the window is back to normal size. */
	public static boolean m_gotoCamera;

	/** The camera work runs on this thread; its handler takes the preview callbacks. */
	static class SealThread extends HandlerThread {
		private Handler handler;

		SealThread() {
			super("OZImagePickerCamera");
			start();
		}

		synchronized Handler getHandler() {
			if (handler == null) {
				handler = new Handler(getLooper());
			}
			return handler;
		}
	}

	private int cameraType = OZCAMERA;
	/** The saved edits of the picture ({"items":[...]}) and how they were made (2: by the editor). */
	private String editJSON = "";
	private int editType;
	private boolean middle;
	private Bitmap picture;
	private Handler previewHandler;
	private int previewMessage;

	final SealThread sealThread = new SealThread();
	Camera mCamera;
	int mTouchErrorCount;
	int mDist;
	boolean onShutter;
	boolean _isZooming;
	boolean isShutterClicking;
	boolean m_isCameraAllowZoom = true;
	int m_nStatus = NORMALSIZE;
	float m_cLeft;
	float m_cTop;
	float m_cRight;
	float m_cBottom;
	OZButton OZButton1;
	OZButton OZButton2;
	FrameLayout m_flZoom;
	FrameLayout m_flRect;
	FrameLayout m_flEdit;
	FrameLayout m_flCamera;
	TextView m_tvZoom;

	public ICImagePickerWnd(Context context) {
		super(context, 82);
		m_flEdit = new FrameLayout(context);
		m_flCamera = new FrameLayout(context);
	}

	native void nativeSetComponentBounds();

	/** Whether the camera icon sits in the middle of the component. */
	public boolean isMiddle() {
		return middle;
	}

	public String getEditJSON() {
		return editJSON;
	}

	public int getEditType() {
		return editType;
	}

	public int getCameraType() {
		return cameraType;
	}

	/** Whether no picture is held (checkCamera: also when the camera is not open). */
	boolean isNullBitmap(boolean checkCamera) {
		return picture == null && (!checkCamera || mCamera == null);
	}

	/** Where the preview callbacks go: handler and the message id they are sent with. */
	void setHandler(Handler handler, int what) {
		previewHandler = handler;
		previewMessage = what;
	}

	/** Opens the camera if needed and starts its preview. */
	void startCameraPreview(boolean restart) {
		try {
			if (mCamera == null) {
				mCamera = Camera.open();
				mCamera.setPreviewTexture(new SurfaceTexture(0));
			} else if (restart) {
				mCamera.stopPreview();
			}
			mCamera.startPreview();
			if (previewHandler != null) {
				previewHandler.sendEmptyMessage(previewMessage);
			}
			m_flCamera.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			Log.e("OZViewer", "camera preview failed : " + e.getMessage());
		}
	}

	void autoFocus() {
		if (mCamera != null) {
			try {
				mCamera.autoFocus(null);
			} catch (RuntimeException e) {
				Log.e("OZViewer", "autoFocus failed : " + e.getMessage());
			}
		}
	}

	float getFingerSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** Zooms the camera one step in or out as the fingers spread or close, and shows the zoom. */
	void handleZoom(MotionEvent event, Camera.Parameters parameters) {
		int dist = (int) getFingerSpacing(event);
		int zoom = parameters.getZoom();
		if (dist > mDist && zoom < parameters.getMaxZoom()) {
			zoom++;
		} else if (dist < mDist && zoom > 0) {
			zoom--;
		}
		mDist = dist;
		parameters.setZoom(zoom);
		mCamera.setParameters(parameters);
		if (m_tvZoom != null && parameters.getZoomRatios() != null) {
			m_tvZoom.setText(String.format("x%.1f", parameters.getZoomRatios().get(zoom) / 100f));
		}
	}

	/** Shows the camera window width x height pixels. */
	void showWindow(int width, int height) {
		openInputComponentDialog(this);
		m_flCamera.setLayoutParams(new FrameLayout.LayoutParams(width, height));
		if (m_flCamera.getParent() == null) {
			addView(m_flCamera);
		}
		m_flCamera.setVisibility(View.VISIBLE);
	}

	/** Closes the camera window; with release, the camera is given back. */
	public void closeWindow(boolean release) {
		m_flCamera.setVisibility(View.GONE);
		if (release && mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		closeInputComponentDialog();
	}

	public void removeAllObject() {
		closeWindow(true);
		picture = null;
		removeAllViews();
		sealThread.quit();
	}
}
