package m.client.android.library.core.managers;

import android.annotation.SuppressLint;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import m.client.android.library.core.bridge.InterfaceJavascript;
import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.customview.MPWebView;
import m.client.android.library.core.utils.CommonLibUtil;
import m.client.android.library.core.utils.PathUtils;
import m.client.android.library.core.view.MainActivity;

/**
 * Sets a page's MPWebView up (JavaScript, storage, clients) and adds the bridge, InterfaceJavascript,
 * under the given JavaScript name; loads local pages through the local web server.
 */
public class WNInterfaceManager {
	private final MainActivity activity;
	private final MPWebView webView;
	private final InterfaceJavascript bridge;

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	public WNInterfaceManager(String jsName, MainActivity activity, MPWebView webView, boolean isPopup, boolean isTransparent) {
		this.activity = activity;
		this.webView = webView;
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				CommonLibHandler.getInstance().g_nPageLoadStatus = 0;
			}
		});
		bridge = new InterfaceJavascript(activity, webView);
		webView.addJavascriptInterface(bridge, jsName);
	}

	public InterfaceJavascript getInterfaceJavascript() {
		return bridge;
	}

	/** Loads the page: a local page through the local web server, others as they are. */
	public void loadWebpage(String url) {
		if (CommonLibUtil.isLocalSchema(url)) {
			webView.loadUrl(PathUtils.getLocalWebServerPath(url));
		} else {
			webView.loadUrl(url);
		}
	}
}
