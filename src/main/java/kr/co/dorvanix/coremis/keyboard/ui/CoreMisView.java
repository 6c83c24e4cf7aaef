/*
 * Controls a secure keypad screen hosted by an Activity. The constructor reads a CoreMisInfo from
 * the bundle key "COREMIS_INFO" and builds the key view for its key type. It then creates the
 * popup view and handler, picks a keyboard style and realigns its keys. Each typed key is kept
 * only as an encrypted key index in the config's key values, while the display shows one asterisk
 * per key; DONE turns those values into the result string and finishes the activity. A long press
 * on BACK starts a LongPressThread whose messages call deleteLast until a click or a slide off the
 * key stops it.
 */
package kr.co.dorvanix.coremis.keyboard.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.net.URLEncoder;
import java.util.ArrayList;

import kr.co.dorvanix.coremis.MisSettings;
import kr.co.dorvanix.coremis.system.DebugLog;
import kr.co.dorvanix.coremis.common.util.EnableFlagListener;
import kr.co.dorvanix.coremis.util.cipher.CipherBase;
import kr.co.dorvanix.coremis.keyboard.CoreMis;
import kr.co.dorvanix.coremis.keyboard.CoreMisInfo;
import kr.co.dorvanix.coremis.keyboard.OnKeyClickListener;
import kr.co.dorvanix.coremis.keyboard.input.InputFactory;
import kr.co.dorvanix.coremis.keyboard.ui.keypad.BaseKeyboardStyle;
import kr.co.dorvanix.coremis.keyboard.ui.keypad.KeyboardImageLayout;
import kr.co.dorvanix.coremis.keyboard.ui.keypad.KeyboardImageSkin;
import kr.co.dorvanix.coremis.keyboard.ui.keypad.NumberKeypad;
import kr.co.dorvanix.coremis.keyboard.ui.keypad.QwertyKeyboardStyle;
import kr.co.dorvanix.coremis.keyboard.ui.view.CBaseKeyboardView;
import kr.co.dorvanix.coremis.keyboard.ui.view.CNumberLayout;
import kr.co.dorvanix.coremis.keyboard.ui.view.CQwertyLayout;

public class CoreMisView implements View.OnClickListener, View.OnLongClickListener, View.OnTouchListener {
	public static final String TAG_CANCEL = "CANCEL";
	public static final String TAG_LOWER = "LOWER";		// 소문자
	public static final String TAG_UPPER = "UPPER";		// 대문자
	public static final String TAG_BACK = "BACK";
	public static final String TAG_SPECIAL = "SPECIAL";	// 특수문자
	public static final String TAG_RAND = "RAND";
	public static final String TAG_DONE = "DONE";
	public static final String TAG_SPACE = "SPACE";

	protected RelativeLayout keyboardLayout;
	protected OnKeyClickListener keyListener;
	protected BaseKeyboardStyle currentLayout;
	private Activity activity;
	private CoreMisInfo config;
	protected CoreMisNoticeView noticeView;
	private CipherBase encryptor;
	/**
	 * Non-null only while a BACK repeat is running; onLongClick sets it, and onClick or a slide
	 * off the key clears it, so at most one repeat thread exists.
	 */
	private LongPressThread repeatThread=null;

	/**
	 * Package-visible because LongPressThread posts its delete messages through owner.handler.
	 */
	CoreMisHandler handler;
	
	public CoreMisView(Activity activity, Bundle savedState) {
		DebugLog.log("CoreMisView::CoreMisView");

		this.activity = activity;
		encryptor = MisSettings.getInstance(this.activity).getService().getDeviceInfo();

		// config must be read before buildKeyboard, which picks the key view from its key type.
		// noticeView needs the keyboardLayout that buildKeyboard creates, and setLayoutType must
		// set currentLayout before refresh and the title line use it.
		config = savedState.getParcelable("COREMIS_INFO");

		buildKeyboard();
		noticeView = new CoreMisNoticeView(this.activity, keyboardLayout);
		handler = new CoreMisHandler(this);
		setLayoutType(config.getKeyType());
		refresh();

		currentLayout.getKeyboardView().getTitleLayout().setTitle(config.getTitleMessage());
	}

	public void setKeyListener(OnKeyClickListener listener) {
		this.keyListener = listener;
	}
	
	public void refresh() {
		if(currentLayout != null) {
			currentLayout.realignKeys();
		}
	}
	
	public void setText2(String text) {
		currentLayout.getKeyboardView().getCDisplayLayout().setText(text);
	}
	
	public String getText2() {
		return currentLayout.getKeyboardView().getCDisplayLayout().getText().toString();
	}
	
