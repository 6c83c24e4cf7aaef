/*
 * Sync channel that wraps payloads in an encrypted session from the SecChannelWeb library. connect
 * opens the session and stores the target URL, send encrypts the payload and posts it as a data=
 * form field, keeping the raw reply, recv decrypts that reply into mResponse, and close ends the
 * session. Calls must follow that order, since send and recv work through the session object that
 * connect creates.
 */
package kr.co.dorvanix.coremas.core.network.sync.comm;

import com.eldelor.wizsign.others.CookieManager;
import com.eldelor.wizsign.others.E2E_Connection;
import com.eldelor.wizsign.sdk.SecChannelWeb;

import java.net.URLEncoder;

import kr.co.dorvanix.coremas.core.network.sync.SyncChannel;
import kr.co.dorvanix.coremas.core.util.DebugLog;

public class SyncEldeLor implements SyncChannel {

	private final String CERTIFICATE_DN = "CN=applet3,OU=pki,DC=pki,DC=ksign,DC=com", ENCODING_UTF8 = "UTF-8", REQULAR_EXPRESSION = "\\+", REPLACEMENT = "%20", PARAM_DATA = "data=";;

	private SecChannelWeb mSecChannelWeb = null;
	private String mSecureAddr = null;
	private byte[] mRespPayload = null;
	private String mResponse = null;
	private String mAddr = null;

	@Override
	public int connect(String addr, String handle) {
		DebugLog.logDebug("SyncEldeLor::connect - addr : " + addr);

		boolean result = false;
		int errNo = 0;

		mAddr = addr;
		mSecureAddr = handle;

		boolean isAction = false;

		mSecChannelWeb = new SecChannelWeb();

		try 
		{
			// The second connect argument is used as the secure-session address; a false result or
			// any exception maps to -105.
			result = mSecChannelWeb.openSession(mSecureAddr, null, isAction, CERTIFICATE_DN);
		} catch(Exception e) {
			e.printStackTrace();
			result = false;
		}

		errNo = (result == false) ? -105 : 0;
		return errNo;
	}

	@Override
	public int connect(String protocol, String host, String port,
			String contentUrl, String secureAddr) {

		boolean result = false;
		int errNo = 0;

		mAddr = protocol + host + ":" + port + contentUrl;

		mSecureAddr = secureAddr;

		boolean isAction = false;

		mSecChannelWeb = new SecChannelWeb();

		try 
		{
			result = mSecChannelWeb.openSession(mSecureAddr, null, isAction, CERTIFICATE_DN);
		} catch(Exception e) {
			e.printStackTrace();
			result = false;
		}

		errNo = (result == false) ? -105 : 0;
		return errNo;
	}

	@Override
	public int send(String payload) {
		CookieManager manager = CookieManager.getInstance();
		String cookie = manager.getCookie();
		
		E2E_Connection e2e = new E2E_Connection();

		String encrypt = null;

		try 
		{	
			encrypt = mSecChannelWeb.doEncrypt(payload);

			encrypt = URLEncoder.encode(encrypt, ENCODING_UTF8);
			// URLEncoder turns spaces into '+', so this swaps every '+' for %20; a literal '+' in
			// the ciphertext is already %2B and is unaffected.
			encrypt = encrypt.replaceAll(REQULAR_EXPRESSION, REPLACEMENT);

			mRespPayload = e2e.request(mAddr, PARAM_DATA + encrypt, cookie);

		} catch(Exception e) {
			e.printStackTrace();
			return -102;
		}

		return 0;
	}

	@Override
	public int recv() {

		String item = null;

		try
		{
			if (mRespPayload != null && mRespPayload.length > 0)
			{
				// An empty or missing reply leaves mResponse unchanged and still returns 0.
				item = mSecChannelWeb.doDecrypt(new String(mRespPayload));
				mResponse = item;
			}
		} catch(Exception e) {
			e.printStackTrace();
			return -103;
		} 

		return 0;
	}

	@Override
	public int close() {
		try
		{
			mSecChannelWeb.closeSession();
		}
		catch(Exception e) {
			e.printStackTrace();
		} finally {
			mSecChannelWeb = null;
		}

		return 0;
	}

	@Override
	public String getRespPayload() {
		return mResponse;
	}
}
