/*
 * Sends requests through an encrypted session channel: connect opens a session on the secure
 * address and stores the request address, send encrypts the payload and posts it with the stored
 * cookie, recv decrypts the saved response bytes, and getRespPayload returns that text. Calls
 * follow the order connect, send, recv, close; close drops the session object, so connect must run
 * again before another send. Failures come back as negative codes, not exceptions.
 */
package kr.co.dorvanix.coremis.core.network.sync.comm;

import com.eldelor.wizsign.others.CookieManager;
import com.eldelor.wizsign.others.E2E_Connection;
import com.eldelor.wizsign.sdk.SecChannelWeb;

import java.net.URLEncoder;

import kr.co.dorvanix.coremis.core.network.sync.SyncChannel;

public class SyncEldeLor implements SyncChannel {

	// Attribute Fields
	private final String			CERTIFICATE_DN			= "CN=applet3,OU=pki,DC=pki,DC=ksign,DC=com";
	private final String	  		ENCODING_UTF8	  		= "UTF-8";
	/**
	 * Used with REPLACEMENT after URL encoding: URLEncoder turns a space into "+", so "a b"
	 * becomes "a+b" and then "a%20b"; a literal plus is already "%2B" and is not touched.
	 */
	private final String		  	REQULAR_EXPRESSION 		= "\\+";
	private final String		  	REPLACEMENT 			= "%20";
	private final String			PARAM_DATA				= "data=";
	private SecChannelWeb           mSecChannelWeb 			= null;
	private String		 			mSecureAddr 	   		= null;
	private byte[] 		   			mRespPayload			= null;
	private String                  mResponse              = null;
	private String          		mAddr				    = null;

	public SyncEldeLor() {}

	@Override
	public int connect(String address, String secureAddr) {
		this.mAddr 		= address;
		this.mSecureAddr    = secureAddr;

		this.mSecChannelWeb = new SecChannelWeb();

		int 		res  = 0;
		boolean  	flag = false;
		try {
			// Both connect overloads return -105 when openSession reports false or throws; the
			// request address is only stored here and is first used by send.
			flag = mSecChannelWeb.openSession(mSecureAddr, null, false, CERTIFICATE_DN);
		} catch ( Exception e ) {
			e.printStackTrace();
			flag = false;
		}

		if ( !flag )
			res = -105;

		return res;
	}

	@Override
	public int connect(String prefix, String addr, String port, String suffix, String secureAddr) {
		this.mAddr 		 	= prefix + addr + ":" + port + suffix;
		this.mSecureAddr  	= secureAddr;
		this.mSecChannelWeb = new SecChannelWeb();

		int 		res  = 0;
		boolean  	flag = false;

		try {
			flag = mSecChannelWeb.openSession(mSecureAddr, null, false,	CERTIFICATE_DN);
		} catch ( Exception e ) {
			e.printStackTrace();
			flag = false;
		}
		if ( !flag )
			res = -105;

		return res;
	}

	@Override
	public int send(String payload) {
		CookieManager   cm 	 = CookieManager.getInstance();
		String 		    cook = cm.getCookie();

		E2E_Connection connection = new E2E_Connection();

		try {
			// 	Encrypt
			String encPayload = mSecChannelWeb.doEncrypt(payload);
			encPayload = URLEncoder.encode(encPayload, ENCODING_UTF8).replaceAll(REQULAR_EXPRESSION, REPLACEMENT);

			// 	Request
			mRespPayload = connection.request(mAddr, PARAM_DATA + encPayload, cook);

		} catch ( Exception e ) {
			e.printStackTrace();
			return -102;
		}

		return 0;
	}

	@Override
	public int recv() {
		// Response
		try {
			// When no bytes were received, mResponse keeps its previous value, which is null
			// before any successful decrypt.
			if ( mRespPayload != null && mRespPayload.length > 0 )
				mResponse = mSecChannelWeb.doDecrypt(new String(mRespPayload));
		} catch ( Exception e ) {
			e.printStackTrace();
			return -103;
		}
		return 0;
	}

	@Override
	public int close() {
		try {
			mSecChannelWeb.closeSession();
			} catch ( Exception e ) {
			e.printStackTrace();
		} finally {
			mSecChannelWeb = null;
		}

		return 0;
	}

	@Override
	public String getRespPayload() { return mResponse; }

}
