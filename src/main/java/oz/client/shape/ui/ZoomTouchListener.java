/*
 * Turns touches on the owner's camera preview into camera actions. A two-finger pinch that starts
 * inside the preview rectangle zooms the camera through owner.handleZoom and shows the owner's
 * zoom overlay. A single finger lifted inside the preview rectangle asks the owner to autofocus.
 * Everything is read from and written to the owner's fields (_isZooming, mDist, m_flZoom), and
 * events are never consumed.
 */
package oz.client.shape.ui;

import android.hardware.Camera;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class ZoomTouchListener implements View.OnTouchListener {
	final ICImagePickerWnd owner;
	ZoomTouchListener(ICImagePickerWnd wnd) {
		this.owner = wnd;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Without an open camera no gesture can act, so the event is passed on.
		if (owner.mCamera == null)
			return false;
		final int action = event.getAction();
	
		Camera.Parameters parameters = null;
		// If getParameters throws, the failure is logged and counted on the owner, and the method
		// returns false with parameters still null.
		try {
			parameters = owner.mCamera.getParameters();
		} catch (Exception e) {
			Log.e("OZViewer", "Failed Camera.getParameters : " + e.getMessage());
			owner.mTouchErrorCount++;
			if (owner.mTouchErrorCount >= 3) {
				owner.mTouchErrorCount = 0;
				owner.onShutter = false;
			}
		}
		if(parameters == null)
			return false;
	
		// The pinch branch needs exactly two pointers plus the owner's camera-type, zoom-allowed
		// and bitmap conditions. A one- or three-finger gesture goes to the tap branch instead.
		if (event.getPointerCount() == 2 && owner.getCameraType() == 0 && owner.m_isCameraAllowZoom && owner.isNullBitmap(false)) {
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_DOWN: {
				float fx1 = event.getX(0);
				float fy1 = event.getY(0);
				float fx2 = event.getX(1);
				float fy2 = event.getY(1);
				float iLeft = owner.m_left;
				float iTop = owner.m_top;
				float iRight = owner.m_right;
				float iBottom = owner.m_bottom;
				// zooming starts only when both fingers are inside the preview area
				if(fx1 > iLeft && fy1 > iTop && fx1 < iRight && fy1 < iBottom 
						&& fx2 > iLeft && fy2 > iTop && fx2 < iRight && fy2 < iBottom)
					owner._isZooming = true;
				// The finger spacing is stored even when zooming was not armed, so each new second
				// finger resets the baseline.
				owner.mDist = (int)owner.getFingerSpacing(event);
			}
				break;
			case MotionEvent.ACTION_MOVE:
				// Autofocus is cancelled before each zoom step. If the camera reports no zoom
				// support, the overlay is hidden and zooming stops.
				if(action == MotionEvent.ACTION_MOVE && parameters.isZoomSupported()) {
					owner.mCamera.cancelAutoFocus();
					if(owner._isZooming) {
						owner.handleZoom(event, parameters);
						owner.m_flZoom.setVisibility(View.VISIBLE);
						owner.m_flZoom.bringToFront();
					}
				} else {
					owner.m_flZoom.setVisibility(View.GONE);
					owner._isZooming = false;
				}
				break;
			// Any other pinch action, such as a pointer lifting, ends the zoom and hides the
			// overlay.
			default:
				owner.m_flZoom.setVisibility(View.GONE);
				owner._isZooming = false;
			}
		} else {
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				owner._isZooming = false;
				float fx = event.getX();
				float fy = event.getY();
				float iLeft; 
				float iTop; 
				float iRight; 
				float iBottom;
				// For camera types 4 and 7 the tap must land inside the m_c* bounds rather than
				// the preview bounds.
				if(owner.getCameraType() == 4 || owner.getCameraType() == 7) {
					iLeft = owner.m_cLeft; 
					iTop = owner.m_cTop; 
					iRight = owner.m_cRight; 
					iBottom = owner.m_cBottom;
				} else {
					iLeft = owner.m_left; 
					iTop = owner.m_top; 
					iRight = owner.m_right; 
					iBottom = owner.m_bottom;
				}
				// Autofocus also needs both buttons to exist and no shutter click to be in
				// progress.
				if (fx > iLeft && fy > iTop && fx < iRight && fy < iBottom 
						&& owner.OZButton1 != null && owner.OZButton2 != null 
						&& owner.mCamera != null && !owner.isShutterClicking) {
					owner.autoFocus();
				}
				break;
			default:
				break;
			}
		}
		return false;
	}
}
