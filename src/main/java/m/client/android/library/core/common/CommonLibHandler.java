package m.client.android.library.core.common;

import android.content.Context;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import m.client.android.library.core.control.AbstractController;
import m.client.android.library.core.control.Controller;
import m.client.android.library.core.model.NetReqOptions;
import m.client.android.library.core.networks.http.HttpPacketManager;
import m.client.android.library.core.utils.IOUtils;
import m.client.android.library.core.utils.PLog;

/**
 * The framework's shared state: the app settings (read from the assets file SETTINGS_FILE by
 * processAppInit), the global page variables, the back parameter handed to the previous page and
 * the font cache of the local web server.
 */
public class CommonLibHandler {
	/** The settings file in the assets. */
	public static final String SETTINGS_FILE = "config/morpheus_manifest.json";

	public static Camera camera = null;

	/** The result of a push registration. */
	public interface PushRegCallBack {
		void onSuccess(String result);

		void onFail(String error);
	}
	private static CommonLibHandler instance = null;

	public String g_Orientation = "DEFAULT";
	public boolean g_bDevelopMode = true;
	public boolean g_bFirstExecuting = true;
	public boolean g_bIsSelfCertificated = false;
	public boolean g_bUsingExtStorage = false;
	public boolean g_bUsingHttpCookie = false;
	public JSONObject g_morpheus_appmanifest = null;
	public String g_morpheus_release_ver = "";
	public String g_morpheus_release_date = "";
	public int g_nPageLoadStatus = 0;
	public String g_strAddUserAgent = "";
	public String[] g_strAddonWNIClassPackageName = null;
	public String[] g_strPluginWNIClassPackageName = null;
	public String g_strExtWNIClassPackageName = "";
	public String g_strAppID = "";
	public String g_strAppName = "";
	public String g_strAppSystemName = "Android";
	public String g_strDefaultAppVersion = "";
	public String g_strDefaultCountry = "";
	public String g_strDefaultLang = "en";
	public String g_strErrorPageName = "";
	public String g_strStartPageName = "index.html";
	public String g_strHTMLDirForWeb = "file:///android_asset/res/";
	public String g_strPixAssetsDirForWeb = "file:///android_asset/res/";
	public String g_strRootDir = "";
	public String g_strAESKey = "";
	public String g_strAESIv = "";
	public String g_strWebServerHost = "127.0.0.1";
	public int g_nWebServerPort = 0;
	public boolean m_bIsOldVersion = false;
	public int m_iDefaultAnimation = 1;
	public String m_strUseLog = "N";
	public boolean startPageUpdateFlag = false;
	public boolean willMoveOtherActivity = false;

	private Context applicationContext = null;
	private String hardWareAccelerated = "";
	private boolean keepKeyboardEditText = false;
	private String openSSLHostName = "";
	private String backParameter = null;
	private String wnInterfaceJs = null;
	private final HashMap<String, String> variables = new HashMap<String, String>();
	private final HashMap<String, byte[]> ttfMemory = new HashMap<String, byte[]>();

	public static synchronized CommonLibHandler getInstance() {
		if (instance == null) {
			instance = new CommonLibHandler();
		}
		return instance;
	}

	/** Reads the settings file and sets the application context and the root directory. */
	public void processAppInit(Context context) {
		setApplicationContext(context);
		basicAppInit(context);
	}

