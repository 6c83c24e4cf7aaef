package m.client.android.library.core.managers;

import android.annotation.SuppressLint;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ViewFlipper;

import m.client.android.library.core.bridge.InterfaceJavascript;
import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.customview.MPWebView;
import m.client.android.library.core.utils.CommonLibUtil;
import m.client.android.library.core.utils.PathUtils;
import m.client.android.library.core.view.MainActivity;

/**
 * Sets a page's MPWebView up (JavaScript, storage, clients) and adds the bridge, InterfaceJavascript,
 * under the given JavaScript name; loads local pages through the local web server, and shows a
 * new tab page once it has loaded.
 */
public class WNInterfaceManager {
	private final MainActivity activity;
	private final MPWebView webView;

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
				CommonLibHandler handler = CommonLibHandler.getInstance();
				int status = handler.g_nPageLoadStatus;
				handler.g_nPageLoadStatus = 0;
				// a new tab page (status 2) is shown once it has loaded
				if (status == 2 && view == WNInterfaceManager.this.activity.getCurrentMPWebView()) {
					ViewFlipper flipper = WNInterfaceManager.this.activity.getSubViewFlipper();
					CommonLibUtil.setTabPageAnimation(WNInterfaceManager.this.activity, flipper, WNInterfaceManager.this.webView.getAnimationType(), WNInterfaceManager.this.webView, 1);
					flipper.setDisplayedChild(flipper.indexOfChild(view));
				}
			}
		});
		webView.addJavascriptInterface(new InterfaceJavascript(activity, webView), jsName);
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
