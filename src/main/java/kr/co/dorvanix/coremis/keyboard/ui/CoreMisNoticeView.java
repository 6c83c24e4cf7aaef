/*
 * Shows enlarged key popups over the keyboard container while a key is pressed. createView fills
 * the popups list with a PopupItem for the pressed key and for randomly drawn plain keys until the
 * requested count is reached. show attaches each popup's layout at its bounds, and hide detaches
 * them and empties the list. The list persists between calls, so each createView and show must be
 * followed by a hide, which the owner triggers through handler message 1.
 */
package kr.co.dorvanix.coremis.keyboard.ui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;

import kr.co.dorvanix.coremis.system.DebugLog;
import kr.co.dorvanix.coremis.random.RandomIndexPicker;

public class CoreMisNoticeView {
	private RelativeLayout container;
	private ArrayList popups;
	Context context;
	private int keyType;
	
	public CoreMisNoticeView(Context context, RelativeLayout container) {
		DebugLog.log("CoreMisNoticeView::CoreMisNoticeView");
		this.context = context;
		popups = new ArrayList();
		this.container = container;
	}
	
	public void createView(ArrayList view, ImageView clicked, int count, int keyType) {
		DebugLog.log("CoreMisNoticeView::createView");
		this.keyType = keyType;
		
		// create and add first popup
		addPopup(clicked);
		
		// The pressed key counts as the first popup even if addPopup rejects it, so a count of 3
		// needs two more accepted keys. Each round draws a fresh batch of indices and skips tagged
		// function keys and overlapping popups, and the loop stops as soon as the count is met.
		RandomIndexPicker p = new RandomIndexPicker();
		int added = 1;
		while(added < count) {
			ArrayList randomKeys = p.pickDistinct((view.size()-1), (count-1));
			Iterator rkeys = randomKeys.iterator();
			while(rkeys.hasNext()) {
				ImageView next = (ImageView) view.get(((Integer)rkeys.next()).intValue());
				String tag = (String)next.getTag();
				// skip all special keys
				if(tag != null && tag.length() > 0) continue;
				boolean result = addPopup(next);
				if(result) added++;
				if(added >= count) break;
			}
		}
		
	}
	
	public void show() {
		DebugLog.log("CoreMisNoticeView::show");
		Iterator i = popups.iterator();
		while(i.hasNext()) {
			PopupItem next = (PopupItem) i.next();
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) next.getLayout().getLayoutParams();
			lp.leftMargin = next.getBounds().left;
			lp.topMargin = next.getBounds().top;
			if(container.indexOfChild(next.getLayout()) > 0) {
				container.removeView(next.getLayout());
			}
			container.addView(next.getLayout(), lp);
		}
	}
	public void hide() {
		DebugLog.log("CoreMisNoticeView::hide");
		Iterator i = popups.iterator();
		while(i.hasNext()) {
			PopupItem next = (PopupItem) i.next();
			container.removeView(next.getLayout());
		}
		popups.clear();
	}
	
	private boolean addPopup(ImageView view) {
		DebugLog.log("CoreMisNoticeView::add");
		PopupItem popup = new PopupItem(this, keyType, view);
		boolean overlaps = false;
		boolean added = false;
		if(popups != null) {
			Iterator i = popups.iterator();
			while(i.hasNext()) {
				PopupItem next = (PopupItem)i.next();
				if(popup.overlaps(next)) {
					overlaps = true;
					break;
				}
			}
			if(!overlaps) {
				popups.add(popup);
				added = true;
			}
		}
		return added;
	}
	
}
