/*
 * Wraps one blocking HTTPS POST exchange around a single HttpsURLConnection held in a field.
 * Callers are expected to run connect, then send, then recv, then read getRespCode or
 * getRespPayload, and finally close. Each step reuses the connection opened by connect and reports
 * failure as a negative code instead of throwing: connect gives -5, send -3 and recv -4. connect
 * also replaces the process-wide default SSL socket factory, so the change reaches every
 * HttpsURLConnection created afterwards, not only this one.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.network.sync.comm;

import android.annotation.SuppressLint;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

/**
 * 동기형 HTTPS 통신 모델
 */

public class SyncHttps
{
	private HttpsURLConnection mHttps = null;
	/**
	 * Body text stored by recv; it stays empty until recv runs and is overwritten on every recv,
	 * even a failed one.
	 */
	private String mResponse = "";

	/**
	 * Milliseconds, applied only as the connect timeout.
	 */
	private int TIME_OUT = 10 * 1000;

	/**
	 * 접속 요청
	 * 
	 * @param targetUrl : 접속 URL
	 * @return 결과 코드(성공0,실패:음수)
	 */
	public int connect(String targetUrl)
	{
		int result = 0;

		// Runs before the connection is created because a new HttpsURLConnection takes the default
		// socket factory when it is constructed.
		trustAllHosts();

		try
		{
			mHttps = (HttpsURLConnection)new URL(targetUrl).openConnection();
			// Delegates to the default verifier, so host checking is the same as if no verifier
			// had been set.
			mHttps.setHostnameVerifier(new HostnameVerifier() {
				@Override
				public boolean verify(String hostname, SSLSession session) {
					return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
				}
			});
			mHttps.setUseCaches(false);
			mHttps.setDoInput(true);
			// Output must be enabled here, before connect, or getOutputStream in send fails.
			mHttps.setDoOutput(true);
			mHttps.setRequestMethod("POST");
			mHttps.setConnectTimeout(this.TIME_OUT);
			mHttps.connect();

			result = 0;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			result = -5;
		}

		return result;
	}

	/**
	 * 데이터 전송
	 * 
	 * @param message : 전송 데이터
	 * @return 결과 코드(성공0, 실패:음수)
	 */
	public int send(String message)
	{
		DataOutputStream dos = null;
		int result = 0;

		try
		{
			dos = new DataOutputStream(mHttps.getOutputStream());
			// getBytes uses the platform default charset, and the bytes are written as they are,
			// with no length prefix.
			dos.write(message.getBytes());
			dos.flush();

			result = 0;
		}
		catch(Exception e)
		{
			result = -3;
		}
		finally
		{
			try
			{
				// Any exception from close is ignored, including the one raised when the stream
				// was never opened.
				dos.close();
			}
			catch(Exception e) {}
		}

		return result;
	}

	/**
	 * 데이터 수신
	 * 
	 * @return 결과(성공0, 실패:음수)
	 */
	public int recv()
	{
		BufferedReader reader = null;
		String recvPayload = "";
		int result = 0;

		StringBuilder sb = new StringBuilder();
		String line = null;
		try
		{
			reader = new BufferedReader(new InputStreamReader(mHttps.getInputStream()));
			// readLine drops line terminators, so a body of "a\nb" is stored as "ab".
			while((line = reader.readLine()) != null) {
				sb.append(line);
			}

			result = 0;
		}
		catch(Exception e)
		{
			result = -4;
		}
		finally
		{
			try
			{
				reader.close();
			}
			catch(Exception e) {}
		}

		recvPayload = sb.toString();
		// Runs after the finally block whether or not reading failed, so any part of the body read
		// before an exception is still kept.
		mResponse = recvPayload.trim();

		return result;
	}

	/**
	 * 접속 종료
	 * 
	 * @return 결과 코드(성공0, 실패:음수)
	 */
	public int close()
	{
		try
		{
			mHttps.disconnect();
			mHttps = null;
		}
		catch(Exception e1) {}

		return 0;
	}

	/**
	 * 응답 코드(=HTTP 상태 코드)
	 * 
	 * @return 응답 코드
	 */
	public int getRespCode()
	{
		int respCode = 0;
		try
		{
			// If the request failed or close already cleared the field, the exception is swallowed
			// and 0 is returned, which is not an HTTP status.
			respCode = mHttps.getResponseCode();
		}
		catch(Exception e2) {}

		return respCode;
	}

	/**
	 * 응답
	 * 
	 * @return 응답
	 */
	public String getRespPayload()
	{
		return mResponse;
	}

	/**
	 * SSL 허용
	 */
	@SuppressLint("TrulyRandom")
	private void trustAllHosts()
	{
		// Install a context that uses the platform's default trust managers
		try
		{
			SSLContext sc = SSLContext.getInstance("TLS");
			// Null key manager and trust manager arguments make the context use the platform
			// defaults.
			sc.init(null, null, new java.security.SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		}
		catch(Exception e1)
		{
			e1.printStackTrace();
		}
	}

}
