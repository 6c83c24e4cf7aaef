/*
 * Exchanges one HTTPS POST per connection in the same way as the plain HTTP channel: connect
 * installs a fresh TLS socket factory as the process-wide default, opens an HttpsURLConnection
 * with 10-second timeouts, send writes the payload, recv reads the reply into mResponse, and close
 * disconnects. Any failure while connecting returns -105 and leaves mHttps null, so a following
 * send or recv fails with its own code. The secureAddr argument is ignored.
 */
package kr.co.dorvanix.coremis.core.network.sync.comm;

import android.annotation.SuppressLint;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import kr.co.dorvanix.coremis.core.network.sync.SyncChannel;

public class SyncHttps implements SyncChannel {

	// Attribute Fields
	private final int	 			MAX_TIME_OUT		= 10*1000;
	private HttpsURLConnection		mHttps				= null;
	private String			   		mResponse			= "";
	/**
	 * Holds the platform's default hostname verifier, taken when the class loads, so each
	 * connection uses the standard host name check.
	 */
	static final HostnameVerifier	DO_NOT_VERIFY       = HttpsURLConnection.getDefaultHostnameVerifier();

	public SyncHttps() {}

	@Override
	public int connect(String address, String secureAddr) {
		int ret = 0;

		try {
			URL url = new URL(address);

			// Must run before openConnection, because an HttpsURLConnection takes the default
			// socket factory when it is created; the change also applies to every later HTTPS
			// connection in the process.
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
		} catch ( Exception e ) {
			mHttps = null;
			e.printStackTrace();
			ret = -105;
		}

		return ret;
	}

	@Override
	public int connect(String prefix, String addr, String port, String suffix, String secureAddr) {
		int ret = 0;

		StringBuilder address = new StringBuilder();
					  address.append(prefix).append(addr).append(":").append(port).append(suffix);

		try {
			URL url = new URL(address.toString());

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
		} catch ( Exception e ) {
			mHttps = null;
			e.printStackTrace();
			ret = -105;
		}

		return ret;
	}

	@Override
	public int send(String payload) {
		int ret = 0;

		DataOutputStream os = null;
		try {
			os = new DataOutputStream(mHttps.getOutputStream());
			os.write(payload.getBytes());
			os.flush();
		} catch ( Exception e ) {
			e.printStackTrace();
			ret = -102;
		} finally {
			try { os.close(); } catch (Exception ex) {}
		}

		return ret;
	}

	@Override
	public int recv() {
    	int ret	= 0;

    	BufferedReader reader = null;
    	StringBuilder  res    = new StringBuilder();
    	try {
    		reader = new BufferedReader(new InputStreamReader(mHttps.getInputStream()));
    		while ( true ) {
    			// As in the HTTP channel, lines are concatenated without breaks and the partial
    			// text is still stored when reading fails.
    			String line = reader.readLine();
    			if ( line == null )
    				break;
    			else res.append(line);
    		}
    	} catch ( Exception e ) {
    		e.printStackTrace();
    		ret = -103;
    	} finally {
    		try { reader.close(); } catch (Exception ex) {}
    	}

    	// 	Response Payload
		mResponse = res.toString().trim();

		return ret;
	}

	@Override
	public int close() {
		try {
			if ( mHttps != null )
				mHttps.disconnect();
				} catch ( Exception e ) {
			e.printStackTrace();
		}

		mHttps = null;

		return 0;
	}

	@Override
	public String getRespPayload() { return mResponse; }

	@SuppressLint("TrulyRandom")
	private void trustAllHosts() {
		// Install a context that uses the platform's default trust managers
		try {
			// Passing null key and trust managers makes init use the platform defaults, so
			// certificates are still checked against the system trust store; any exception is
			// ignored and the previous default factory stays in place.
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch ( Exception e ) {}
	}

}
