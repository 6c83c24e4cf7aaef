/*
 * Animation that zooms and scrolls the owner's page view between two scale and position states
 * over 300 ms with linear timing. On its last frame it either lays out and shows the sign pad
 * window when showing, or ends the page zoom when hiding. Both endings post a delayed task that
 * reshows the owner's input list if its keyboard is flagged as shown. Building a hide animation
 * turns off the page's sign-pad animation flag at once.
 */
package oz.client.shape.ui;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

class ICSignPadWnd$ViewAnimation extends Animation{

	public ICSignPadWnd$ViewAnimation(ICSignPadWnd wnd,boolean isAnimation,boolean isShow, float fromScale, float toScale, float fromX, float fromY, 
			float toX, float toY){
		owner = wnd;
        m_isShow = false;
        m_isAnimation = true;
        m_fromScale = fromScale;
        m_toScale = toScale;
        m_fromX = fromX;
        m_fromY = fromY;
        m_toX = toX;
        m_toY = toY;
        m_isShow = isShow;
        m_isAnimation = isAnimation;

        if(!m_isShow)
        	owner.getPageView().setSignPadAnimation(false);
	}
		
	protected void applyTransformation(float interpolatedTime, Transformation transformation)
	{
		// A repeated final frame at 1.0 is ignored so the end-of-animation work does not run
		// twice; the stored time resets to 0 so a later run starts fresh.
		if(m_oldInterpolatedTime == 1.0F && m_oldInterpolatedTime == interpolatedTime)
		{
			m_oldInterpolatedTime = 0.0F;
			return;
		}
		m_oldInterpolatedTime = interpolatedTime;
		if(interpolatedTime == 0.0F)
			return;
		// With animation disabled, only the final frame is applied, so the view jumps straight to
		// the target state.
		if(!m_isAnimation && interpolatedTime != 1.0F)
			return;
		// Intermediate frames are also skipped while the owner is in any of these statuses.
		if(owner.isStatus(new int[] {
				2, 8, 4,16
				}) && interpolatedTime != 1.0F)
			return;
		float fZoomScale;
		float fScrollX;
		float fScrollY;
		if(m_fromScale == m_toScale)
		{
			fZoomScale = m_fromScale;
			// With equal scales the position is interpolated linearly and then multiplied by the
			// fixed scale; for example, scale 2, X 10 to 20 and time 0.5 give 30.
			fScrollX = (m_fromX + (m_toX - m_fromX) * interpolatedTime) * fZoomScale;
			fScrollY = (m_fromY + (m_toY - m_fromY) * interpolatedTime) * fZoomScale;
		} else
		{
			fZoomScale = m_fromScale + (m_toScale - m_fromScale) * interpolatedTime;
			// With the linear interpolator the scale fraction equals interpolatedTime. Example: scale
			// 1 to 2, X 10 to 20, interpolatedTime 0.5 gives scale 1.5 and X = 10 + (40 - 10) * 0.5 = 25.
			fScrollX = m_fromX * m_fromScale + ((m_toX * m_toScale) - m_fromX * m_fromScale) * (fZoomScale - m_fromScale) / (m_toScale - m_fromScale);
			fScrollY = m_fromY * m_fromScale + ((m_toY * m_toScale) - m_fromY * m_fromScale) * (fZoomScale - m_fromScale) / (m_toScale - m_fromScale);
		}
		// Scroll extents are rescaled by the ratio of the new zoom to the current one before the
		// zoom is set, so the current zoom still holds the previous frame's value.
		owner.getPageView().setScrollSize(true, (owner.getPageView().getScrollSizeX() * fZoomScale) / owner.getPageView().getZoomScale(), (owner.getPageView().getScrollSizeY() * fZoomScale) / owner.getPageView().getZoomScale());
		owner.getPageView().setZoomScale(fZoomScale);
		owner.getPageView().setScrollPositionX(fScrollX);
		owner.getPageView().setScrollPositionY(fScrollY);
		if(interpolatedTime == 1.0F)
			if(m_isShow)
			{
				owner.getPageView().setAnimation(null);
                owner.nativeSetComponentBounds();
                owner.setColorWhite(false);
                owner.getPageView().isNotInvalidate(false);

                owner.repaint();
                // The pad height is taken from the component height after the bounds are applied,
                // and the window is sized to the component width.
                owner.m_pad_height = owner.getCompHeight();
                owner.showWindow(owner.getCompWidth());
                owner.postDelayed(new Runnable() {
                    
                    public void run()
                    {
                        if(owner.mShownKeyboard)
                        {
                            owner.clearInputList();
                            owner.show();
                        }
                    }

                }, 300L);
			} else
			{
				owner.getPageView().onEndZoom(true);
	            owner.getPageView().setAnimation(null);
	            owner.getPageView().isNotInvalidate(false);
	            owner.getPageView().postDelayed(new Runnable() {
	    
	                public void run()
	                {
	                    if(owner.mShownKeyboard)
	                    {
	                        owner.clearInputList();
	                        owner.show();
	                    }
	                }

	            }, 200L);
			}
	}
	
	public void initialize(int width, int height, int parentWidth, int parentHeight)
    {
        super.initialize(width, height, parentWidth, parentHeight);
        setDuration(300L);
        setStartOffset(0L);
        setFillAfter(true);
        setInterpolator(new LinearInterpolator());
    }

	private float m_oldInterpolatedTime;
	
	private float m_fromScale;
	private  float m_toScale;
	private float m_fromX;
	private float m_fromY;
	private float m_toX;
	private float m_toY;
	private boolean m_isShow;
	private boolean m_isAnimation;
	
 	final ICSignPadWnd owner;
}
