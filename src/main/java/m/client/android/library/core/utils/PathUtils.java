package m.client.android.library.core.utils;

import m.client.android.library.core.common.CommonLibHandler;

/**
 * Page paths: pages are named by URLs under the web directory (CommonLibHandler.g_strHTMLDirForWeb,
 * e.g. file:///android_asset/res/) and are loaded through the local web server.
 */
public class PathUtils {

	/** Resolves url against the page directory base: "/x" is under the web directory. */
	public static String getFullPath(String base, String url) {
		if (url == null) return base;
		url = url.trim();
		if (url.contains("://") || url.startsWith("javascript:")) return url;
		if (url.startsWith("/")) {
			return Utils.makePath(CommonLibHandler.getInstance().g_strHTMLDirForWeb + url.substring(1));
		}
		if (base == null) base = "";
		if (base.length() > 0 && !base.endsWith("/")) base = base + "/";
		return Utils.makePath(base + url);
	}

	/** The local web server's URL for a local page ("file://.../res/x" becomes "http://host:port/res/x"). */
	public static String getLocalWebServerPath(String url) {
		if (url == null || !url.startsWith("file://")) return url;
		CommonLibHandler h = CommonLibHandler.getInstance();
		String dir = h.g_strHTMLDirForWeb;
		String webRoot = dir.substring(0, dir.length() - 1);
		webRoot = webRoot.substring(webRoot.lastIndexOf('/'));
		String rest;
		if (url.startsWith(dir)) {
			rest = webRoot + "/" + url.substring(dir.length());
		} else if (url.startsWith(h.g_strPixAssetsDirForWeb)) {
			rest = webRoot + "/" + url.substring(h.g_strPixAssetsDirForWeb.length());
		} else {
			int idx = url.indexOf(webRoot + "/");
			rest = idx >= 0 ? url.substring(idx) : url.substring("file://".length());
		}
		return "http://" + h.g_strWebServerHost + ":" + h.g_nWebServerPort + rest;
	}

	/** The page's path under the web directory ("file:///android_asset/res/a/b.html" gives "a/b.html"). */
	public static String getRegularPageName(String url) {
		if (url == null) return "";
		String dir = CommonLibHandler.getInstance().g_strHTMLDirForWeb;
		if (url.startsWith(dir)) return url.substring(dir.length());
		String pix = CommonLibHandler.getInstance().g_strPixAssetsDirForWeb;
		if (url.startsWith(pix)) return url.substring(pix.length());
		return url;
	}
}
