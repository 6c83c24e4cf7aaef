/*
 * Builds one key popup: a RelativeLayout with a background image that holds a copy of the pressed
 * key's drawable, plus a bounds rectangle computed once in the constructor. CoreMisNoticeView uses
 * those bounds as left and top margins when it shows the popup, and to test popups against each
 * other for overlap.
 */
package kr.co.dorvanix.coremis.keyboard.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import kr.co.dorvanix.coremis.system.DrawableLoader;

class PopupItem {
	final CoreMisNoticeView owner;
	private RelativeLayout layout;
	private Rect bounds;
	
	public PopupItem(CoreMisNoticeView ownr, int keyType, ImageView view) {
		owner = ownr;
		layout(keyType, view);
	}
	
	private void layout(int keyType, ImageView view) {
		bounds = new Rect();
		int x = 0;
		int y = 0;
		int width = view.getWidth();
		int height = view.getHeight();
		Rect viewBounds = new Rect();
		view.getGlobalVisibleRect(viewBounds);
		// every key type except 4 gets the enlarged popup
		if(keyType != 4) {
			width *= 1.7;
			height *= 2;
			x = viewBounds.left - ((width - view.getWidth())/2);
			if(isLargeScreen(view.getContext())) {
				y = viewBounds.bottom - ((int)(height*0.98));
			} else {
				y = viewBounds.bottom - ((int)(height*0.98))-statusBarOffset();
			}
			// create background view
			layout = new RelativeLayout(view.getContext());
			layout.setBackgroundDrawable(DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/mis_anp_popup_key_bg.png"));
			
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
			layout.setLayoutParams(lp);
			layout.setClickable(false);
			
			// create key image view
			ImageView imgView = new ImageView(view.getContext());
			imgView.setImageDrawable(view.getDrawable());
			lp = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
			// The key image keeps the key's own size, sits 20 px below the popup top and is
			// centred horizontally.
			lp.topMargin = 20;
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			imgView.setAdjustViewBounds(true);
			imgView.setScaleType(ScaleType.FIT_CENTER);
			imgView.setLayoutParams(lp);
			imgView.setClickable(false);
			layout.addView(imgView);
		} else {
			// Key type 4 gets a popup the size of the key, moved up by 1.2 key heights: an 80 px
			// key with top 600 gets y 504.
			x = viewBounds.left;
			if(isLargeScreen(view.getContext())) {
				y = viewBounds.top - ((int)(height*1.2));
			} else {
				y = viewBounds.top - ((int)(height*1.2))-statusBarOffset();
			}
			
			// create background view
			layout = new RelativeLayout(view.getContext());
			layout.setBackgroundDrawable(DrawableLoader.loadDrawable("kr/co/dorvanix/coremis/keyboard/image/popup_key.png"));
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
			layout.setLayoutParams(lp);
			layout.setClickable(false);
			
			// create key image view
			ImageView imgView = new ImageView(view.getContext());
			imgView.setImageDrawable(view.getDrawable());
			lp = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);
			imgView.setAdjustViewBounds(true);
			imgView.setScaleType(ScaleType.FIT_CENTER);
			imgView.setLayoutParams(lp);
			imgView.setClickable(false);
			layout.addView(imgView);
			
		}
		
		bounds.left = x;
		bounds.right = x + width;
		bounds.top = y;
		bounds.bottom = y + height;
	}
	
	/**
	 * True when a left or right edge of this popup lies within the other's horizontal span and a
	 * top or bottom edge lies within its vertical span, edges inclusive. [0,100]x[0,50] and
	 * [100,200]x[40,90] overlap because they share the point (100,50). A null argument gives
	 * false.
	 */
	public boolean overlaps(PopupItem other) {
		if(other != null) {
			Rect bounds1 = this.getBounds();
			Rect bounds2 = other.getBounds();
			if( ((bounds1.left >= bounds2.left && bounds1.left <= bounds2.right) ||
			  (bounds1.right >= bounds2.left && bounds1.right <= bounds2.right))
			&& ((bounds1.top >= bounds2.top && bounds1.top <= bounds2.bottom) ||
			  (bounds1.bottom >= bounds2.top && bounds1.bottom <= bounds2.bottom))) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Reads the platform dimension "status_bar_height" through the notice view's context; returns
	 * 0 when that resource is not found.
	 */
	private int statusBarOffset() {
		int offset = 0;
		
		int resourceId = owner.context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if(resourceId > 0) {
			offset = owner.context.getResources().getDimensionPixelSize(resourceId);
		}
		return offset;
	}
	
    /**
     * True only when the XLARGE size bits are set in the configuration's screen layout.
     */
    private boolean isLargeScreen(Context context) {
    	boolean retVal = false;
    	int screenLayout = context.getResources().getConfiguration().screenLayout;
    	if( (screenLayout & Configuration.SCREENLAYOUT_SIZE_XLARGE) == Configuration.SCREENLAYOUT_SIZE_XLARGE ) {
    		retVal = true;
    	}
        return retVal;
    }
    
	public RelativeLayout getLayout() {
		return layout;
	}
	
	public Rect getBounds() {
		return bounds;
	}
}
