package oz.client.shape.ui;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

class ICSignPadWnd$ViewAnimation extends Animation{

	public ICSignPadWnd$ViewAnimation(ICSignPadWnd ic1,boolean flag,boolean flag1, float f, float f1, float f2, float f3, 
			float f4, float f5){
		owner = ic1;
        m_isShow = false;
        m_isAnimation = true;
        m_fromScale = f;
        m_toScale = f1;
        m_fromX = f2;
        m_fromY = f3;
        m_toX = f4;
        m_toY = f5;
        m_isShow = flag1;
        m_isAnimation = flag;

        // A hide animation clears the page view's sign pad animation flag immediately on
        // construction.
        if(!m_isShow)
        	owner.getPageView().setSignPadAnimation(false);
	}
		
	protected void applyTransformation(float f, Transformation transformation)
	{
		// A second call at time 1.0 straight after another at 1.0, as fillAfter produces, is
		// skipped. The reset lets the following call run.
		if(m_oldInterpolatedTime == 1.0F && m_oldInterpolatedTime == f)
		{
			m_oldInterpolatedTime = 0.0F;
			return;
		}
		m_oldInterpolatedTime = f;
		if(f == 0.0F)
			return;
		// Without animation, or in status 2, 8, 4 or 16, only the final frame is applied.
		if(!m_isAnimation && f != 1.0F)
			return;
		if(owner.isStatus(new int[] {
				2, 8, 4,16
				}) && f != 1.0F)
			return;
		float f1;
		float f2;
		float f3;
		// Equal scales take this branch so the division below never divides by zero.
		if(m_fromScale == m_toScale)
		{
			f1 = m_fromScale;
			f2 = (m_fromX + (m_toX - m_fromX) * f) * f1;
			f3 = (m_fromY + (m_toY - m_fromY) * f) * f1;
		} else
		{
			f1 = m_fromScale + (m_toScale - m_fromScale) * f;
			// With the linear interpolator the scale fraction equals f. Example: scale 1 to 2, X
			// 10 to 20, f 0.5 gives scale 1.5 and X = 10 + (40 - 10) * 0.5 = 25.
			f2 = m_fromX * m_fromScale + ((m_toX * m_toScale) - m_fromX * m_fromScale) * (f1 - m_fromScale) / (m_toScale - m_fromScale);
			f3 = m_fromY * m_fromScale + ((m_toY * m_toScale) - m_fromY * m_fromScale) * (f1 - m_fromScale) / (m_toScale - m_fromScale);
		}
		// Scroll size is rescaled to the new zoom. Example: 1000 at zoom 2 becomes 750 at 1.5.
		owner.getPageView().setScrollSize(true, (owner.getPageView().getScrollSizeX() * f1) / owner.getPageView().getZoomScale(), (owner.getPageView().getScrollSizeY() * f1) / owner.getPageView().getZoomScale());
		owner.getPageView().setZoomScale(f1);
		owner.getPageView().setScrollPositionX(f2);
		owner.getPageView().setScrollPositionY(f3);
		if(f == 1.0F)
			if(m_isShow)
			{
				owner.getPageView().setAnimation(null);
                owner.nativeSetComponentBounds();
                owner.setColorWhite(false);
                owner.getPageView().isNotInvalidate(false);

                owner.repaint();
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
				// On hide the zoom is ended before the animation is detached.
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
	
	public void initialize(int i, int j, int k, int l)
    {
        super.initialize(i, j, k, l);
        // 300 ms, linear, and fillAfter keeps the final zoom and position.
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
