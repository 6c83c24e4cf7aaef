package m.client.android.library.core.control;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.util.HashMap;

import m.client.android.library.core.view.AbstractActivity;

/**
 * Base of the add-on and plug-in interfaces that wnCommonInterface reaches: keeps the page's
 * callback names and hands results back to the page as javascript: calls.
 */
public abstract class PluginInterface extends AbstractInterface {
	protected HashMap<String, String> mCallBackHashMap = new HashMap<String, String>();

	public PluginInterface(AbstractActivity activity, WebView webview) {
		super(activity, webview);
	}

	public abstract void onPluginCreate(Activity activity);

	public abstract void onPluginActivityResult(int requestCode, int resultCode, String data);

	public void onPluginActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** Calls the page's callback function with the result (a JSON text). */
	public void onResultToWeb(final String callback, final String result) {
		if (callback == null || callback.length() == 0 || webView == null) return;
		callerObject.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl("javascript:" + callback + "(" + result + ");");
			}
		});
	}
}
