package kr.co.dorvanix.coremds2.core.network.sync.comm;

import android.annotation.SuppressLint;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import kr.co.dorvanix.coremds2.core.network.sync.SyncTransport;
import kr.co.dorvanix.coremas.core.util.DebugLog;

/**
 * HTTPS POST variant. Unlike SyncHttp, the URL keeps the host name. The five-part connect reports
 * a failure as -105, the two-part one as -104. -102 means write failed and -103 means read failed.
 */
public class SyncHttps implements SyncTransport {

	private final int MAX_TIME_OUT = 10000;

	private HttpsURLConnection mHttps = null;
	private String mResponse = "";

	/**
	 * Each check is passed on to the platform default verifier.
	 */
	final static HostnameVerifier DO_NOT_VERIFY = new AllowAllHostnameVerifier();

	@Override
	public int connect(String addr, String secureAddr) {

		try
		{
			URL url = new URL(addr);
			// Replaces the process-wide default socket factory, so it affects every
			// HttpsURLConnection opened afterwards, not only this one.
			trustAllHosts();
			mHttps = (HttpsURLConnection) url.openConnection();
			mHttps.setHostnameVerifier(DO_NOT_VERIFY);
			mHttps.setUseCaches(false);
			mHttps.setDoInput(true);
			mHttps.setDoOutput(true);
			mHttps.setConnectTimeout(MAX_TIME_OUT);
			mHttps.setReadTimeout(MAX_TIME_OUT);
			mHttps.setRequestMethod("POST");
			mHttps.connect();
		}
		catch(Exception e) {
			return -104;
		}

		return 0;
	}

	@Override
	public int connect(String protocol, String host, String port,
			String contentUrl, String secureAddr) {

		StringBuilder sbUrl = new StringBuilder();
		sbUrl.append(protocol);
		sbUrl.append(host);
		sbUrl.append(":");
		sbUrl.append(port);
		sbUrl.append(contentUrl);

		DebugLog.logDebug("host : " + sbUrl.toString());

		try
		{
			URL url = new URL(sbUrl.toString());
			trustAllHosts();

			mHttps = (HttpsURLConnection) url.openConnection();
			mHttps.setHostnameVerifier(DO_NOT_VERIFY);
			mHttps.setUseCaches(false);
			mHttps.setDoInput(true);
			mHttps.setDoOutput(true);
			mHttps.setConnectTimeout(MAX_TIME_OUT);
			mHttps.setReadTimeout(MAX_TIME_OUT);
			mHttps.setRequestMethod("POST");
			mHttps.connect();
		}
		catch(Exception e) {
			// Cleared on failure, so a later send or recv returns -102 or -103.
			mHttps = null;
			e.printStackTrace();
			return -105;
		}

		return 0;
	}

	@Override
	public int send(String payload) {

		DataOutputStream dataOut = null;

		try
		{
			dataOut = new DataOutputStream(mHttps.getOutputStream());
			dataOut.write(payload.getBytes());
			dataOut.flush();
		}
		catch(Exception e) {
			return -102;
		} finally {
			try
			{
				dataOut.close();
			} catch(Exception e) {}
		}

		return 0;



	}

	@Override
	public int recv() {
		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();

		try
		{
			br = new BufferedReader(new InputStreamReader(mHttps.getInputStream()));
			String buf = "";
			while ((buf = br.readLine()) != null)
				sb.append(buf);
		}
		catch(Exception e) {
			e.printStackTrace();
			// keep whatever was read before the failure
			mResponse = sb.toString().trim();
			return -103;
		} finally {
			try 
			{
				br.close();
			} catch(Exception e) {}
		}

		mResponse = sb.toString().trim();
		return 0;

	}

	@Override
	public int close() {
		try
		{
			// When not connected, mHttps is null. The exception is swallowed and 0 is still
			// returned.
			mHttps.disconnect();
			mHttps = null;
		} catch(Exception e) {}
		return 0;
	}

	@Override
	public String getRespPayload() {
		return mResponse;
	}

	/**
	 * Null key and trust managers make SSLContext use the platform defaults. If this fails, the
	 * previously installed default factory stays in place.
	 */
	@SuppressLint("TrulyRandom")
	private void trustAllHosts() {
		// Install the platform's default trust managers
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, null, new java.security.SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
		}
	}
}
