package co.kr.telrivik.msfa.implementation;

import android.content.Intent;
import android.os.Bundle;

import com.dalleria.kswireless2.javascript.KSW_JS_Extention;
import com.eldelor.wizsign.sdk.JavascriptInterface;
import com.eldelor.wizsign.sdk.SecChannelWeb;

import m.client.android.library.core.customview.MPWebView;
import m.client.android.library.core.view.MainActivity;

/**
 * The app's page activity: AbstractController opens web pages in the class named "BaseActivity".
 * Beside "Native", its page gets the certificate bridge ("KSW_JS_Extention", whose screens answer
 * here with request code 0) and the secure-channel bridge ("SecChannelWeb").
 */
public class BaseActivity extends MainActivity {
	private KSW_JS_Extention ksw = null;

	@Override
	protected void addJavascriptInterfaces(MPWebView web) {
		ksw = new KSW_JS_Extention(this, web, new Bundle());
		web.addJavascriptInterface(ksw, "KSW_JS_Extention");
		web.addJavascriptInterface(new JavascriptInterface(new SecChannelWeb(), web), "SecChannelWeb");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0 && data != null && data.hasExtra("RESULT")) {
			ksw.onActivityResult(data);
		}
	}
}
