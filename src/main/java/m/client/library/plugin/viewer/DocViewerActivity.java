/*
 * Shows the page named by the "url" intent extra in a full-window WebView, with a horizontal
 * progress dialog tracking the load. Orientation and transition animation also come from intent
 * extras, and the title WebView is hidden. MyChromeClient feeds load percentages into the shared
 * dialog and dismisses it at 100. onDestroy and titleInterface.onFinish also dismiss it.
 */
package m.client.library.plugin.viewer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import m.client.android.library.core.utils.CommonLibUtil;
import m.client.android.library.core.utils.Logger;

public class DocViewerActivity extends Activity {

	private WebView mWebView;
	private WebView mTitleView;
	private ProgressDialog mProgressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before setContentView, or Android throws when the window feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		CommonLibUtil.setOrientation(this, getIntent().getStringExtra("orientation"));
		CommonLibUtil.activityAnimation(getIntent().getStringExtra("animation"), this);

		Resources res = getResources();

		// Resources are looked up by name at runtime, so they resolve in whatever package hosts
		// this activity.
		setContentView(res.getIdentifier("plugin_docviewer_activity_webview", "layout", getPackageName()));

		/** title 处理 */
		mTitleView = (WebView) findViewById(res.getIdentifier("titlebar", "id", getPackageName()));
		mTitleView.setVisibility(View.GONE);

		mWebView = (WebView) findViewById(res.getIdentifier("pdfview", "id", getPackageName()));

		// 获取数据并显示
		final String url = getIntent().getStringExtra("url");

		mWebView.setWebChromeClient(new MyChromeClient());
		// Colour 0 is fully transparent, so the layout's background shows behind the page.
		mWebView.setBackgroundColor(0);
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
		mWebView.getSettings().setLoadWithOverviewMode(true);

		// 进度条显示
		mProgressDialog = new ProgressDialog(DocViewerActivity.this);
		mProgressDialog.setMessage(" downloading ... ");
		mProgressDialog.setIndeterminate(false);
		// A range of 0 to 100 matches the percentage that onProgressChanged reports.
		mProgressDialog.setMax(100);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.show();

		// onCreate already runs on the UI thread, so this load starts at once.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mWebView.loadUrl(url);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog's window from outliving the activity.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		super.onDestroy();
	}

	public class titleInterface {
		Context mContext;

		titleInterface(Context c) {
			mContext = c;
		};

		/**
		 * Closes the dialog first, then ends the activity.
		 */
		public void onFinish() {
			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			finish();
		}

	}

	private class MyChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			Logger.i("" + newProgress);

			if (mProgressDialog != null) {
				mProgressDialog.setProgress(newProgress);
				// For progress events 30, 80 and 100, the bar moves each time and the third call
				// closes the dialog.
				if (newProgress >= 100) {
					mProgressDialog.dismiss();
				}

			}
		}
	}
}
