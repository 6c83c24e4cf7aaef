/*
 * Sync channel over a plain HttpURLConnection doing a single POST. connect opens the connection
 * with caching off and 10-second connect and read timeouts, send writes the payload as the request
 * body, recv reads the whole response into mResponse, getRespPayload returns it, and close
 * disconnects. The connection is held in mHttp between calls, so connect must come before send and
 * recv.
 */
package kr.co.dorvanix.coremas.core.network.sync.comm;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;

import kr.co.dorvanix.coremas.core.network.sync.SyncChannel;
import kr.co.dorvanix.coremas.core.util.DebugLog;

public class SyncHttp implements SyncChannel {

	private final int MAX_TIME_OUT = 10000;

	private HttpURLConnection mHttp = null;
	private String mResponse = "";

	@Override
	public int connect(String addr, String secureAddr) {

		try
		{
			URL url = new URL(addr);

			mHttp = (HttpURLConnection) url.openConnection();
			mHttp.setUseCaches(false);
			mHttp.setDoInput(true);
			mHttp.setDoOutput(true);
			mHttp.setConnectTimeout(MAX_TIME_OUT);
			mHttp.setReadTimeout(MAX_TIME_OUT);
			mHttp.setRequestMethod("POST");
			mHttp.connect();
		}
		catch(Exception e) {
			return -104;
		}

		return 0;
	}

	@Override
	public int connect(String protocol, String host, String port,
			String contentUrl, String secureAddr) {

		InetAddress address = null;
		try
		{
			// Resolves the host name first and builds the URL from the numeric address, so a name
			// that cannot be resolved gives -105 without opening any connection.
			address = InetAddress.getByName(host);
		} catch(Exception e) {
			address = null;
		}

		if (address == null)
			return -105;

		String hostAddress = address.getHostAddress();
		if (hostAddress != null && hostAddress.length() > 0)
		{
			StringBuilder sbUrl = new StringBuilder();
			sbUrl.append(protocol);
			sbUrl.append(hostAddress);
			sbUrl.append(":");
			sbUrl.append(port);
			sbUrl.append(contentUrl);

			DebugLog.logDebug("host : " + sbUrl.toString());

			try
			{
				URL url = new URL(sbUrl.toString());

				mHttp = (HttpURLConnection) url.openConnection();
				mHttp.setUseCaches(false);
				mHttp.setDoInput(true);
				mHttp.setDoOutput(true);
				mHttp.setConnectTimeout(MAX_TIME_OUT);
				mHttp.setReadTimeout(MAX_TIME_OUT);
				mHttp.setRequestMethod("POST");
				mHttp.connect();
			}
			catch(Exception e) {
				return -104;
			}

			return 0;
		}
		// Reached only when the resolved address text is null or empty.
		return -100;
	}

	@Override
	public int send(String payload) {
		DataOutputStream dataOut = null;

		try
		{
			dataOut = new DataOutputStream(mHttp.getOutputStream());
			// getBytes uses the platform default charset; any failure, including a null mHttp or
			// payload, returns -102.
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
			br = new BufferedReader(new InputStreamReader(mHttp.getInputStream()));
			String buf = "";
			// readLine drops line terminators, so a multi-line body is joined without separators
			// before trimming, e.g. "a\nb\n" is stored as "ab".
			while ((buf = br.readLine()) != null)
				sb.append(buf);
		}
		catch(Exception e) {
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
			if (mHttp != null)
			{
				// A second close finds mHttp null and still returns 0.
				mHttp.disconnect();
				mHttp = null;
			}
		} catch(Exception e) {}
		return 0;
	}

	@Override
	public String getRespPayload() {
		return mResponse;
	}
}
