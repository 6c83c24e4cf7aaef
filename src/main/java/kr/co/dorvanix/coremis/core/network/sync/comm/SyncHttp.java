/*
 * Exchanges one plain HTTP POST per connection: connect configures and opens an HttpURLConnection
 * with 10-second connect and read timeouts, send writes the payload to its body, recv reads the
 * whole reply into mResponse, and close disconnects. The secureAddr argument is not used by either
 * connect. Failures return negative codes: -104 for opening, -102 for writing, -103 for reading.
 */
package kr.co.dorvanix.coremis.core.network.sync.comm;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import kr.co.dorvanix.coremis.core.network.sync.SyncChannel;

public class SyncHttp implements SyncChannel {

	// Attribute Fields
	private final int		MAX_TIME_OUT		= 10*1000;
	private HttpURLConnection	mHttp				= null;
	private String			mResponse			= "";

	public SyncHttp() {}

	@Override
	public int connect(String address, String secureAddr) {
		int ret = 0;

		try {
			URL			 		url = new URL(address);
					mHttp = (HttpURLConnection) url.openConnection();
					mHttp.setUseCaches(false);
					mHttp.setDoInput(true);
					mHttp.setDoOutput(true);
					mHttp.setConnectTimeout(MAX_TIME_OUT);
					mHttp.setReadTimeout(MAX_TIME_OUT);
					mHttp.setRequestMethod("POST");
					mHttp.connect();
		} catch ( Exception e ) {
			ret = -104;
		}

		return ret;
	}

	@Override
	public int connect(String prefix, String addr, String port, String suffix, String secureAddr) {
		int ret = 0;
		InetAddress	ip = null;

		try {
			ip = InetAddress.getByName(addr);
		} catch ( Exception e ) {}

		// Host name could not be resolved
		if (ip == null)
			return -105;

		String ipAddr = ip.getHostAddress();
		if ( ipAddr == null || ipAddr.length() <= 0 )
			return -100;

		StringBuilder address = new StringBuilder();
					  address.append(prefix).append(ipAddr).append(":").append(port).append(suffix);

		try {
			URL url = new URL(address.toString());
				mHttp = (HttpURLConnection) url.openConnection();
				mHttp.setUseCaches(false);
				mHttp.setDoInput(true);
				mHttp.setDoOutput(true);
				mHttp.setConnectTimeout(MAX_TIME_OUT);
				mHttp.setReadTimeout(MAX_TIME_OUT);
				mHttp.setRequestMethod("POST");
				mHttp.connect();
		} catch ( Exception e ) {
			ret = -104;
		}

		return ret;
	}

	@Override
	public int send(String payload) {
		int ret = 0;

		DataOutputStream os = null;
		try {
			os = new DataOutputStream(mHttp.getOutputStream());
			// getBytes uses the platform default charset, so non-ASCII text is encoded in whatever
			// charset the device defaults to.
			os.write(payload.getBytes());
			os.flush();
		} catch ( Exception e ) {
			ret = -102;
		} finally {
			try { os.close(); } catch (Exception ex) {}
		}

		return ret;
	}

	@Override
	public int recv() {
		int ret = 0;

		BufferedReader reader = null;
		StringBuilder  	res    = new StringBuilder();
		try {
			reader = new BufferedReader(new InputStreamReader(mHttp.getInputStream()));
			while ( true ) {
				String line = reader.readLine();
				if ( line == null ) {
					break;
				} else {
					// Lines are joined without their line breaks, so a multi-line body arrives as
					// one string; on a read error the text read so far is still stored and -103 is
					// returned.
					res.append(line);
				}
			}
		} catch ( Exception e ) {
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
			if(mHttp != null) {
				mHttp.disconnect();
				mHttp = null;
			}
		} catch ( Exception e ) {}

		return 0;
	}

	@Override
	public String getRespPayload() { return mResponse; }

}
