/*
 * Animates an OZPageView's zoom scale and scroll position from a start state to an end state over
 * 300 ms with a linear timing curve. On the final frame it either finishes showing the owner's
 * camera window or finishes hiding it. Showing lays out and shows the window, restarts the preview
 * after a delay, and builds the zoom overlay that ZoomTouchListener toggles. Hiding ends the page
 * zoom and, after a delay, sets the owner's status from the camera type. Intermediate frames are
 * skipped when animation is off or the owner is in certain states, so only the final frame
 * applies.
 */
package oz.client.shape.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import oz.main.OZPageView;
import oz.main.OZStorage;

class ViewAnimation extends Animation {
	final ICImagePickerWnd owner;
	/**
	 * The from/to X and Y values are unscaled scroll positions; each one is multiplied by its
	 * matching scale before being applied.
	 */
	float m_fromX, m_fromY, m_toX, m_toY, m_fromScale, m_toScale;
	boolean m_isShow = false;
	boolean m_isAnimation = true;
	OZPageView pageView;
	float m_oldInterpolatedTime;
	
	public ViewAnimation(ICImagePickerWnd wnd, OZPageView pageView, boolean isAnimation, boolean isShow, float fromScale, float toScale, float fromX, float fromY, float ToX, float ToY) {
		super();
		this.owner = wnd;
		this.m_fromScale = fromScale;
		this.m_toScale = toScale;
		this.m_fromX = fromX;
		this.m_fromY = fromY;
		this.m_toX = ToX;
		this.m_toY = ToY;
		this.pageView = pageView;
		this.m_isShow = isShow;
		this.m_isAnimation = isAnimation;
		// Hiding turns off the page view's sign-pad animation as soon as the animation is built.
		if(!m_isShow) {
			pageView.setSignPadAnimation(false);
		}
	}
	
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// A second call with time 1.0 right after a first one returns early, so the final-frame
		// work runs once, and the stored time is reset.
		if(m_oldInterpolatedTime == 1.0 && m_oldInterpolatedTime ==  interpolatedTime) {
			m_oldInterpolatedTime = 0;
			return;
		}
		
