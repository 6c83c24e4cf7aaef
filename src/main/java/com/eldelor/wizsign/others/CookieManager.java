package com.eldelor.wizsign.others;

/**
 * The session cookie of the secure-channel server: the cookie that the WebView cookie store holds
 * for the URL that Connection last had an answer from.
 */
public class CookieManager {
	private static CookieManager instance;
	private String url;

	public static synchronized CookieManager getInstance() {
		if (instance == null) {
			instance = new CookieManager();
		}
		return instance;
	}

	public synchronized void setUrl(String url) {
		this.url = url;
	}

	public synchronized String getCookie() {
		if (url == null) {
			return null;
		}
		try {
			return android.webkit.CookieManager.getInstance().getCookie(url);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