	/**
	 * The limit is checked against the displayed text, one asterisk per key: with a limit of 4 and
	 * "****" shown, a message appears and nothing is added. A limit of -1 disables the check.
	 */
	public void appendKey(View view) {
		String text = this.getText2();
		// check the length if maxLen value is set.
		if(text != null && text.length()> 0 && config.getInputLimit() != -1 && text.length() >= config.getInputLimit()){
			EnableFlagListener.getInstance(activity).showMessage("\ub354\uc774\uc0c1 \uc785\ub825\uc774 \ubd88\uac00\ub2a5 \ud569\ub2c8\ub2e4.");
			return;
		}

		// store the encrypted key index instead of the real char.
		int keyIndex = currentLayout.getKeyIndex(view);
		// An index of -1 stores no value, yet an asterisk is still appended below. Otherwise the
		// index is encrypted as its decimal string, so index 7 is stored as the Base64 cipher of
		// "7".
		if(keyIndex > -1) {
			String cipher = encryptor.encryptToBase64(keyIndex+"");

			// add one key value.
			config.getKeyValues().add(cipher);
		}
		
		setText2(text+"*");
	}
	
	/**
	 * Removes the newest encrypted value and the last display character as two separate steps; on
	 * empty input neither removes anything, and the text is set back unchanged.
	 */
	public void deleteLast() {
		if(config.getKeyValues().size() > 0) {
			config.getKeyValues().remove(config.getKeyValues().size()-1);
		}
		String text = getText2();
		int length;
		if(text != null) {
			length = text.length();
			if(length > 0) {
				text = text.substring(0, length-1);
			}
		}
		setText2(text);
	}

	public RelativeLayout getKeyboardLayout() {
		return keyboardLayout;
	}

	/**
	 * Clamps an out-of-range type, stores it in config and swaps in the matching style: LOWERCASE
	 * uses KeyboardImageLayout, UPPERCASE QwertyKeyboardStyle, SPECIALCHAR KeyboardImageSkin and
	 * NUMBER NumberKeypad.
	 */
	public void setLayoutType(int type) {
		int keyType = type; // out-of-range types fall back to type 1.
		if(keyType < CoreMis.LOWERCASE || keyType > CoreMis.NUMBER){
			keyType = CoreMis.LOWERCASE;
		}
		config.setKeyType(keyType);
		BaseKeyboardStyle newLayout = null;
		switch(config.getKeyType()) {
			case CoreMis.LOWERCASE:
				newLayout = new KeyboardImageLayout(activity, keyboardLayout);
				break;
			case CoreMis.UPPERCASE:
				newLayout = new QwertyKeyboardStyle(activity, keyboardLayout);
				break;
			case CoreMis.SPECIALCHAR:
				newLayout = new KeyboardImageSkin(activity, keyboardLayout);
				break;
			case CoreMis.NUMBER:
				newLayout = new NumberKeypad(activity, keyboardLayout);
				break;
		}
		// The outgoing style gets applyImages before it is replaced; if no case matched,
		// currentLayout stays as it was.
		if(currentLayout != null) {
			currentLayout.applyImages();
		}
		if(newLayout != null) {
			newLayout.updateForOrientation();
			currentLayout = newLayout;
		}
	}

	/**
	 * Reuses the key view built by the constructor; only the style, the display text saved in
	 * inputId and the title are restored.
	 */
	public void restoreState(Bundle savedState) {
		config = savedState.getParcelable("COREMIS_INFO");
		setLayoutType(config.getKeyType());
		setText2(config.getInputId());
		currentLayout.getKeyboardView().getTitleLayout().setTitle(config.getTitleMessage());
	}
	
	public Bundle saveState(Bundle outState) {
		// The asterisk display text is stored in inputId so that restoreState can put it back with
		// setText2.
		config.setInputId(getText2());
		
		outState.putParcelable("COREMIS_INFO", config);
		return outState;
	}
	
	private void buildKeyboard() {
		keyboardLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		keyboardLayout.setLayoutParams(lp);
		CBaseKeyboardView view = null;
		
		switch(config.getKeyType()) {
		case CoreMis.LOWERCASE:
		case CoreMis.UPPERCASE:
		case CoreMis.SPECIALCHAR:
			view = new CQwertyLayout(activity);
			break;
		case CoreMis.NUMBER:
			view = new CNumberLayout(activity);
			break;
		}
		
		if(view != null) {
			view.setKeyListeners(this, this, this);
			// Function keys get no touch handler there; BACK needs it to stop a repeat when slid off.
			for(Object fun : view.getALFunList())
				((View) fun).setOnTouchListener(this);
			keyboardLayout.addView(view);
		}
	}