	/** Reads the settings file; false when it is missing or unreadable. */
	public boolean basicAppInit(Context context) {
		g_strRootDir = context.getFilesDir().getAbsolutePath();
		InputStream is = IOUtils.getStreamFromAsset(context, SETTINGS_FILE);
		if (is == null) {
			PLog.e("CommonLibHandler", "settings file " + SETTINGS_FILE + " not found");
			return false;
		}
		try {
			byte[] data = new byte[is.available()];
			int off = 0, n;
			while (off < data.length && (n = is.read(data, off, data.length - off)) > 0) off += n;
			is.close();
			g_morpheus_appmanifest = new JSONObject(new String(data, 0, off, "UTF-8"));
			JSONObject m = g_morpheus_appmanifest.optJSONObject("manifest");
			g_morpheus_release_ver = m.optString("release_version", g_morpheus_release_ver);
			g_morpheus_release_date = m.optString("release_date", g_morpheus_release_date);
			g_strAppID = m.optString("app_id", g_strAppID);
			g_strAppName = m.optString("app_name", g_strAppName);
			g_strDefaultAppVersion = m.optString("app_version", g_strDefaultAppVersion);
			g_strDefaultLang = m.optString("default_language", g_strDefaultLang);
			g_strDefaultCountry = m.optString("default_country", g_strDefaultCountry);
			g_strStartPageName = m.optString("start_page", g_strStartPageName);
			g_strErrorPageName = m.optString("error_page", g_strErrorPageName);
			g_Orientation = m.optString("orientation", g_Orientation);
			g_bDevelopMode = m.optBoolean("develop_mode", g_bDevelopMode);
			g_bUsingExtStorage = m.optBoolean("use_external_storage", g_bUsingExtStorage);
			g_bIsSelfCertificated = m.optBoolean("self_certificated", g_bIsSelfCertificated);
			g_bUsingHttpCookie = m.optBoolean("use_http_cookie", g_bUsingHttpCookie);
			g_strAddUserAgent = m.optString("user_agent_suffix", g_strAddUserAgent);
			g_strExtWNIClassPackageName = m.optString("extension_interface", g_strExtWNIClassPackageName);
			g_strAddonWNIClassPackageName = toArray(m.optJSONArray("addon_interfaces"));
			g_strPluginWNIClassPackageName = toArray(m.optJSONArray("plugin_interfaces"));
			m_iDefaultAnimation = m.optInt("default_animation", m_iDefaultAnimation);
			m_strUseLog = m.optString("log", m_strUseLog);
			hardWareAccelerated = m.optString("hardware_accelerated", hardWareAccelerated);
			keepKeyboardEditText = m.optBoolean("keep_keyboard_edit_text", keepKeyboardEditText);
			openSSLHostName = m.optString("openssl_host_name", openSSLHostName);
			g_strAESKey = m.optString("aes_key", g_strAESKey);
			g_strAESIv = m.optString("aes_iv", g_strAESIv);
			JSONObject server = m.optJSONObject("webserver");
			if (server != null) {
				g_strWebServerHost = server.optString("host", g_strWebServerHost);
				g_nWebServerPort = server.optInt("port", g_nWebServerPort);
			}
			String webRoot = m.optString("web_root", "res");
			if (g_bDevelopMode) {
				g_strHTMLDirForWeb = "file:///android_asset/" + webRoot + "/";
			} else {
				g_strHTMLDirForWeb = "file://" + g_strRootDir + "/" + webRoot + "/";
			}
			g_strPixAssetsDirForWeb = "file:///android_asset/" + webRoot + "/";
			return true;
		} catch (Exception e) {
			PLog.printTrace(e);
			return false;
		}
	}

	private static String[] toArray(JSONArray arr) {
		if (arr == null) return null;
		String[] ret = new String[arr.length()];
		for (int i = 0; i < ret.length; i++) ret[i] = arr.optString(i);
		return ret;
	}

	/** The server of that name in the settings' "networks" ({"url": ...}), or null. */
	public JSONObject getSelectedNetInfo(String name) {
		JSONObject m = g_morpheus_appmanifest == null ? null : g_morpheus_appmanifest.optJSONObject("manifest");
		JSONObject nets = m == null ? null : m.optJSONObject("networks");
		return nets == null ? null : nets.optJSONObject(name);
	}

