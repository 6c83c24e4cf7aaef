package kr.co.dorvanix.coremds2.core.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import java.net.URLEncoder;

import kr.co.dorvanix.coremas.core.crypt.CryptManager;
import kr.co.dorvanix.coremas.core.network.a.ResultCallback;
import kr.co.dorvanix.coremas.core.network.site.Site;
import kr.co.dorvanix.coremas.core.network.site.SiteManager;
import kr.co.dorvanix.coremas.core.util.AppUtils;
import kr.co.dorvanix.coremds2.MdsParam;
import kr.co.dorvanix.coremds2.core.network.sync.SyncManager;
import kr.co.dorvanix.coremds2.core.network.sync.SyncTransport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MDS 서버 통신: coremas NetworkManager/NetworkHandler 와 같은 순서
 * (connect -> send -> receive -> close -> callback) 를 요청 스레드에서 수행한다.
 * 서버 정보는 이 패키지의 site.properties 에서 포트(project.properties 값) 별로 읽는다.
 */
public class NetworkManager {
	private final Site site;
	private final ResultCallback callback;
	private final Handler handler;

	public NetworkManager(Context context, int port, ResultCallback callback) {
		this.callback = callback;
		this.site = new SiteManager(NetworkManager.class, port);
		HandlerThread thread = new HandlerThread(context.getPackageName() + "_mds_thread", Process.THREAD_PRIORITY_BACKGROUND);
		thread.setDaemon(true);
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	public void reqAuth(final Context context) {
		JSONObject json = new JSONObject();
		try {
			json.put(MdsParam.APP_ID, context.getPackageName());
			json.put(MdsParam.APP_VERSION, AppUtils.getVersionName(context));
			json.put(MdsParam.OS_VERSION, Build.VERSION.RELEASE);
			json.put(MdsParam.DEVICE_MANUFACTURER, Build.MANUFACTURER);
			json.put(MdsParam.DEVICE_MODEL, Build.MODEL);
			json.put(MdsParam.MDS2_VERSION, AppUtils.getLibraryVersion());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String payload = json.toString();
		handler.post(new Runnable() {
			@Override
			public void run() {
				request(context, "/if/a01", MdsParam.REQ, payload);
			}
		});
	}

	private void request(Context context, String path, String paramName, String payload) {
		int result;
		String response = null;
		SyncTransport sync = null;
		if (!isNetworkAvailable(context)) {
			result = -100;
		} else {
			String protocol = site.getReqProtocol();
			String kind = site.isUseEldeLor() ? "SyncEldeLor" : ("http://".equals(protocol) ? "SyncHttp" : "SyncHttps");
			sync = new SyncManager(context, kind);
			result = sync.connect(protocol, site.getReqHost(), site.getReqPort(), path, site.getSecureChannel());
			if (result == 0) {
				CryptManager crypt = new CryptManager(site.getCryptoComm());
				try {
					String cipher = crypt.encryptString(payload, site.getCryptKey(), site.getCryptIV());
					result = sync.send(URLEncoder.encode(paramName, "UTF-8") + "=" + URLEncoder.encode(cipher, "UTF-8") + "&");
				} catch (Exception e) {
					result = -1;
				}
				if (result == 0) {
					result = sync.recv();
				}
				if (result == 0) {
					String resp = sync.getRespPayload();
					try {
						response = crypt.decryptString(resp, site.getCryptKey(), site.getCryptIV());
						if (response == null || response.length() <= 0) {
							response = resp;
						}
					} catch (Exception e) {
						response = "";
						result = -103;
					}
				}
			}
			sync.close();
		}
		if (callback != null) {
			callback.onResult(result, response);
		}
	}

	private boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && (info.isAvailable() && info.isConnected());
	}
}