    @SuppressLint("ClickableViewAccessibility") @Override
	public boolean onTouch(View v, MotionEvent event) {
    	// Returning false below leaves the event unconsumed, so the view still delivers onClick
    	// and onLongClick after these popup steps.
    	int action = event.getAction();
    	if(action == MotionEvent.ACTION_DOWN) {
    		String tag = (String) v.getTag();
    		// Only untagged character keys get popups: the pressed key plus random keys up to the
    		// configured notice count.
    		if(tag == null || tag.length() <= 0) {
    			noticeView.createView(currentLayout.getKeyboardView().getALKeyList(), (ImageView)v, config.getNoticeCount(), config.getKeyType());
            	noticeView.show();
    		}
    	} else if(action == MotionEvent.ACTION_UP) {
    		handler.sendEmptyMessageDelayed(1, 50); // hide the key popups after a short delay.
    	} else if(action ==  MotionEvent.ACTION_MOVE) {
    		if(!isInside(v, event.getRawX(), event.getRawY())){
    			handler.sendEmptyMessageDelayed(1, 50); // hide the key popups after a short delay.
    			// No click follows once the finger leaves the key, so stop any BACK repeat here.
    			if(repeatThread != null){
    				repeatThread.stopRunning();
    				repeatThread = null;
    			}
    		}
    	}
		return false;
	}
    
    /**
     * Compares the raw event coordinates with the view's global visible rectangle; points on an
     * edge count as inside.
     */
    private boolean isInside(View v, float x, float y){
    	Rect rc = new Rect();
    	v.getGlobalVisibleRect(rc);
    	
    	if(rc.left <=x&& rc.right >= x && rc.top <=y && rc.bottom >=y){
    		return true;
    	}
    	
    	return false;
    }
    @Override
	public void onClick(View v) {
		String curTag = (String)v.getTag();
		if(TAG_CANCEL.equals(curTag)) {
			Intent resultData = new Intent();
			resultData.putExtra("INPUT_STRING", "");
			resultData.putExtra("INPUT_LENGTH", 0);
			// The cancel result carries an empty string and a length of 0, labelled with the
			// configured title as INPUT_ID.
			resultData.putExtra("INPUT_ID", config.getTitle());
			activity.setResult(Activity.RESULT_CANCELED, resultData);
			activity.finish();
		} else if(TAG_LOWER.equals(curTag)) {
			setLayoutType(CoreMis.LOWERCASE);
		} else if(TAG_UPPER.equals(curTag)) {
			// UPPER is ignored while the special-character layout is shown.
			if(config.getKeyType() != CoreMis.SPECIALCHAR){
				setLayoutType(CoreMis.UPPERCASE);	
			}
		} else if(TAG_SPECIAL.equals(curTag)) {
			setLayoutType(CoreMis.SPECIALCHAR);
		} else if(TAG_BACK.equals(curTag)) {
			// Because onLongClick returns false, a click still arrives when the finger lifts after
			// a long press; that click ends the repeat instead of deleting one more key.
			if(repeatThread == null)
				deleteLast();
			else{
				repeatThread.stopRunning();
				repeatThread = null;
			}
		} else if(TAG_RAND.equals(curTag)) {
			refresh();
		} else if(TAG_DONE.equals(curTag)) {
			ArrayList vals = config.getKeyValues();
			String inputString = "";
			// With no key values the result is an empty string; otherwise the input that
			// InputFactory picks for the security mode turns the encrypted indices into the
			// result.
			if(vals != null && vals.size() > 0) {
				inputString = InputFactory.createInput(activity, config.getSecurityMode()).getInputString(vals);
			}
			// URL-encode the result when an input id is set
			if(config.getTitle() != null && config.getTitle().length() > 0) {
				try {
					// If encoding throws, the unencoded string is kept.
					inputString = URLEncoder.encode(inputString, "UTF-8");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Intent resultData = new Intent();
			resultData.putExtra("INPUT_STRING", inputString);
			// INPUT_LENGTH is the number of keys entered, not the length of the string, which may
			// have been encoded.
			resultData.putExtra("INPUT_LENGTH", vals.size());
			resultData.putExtra("INPUT_ID", config.getTitle());
			activity.setResult(Activity.RESULT_OK, resultData);
			activity.finish();
		} else {
			// Any other tag, or no tag, marks a character key: the listener is told first, then
			// the key is appended.
			if(keyListener != null)keyListener.onKeyClick(v);
			appendKey(v);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		String tag = (String)v.getTag();
		if(TAG_BACK.equals(tag)){
			// Only BACK starts a repeat, and only when none is running.
			if(repeatThread == null){
				repeatThread = new LongPressThread(CoreMisView.this);
				repeatThread.start();
			}
		}
		return false;
	}
}
