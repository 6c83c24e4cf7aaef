package m.client.android.library.core.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.customview.MPWebView;
import m.client.android.library.core.managers.WNInterfaceManager;
import m.client.android.library.core.utils.CommonLibUtil;

/**
 * The page activity: shows TARGET_URL in an MPWebView inside a ViewFlipper (the tab pages are
 * added to the same flipper) with the "Native" bridge attached by WNInterfaceManager.
 */
public class MainActivity extends AbstractActivity {
	public static final int ACTIVITY_TYPE_WEB = 61442;

	private ViewFlipper subViewFlipper = null;
	private MPWebView webView = null;
	private MPWebView currentMPWebView = null;
	private String userAgentString = null;
	private long startTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		resetElapsedTime();
		subViewFlipper = new ViewFlipper(this);
		setContentView(subViewFlipper);

		String url = screenName;
		webView = new MPWebView(this);
		webView.setName(url);
		webView.setAnimationType((String) parameters.getParam("ANI_TYPE"));
		webView.setOrientationType((String) parameters.getParam("ORIENT_TYPE"));
		webView.initParameters(getParamsHashMap());
		webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP));
		subViewFlipper.addView(webView);
		setCurrentMPWebView(webView);
		webView.setWNInterfaceManager(new WNInterfaceManager("Native", this, webView, false, false));
		addJavascriptInterfaces(webView);
		webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + CommonLibHandler.getInstance().g_strAddUserAgent);
		setUserAgentString(webView.getSettings().getUserAgentString());
		CommonLibHandler.getInstance().g_nPageLoadStatus = 1;

		webView.setFilePath(url);
		if (CommonLibUtil.isLocalSchema(url)) {
			webView.getWNInterfaceManager().loadWebpage(url);
		} else {
			webView.loadUrl(url);
		}
	}

	/** Adds the app's own bridges to the first page's web view before it loads. */
	protected void addJavascriptInterfaces(MPWebView webView) {
	}

	/** A page that closed hands its back parameters to the page now on top. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String back = CommonLibHandler.getInstance().takeBackParameter();
		if (back != null && currentMPWebView != null) {
			currentMPWebView.putParameters(back);
		}
	}

	public ViewFlipper getSubViewFlipper() {
		return subViewFlipper;
	}

	/** The activity's first page. */
	public MPWebView getWebView() {
		return webView;
	}

	public MPWebView getCurrentMPWebView() {
		return currentMPWebView;
	}

	public void setCurrentMPWebView(MPWebView view) {
		this.currentMPWebView = view;
	}

	public void setUserAgentString(String userAgent) {
		this.userAgentString = userAgent;
	}


	public void resetElapsedTime() {
		startTime = SystemClock.elapsedRealtime();
	}

	/** Milliseconds since the page (or the last tab page) was opened. */
	public long getElapsedTime() {
		return SystemClock.elapsedRealtime() - startTime;
	}

	public int getActivityType() {
		return ACTIVITY_TYPE_WEB;
	}
}
