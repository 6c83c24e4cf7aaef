package m.client.push.library.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form parameters to the push receiver server and returns the reply body. A null value is
 * sent as an empty one. Values that the callers have already URL-encoded are encoded once more
 * by the form encoding, and the server decodes them as often as they were encoded.
 */
public class PushNetworkManager {

	private static final String CHARSET = "UTF-8";

	private int mTimeout = 10000;

	public void setTimeout(int timeout) {
		mTimeout = timeout;
	}

	public String post(String url, Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			body.append(URLEncoder.encode(e.getKey(), CHARSET)).append('=')
					.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), CHARSET));
		}
		byte[] data = body.toString().getBytes(CHARSET);

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(mTimeout);
			conn.setReadTimeout(mTimeout);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream os = conn.getOutputStream();
			os.write(data);
			os.close();

			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			is.close();
			return out.toString(CHARSET);
		} finally {
			conn.disconnect();
		}
	}
}