		m_oldInterpolatedTime = interpolatedTime;
		if(interpolatedTime == 0)
			return;
		else if(!m_isAnimation && interpolatedTime != 1.0)
			return;
		else if((owner.isStatus(new int[]{2, 8, 4, 16}) 
				|| ICImagePickerWnd.isStartGallayForNotClosePopup) && interpolatedTime != 1.0)
			return;
		else {
			float fZoomScale, fScorllX, fScrollY;
			// With equal scales only the position moves. For example, from 10 to 20 at scale 2 and
			// t = 0.5 gives (15) × 2 = 30.
			if(m_fromScale == m_toScale) {
				fZoomScale = m_fromScale;
				fScorllX = (m_fromX + (m_toX-m_fromX)*interpolatedTime)*fZoomScale;
				fScrollY = (m_fromY + (m_toY-m_fromY)*interpolatedTime)*fZoomScale;
			} else {
				// Scroll is interpolated in scaled units along the zoom progress. For example,
				// scale 1→2 and X 10→20 at t = 0.5 gives zoom 1.5 and X = 10 + (40 − 10) × 0.5 =
				// 25. At t = 1 it reaches 40, which is toX × toScale. The formula needs unequal
				// scales, which is why the equal case is handled separately.
				fZoomScale = m_fromScale + (m_toScale-m_fromScale)*interpolatedTime;
				fScorllX = m_fromX * m_fromScale + (m_toX* m_toScale-m_fromX*m_fromScale)*(fZoomScale-m_fromScale)/(m_toScale-m_fromScale);
				fScrollY = m_fromY * m_fromScale + (m_toY* m_toScale-m_fromY*m_fromScale)*(fZoomScale-m_fromScale)/(m_toScale-m_fromScale);
			}
			
			// The scroll extent is rescaled by the ratio of the new zoom to the current zoom, so a
			// size of 1000 at zoom 1 becomes 1500 at zoom 1.5. This must come before setZoomScale,
			// because it divides by the old zoom.
			pageView.setScrollSize(true, pageView.getScrollSizeX() * fZoomScale / pageView.getZoomScale(), 
					pageView.getScrollSizeY() * fZoomScale / pageView.getZoomScale());
			pageView.setZoomScale(fZoomScale);
			pageView.setScrollPositionX(fScorllX);
			pageView.setScrollPositionY(fScrollY);
			if(interpolatedTime == 1) {
				if(m_isShow) {
					pageView.setAnimation(null);
					owner.nativeSetComponentBounds();
					owner.repaint();
					owner.showWindow((int)(owner.m_cRight - owner.m_cLeft), (int)(owner.m_cBottom - owner.m_cTop));
					pageView.invalidate();
					// The preview restart waits 300 ms after the window is shown, and any
					// exception it throws is ignored.
					owner.postDelayed(new Runnable(){
							public void run() {
								int nCameraType = owner.getCameraType();
								if(nCameraType == ICImagePickerWnd.OZCAMERA || nCameraType == ICImagePickerWnd.OZPHOTOSIGNPAD) {
									try{
										owner.startCameraPreview(true);
									} catch (Exception e) {
									}
								}
							}
					}, 300);
					
					// The overlay is built only when zoom is allowed. ZoomTouchListener touches
					// m_flZoom only under the same flag, so the two stay consistent.
					if(owner.m_isCameraAllowZoom) {
						owner.m_flZoom = new FrameLayout(owner.getContext());
						owner.m_flZoom.setVisibility(View.GONE);
						// The padding insets the overlay to the preview rectangle, so its centred
						// text and frame sit over the preview.
						owner.m_flZoom.setPadding((int)owner.m_left
								, (int)owner.m_top
								, (int)(owner.getRight() - owner.m_right)
								, (int)(owner.getBottom() - owner.m_bottom)
								);
						owner.m_flZoom.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
						owner.addView(owner.m_flZoom);
						LinearLayout llZoom = new LinearLayout(owner.getContext());
						llZoom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
						llZoom.setGravity(Gravity.CENTER);
						owner.m_flZoom.addView(llZoom);
						LinearLayout llZoomSub = new LinearLayout(owner.getContext());
						llZoomSub.setOrientation(LinearLayout.VERTICAL);
						llZoomSub.setGravity(Gravity.CENTER);
						llZoomSub.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						llZoom.addView(llZoomSub);
						LinearLayout llZoomText = new LinearLayout(owner.getContext());
						llZoomText.setGravity(Gravity.CENTER_HORIZONTAL);
						llZoomText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						owner.m_tvZoom = new TextView(owner.getContext());
						owner.m_tvZoom.setTextSize(20);
						owner.m_tvZoom.setTextColor(Color.WHITE);
						llZoomText.addView(owner.m_tvZoom);
						llZoomSub.addView(llZoomText);
						owner.m_flRect = new FrameLayout(owner.getContext());
						owner.m_flRect.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
						// white frame drawn as four thin bars around the zoom area
						TextView tvZoom = new TextView(owner.getContext());
						// Each bar of the frame is 3 × the density value thick.
						int width = (int)(3.0f*OZStorage.getDensityDPI());
						owner.m_flRect.addView(tvZoom, new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT));
						tvZoom.setBackgroundColor(Color.WHITE);
						tvZoom = new TextView(owner.getContext());
						owner.m_flRect.addView(tvZoom, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, width, Gravity.TOP));
						tvZoom.setBackgroundColor(Color.WHITE);
						tvZoom = new TextView(owner.getContext());
						owner.m_flRect.addView(tvZoom, new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
						tvZoom.setBackgroundColor(Color.WHITE);
						tvZoom = new TextView(owner.getContext());
						owner.m_flRect.addView(tvZoom, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, width, Gravity.BOTTOM));
						tvZoom.setBackgroundColor(Color.WHITE);
						llZoomSub.addView(owner.m_flRect);
						tvZoom = new TextView(owner.getContext());
						tvZoom.setText(" ");
						tvZoom.setTextSize(20);
						llZoomSub.addView(tvZoom);
					}
				} else {
					// Hiding ends the page zoom at once. The status change and hiding of the
					// camera frame wait 200 ms.
					pageView.onEndZoom(true);
					pageView.invalidate();
					pageView.setAnimation(null);
					pageView.postDelayed(new Runnable(){
						public void run() {
							if(owner.getCameraType() == ICImagePickerWnd.PAGE)
								owner.m_nStatus = ICImagePickerWnd.WHOLEWINDOW;
							else if(owner.getCameraType() == ICImagePickerWnd.OZCAMERA) {
								owner.m_nStatus = ICImagePickerWnd.NORMALSIZE;
								if(ICImagePickerWnd.m_gotoCamera) {
									try{
										owner.startCameraPreview(true);
										ICImagePickerWnd.m_gotoCamera = false;
									} catch (Exception e) {
									}
								}
							} else {
								owner.m_nStatus = ICImagePickerWnd.EDIT;
								owner.m_flEdit.setVisibility(View.VISIBLE);
							}
							owner.m_flCamera.setVisibility(View.GONE);
							owner.nativeSetComponentBounds();
						}
					}, 200);
				}
			}
		}
	}
	
	/**
	 * A linear interpolator makes interpolatedTime equal the elapsed fraction of the 300 ms.
	 * Fill-after keeps the final transformation applied once the animation ends.
	 */
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		setDuration(300);
		setStartOffset(0);
		setFillAfter(true);
		setInterpolator(new LinearInterpolator());
	}
}
