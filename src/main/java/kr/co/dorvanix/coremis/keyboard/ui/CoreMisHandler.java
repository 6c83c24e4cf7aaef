/*
 * Runs, on the thread that created it, the work posted by message code: code 0 deletes the owner's
 * last key, code 1 hides its key popups, and any other code does nothing.
 */
package kr.co.dorvanix.coremis.keyboard.ui;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class CoreMisHandler extends Handler {
	final CoreMisView owner;
	
	CoreMisHandler(CoreMisView ownr){
		super();
		owner = ownr;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 0:
			owner.deleteLast();
			break;
		case 1:
			owner.noticeView.hide();
			break;
		default:
			break;
		}
	}
}