	/**
	 * Sends the data to the named server (POST, or the options' method) on a thread and hands the
	 * answer to the handler. Returns the request's packet id (HttpPacketManager), -1 when the
	 * server is unknown.
	 */
	public int requestDataUsingNetworkInfo(final String netName, final String data, final DataHandler handler, Object callerObject, NetReqOptions options) {
		final JSONObject net = getSelectedNetInfo(netName);
		if (net == null) return -1;
		final NetReqOptions opts = options == null ? new NetReqOptions() : options;
		final int id = HttpPacketManager.getInstance().putPacketInfo(netName, opts, null, callerObject, handler);
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(net.getString("url")).openConnection();
					conn.setConnectTimeout(opts.timeout);
					conn.setReadTimeout(opts.timeout);
					conn.setRequestMethod(opts.requestMethod);
					if (data != null && !"GET".equalsIgnoreCase(opts.requestMethod)) {
						conn.setDoOutput(true);
						OutputStream os = conn.getOutputStream();
						os.write(data.getBytes(opts.encoding));
						os.close();
					}
					InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					int n;
					while (in != null && (n = in.read(buf)) != -1) bos.write(buf, 0, n);
					if (in != null) in.close();
					int code = conn.getResponseCode();
					conn.disconnect();
					HttpPacketManager.getInstance().removeProgressDialog(id);
					if (code / 100 == 2) handler.onDataReceived(id, bos.toString(opts.encoding));
					else handler.onDataFailed(id, "HTTP " + code);
				} catch (Exception e) {
					if (conn != null) conn.disconnect();
					HttpPacketManager.getInstance().removeProgressDialog(id);
					handler.onDataFailed(id, String.valueOf(e.getMessage()));
				}
			}
		}).start();
		return id;
	}

	/** The start page as a URL under the web directory. */
	public String getStartPageUrl() {
		return g_strHTMLDirForWeb + g_strStartPageName;
	}

	public void setApplicationContext(Context context) {
		this.applicationContext = context.getApplicationContext();
	}

	public Context getApplicationContext() {
		return applicationContext;
	}

	public AbstractController getController() {
		return Controller.getInstance();
	}

	public String getInternalFilesDir() {
		return applicationContext.getFilesDir().getAbsolutePath();
	}

	public String getExternalFilesDir() {
		return getExternalFilesDir(applicationContext);
	}

	public String getExternalFilesDir(Context context) {
		File dir = context.getExternalFilesDir(null);
		if (dir == null) dir = context.getFilesDir();
		return dir.getAbsolutePath();
	}

	public String getHardWareAccelerated() {
		return hardWareAccelerated;
	}

	public boolean getIsKeepKeyboardEditText() {
		return keepKeyboardEditText;
	}

	public String getOpenSSLHostName() {
		return openSSLHostName;
	}

	/** True when the host is one of the comma-separated hosts of the openssl_host_name setting. */
	public boolean isOpenSSLHostName(String host) {
		if (host == null || openSSLHostName == null) return false;
		for (String h : openSSLHostName.split(",")) {
			if (h.trim().equalsIgnoreCase(host)) return true;
		}
		return false;
	}

	public byte[] getTTFMemroy(String key) {
		return ttfMemory.get(key);
	}

	public void putTTFMemroy(String key, byte[] data) {
		ttfMemory.put(key, data);
	}

	public void setVariable(String key, String value) {
		synchronized (variables) {
			variables.put(key, value);
		}
	}

	/** A global variable, or "" when it is not set. */
	public String getVariable(String key) {
		synchronized (variables) {
			String v = variables.get(key);
			return v == null ? "" : v;
		}
	}

	public void removeVariable(String key) {
		synchronized (variables) {
			variables.remove(key);
		}
	}

	public HashMap<String, String> getVariables() {
		return variables;
	}

	/** The parameters that a closing page hands back to the page below it. */
	public void setBackParameter(String parameter) {
		this.backParameter = parameter;
	}

	/** Returns the back parameter once and clears it. */
	public String takeBackParameter() {
		String ret = backParameter;
		backParameter = null;
		return ret;
	}

	/** The wni/wnInterface.js that every page loads (the asset of that name): it names the bridge for the page. */
	public String getWJavascriptString() {
		if (wnInterfaceJs == null) {
			byte[] data = IOUtils.getBytesFromAsset(applicationContext, "wni/wnInterface.js");
			wnInterfaceJs = data == null ? "" : new String(data);
		}
		return wnInterfaceJs;
	}
}
