package kr.co.dorvanix.coremis.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking form POST for the request builders.
 */
public class HttpConnector {
	private static final int TIMEOUT_MS = 10000;
	private final Context context;

	public HttpConnector(Context context) {
		this.context = context;
	}

	public boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && (info.isAvailable() && info.isConnected());
	}

	/** the response body; throws when the server cannot be reached */
	public String post(String url, String formBody) throws java.io.IOException {
		HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
		try {
			http.setConnectTimeout(TIMEOUT_MS);
			http.setReadTimeout(TIMEOUT_MS);
			http.setDoOutput(true);
			http.setRequestMethod("POST");
			http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = http.getOutputStream();
			out.write(formBody.getBytes("UTF-8"));
			out.close();
			InputStream in = http.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				body.write(buf, 0, n);
			}
			in.close();
			return body.toString("UTF-8").trim();
		} finally {
			http.disconnect();
		}
	}
}
