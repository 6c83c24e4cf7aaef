/*
 * Runs one step of an encrypted HTTP exchange through a WSTCPClient, chosen by the byte[] passed
 * to execute. The bytes "start" run a handshake: hello is posted, the reply goes to
 * makeKeyExchange, that result is posted, and verifyKeyExchange checks the second reply, leaving
 * Data "true". Any other bytes are a payload, encrypted with doEncrypt and posted. The reply is
 * decrypted into Data, or with flag set the payload is only sent and Data is "". scAddr is static,
 * so every instance shares it.
 */
package com.eldelor.wizsign.others.task;

import android.os.AsyncTask;
import android.webkit.CookieManager;

import com.eldelor.wizsign.others.Connection;
import com.eldelor.wizsign.others.smartchannel.client.WSTCPClient;

import java.net.URLEncoder;
import java.util.HashMap;

public class SecureChannelTask extends AsyncTask<byte[], HashMap<String,String>, HashMap<String,String>>{

	/**
	 * Passed to hello together with DN during the handshake.
	 */
	public boolean IsCertVerify = false;

	private WSTCPClient m_wstcpclient = null;
	private String param= null;
	public String initURL= null;
	/**
	 * While null, the handshake sends the WebView cookie for initURL; the five-argument
	 * constructor sets it for all instances.
	 */
	private static String scAddr = null;
	public String DN = null;
	String errMsg = null;
	HashMap<String,String> result = null;
	/**
	 * When true, payloads are sent without reading a reply.
	 */
	boolean flag=false;
	

	/**
	 * Payload-mode constructor; IsCertVerify stays false and DN stays null.
	 */
	public SecureChannelTask(WSTCPClient wstcp, String url,boolean flag) {
		m_wstcpclient = wstcp;
		initURL = url;
		this.flag=flag;
	}	

	public SecureChannelTask(boolean isVerify, WSTCPClient wstcp, String url, String sc, String dn) {
		IsCertVerify = isVerify;
		m_wstcpclient = wstcp;
		initURL = url;
		scAddr =sc;
		DN = dn;				
	}

	public void setWSTCP(WSTCPClient wstcp) {
		m_wstcpclient = wstcp;
	}

	public WSTCPClient getWSTCP() {
		return m_wstcpclient;
	}


	@Override
	protected HashMap<String, String> doInBackground(byte [] ... values) {
		result = new HashMap<String,String>();
		Connection con = new Connection();
		String ret = null;
		try {
			// Decoded with the platform default charset and compared exactly, so a payload whose
			// bytes spell "start" is taken as a handshake.
			String msg = new String(values[0]);

			if (msg.equals("start")) {

				String dirsrvDigest = null;
				if(scAddr == null) {
					final CookieManager cookieManager = CookieManager.getInstance();
					dirsrvDigest = cookieManager.getCookie(initURL);
				}
				try {
					// URLEncoder writes spaces as '+', which are replaced here by %20: "a b"
					// becomes "a+b" and then "a%20b". A literal '+' is already %2B and is left
					// untouched.
					param = "data="+URLEncoder.encode(m_wstcpclient.hello(IsCertVerify, DN), "UTF-8").replaceAll("\\+", "%20");
				} catch (Exception e) {
					throw new Exception("_ERR_openSession_GET_SERVERCERT_FAIL");
				}
				// A null or empty reply at either round ends with CONNECTION_ERROR.
				byte[] responsehello = con.responseData(initURL,param, dirsrvDigest);

				if (responsehello != null && responsehello.length > 0) {
					try {
						param = "data="+URLEncoder.encode(m_wstcpclient.makeKeyExchange(new String(responsehello)), "UTF-8").replaceAll("\\+", "%20");
					} catch (Exception e) {
						// Falls back to toString, so Error is never null for a key-exchange
						// failure.
						throw new Exception(e.getMessage() != null ? e.getMessage() : e.toString());
					}

					byte[] responsekeyechg = con.responseData(initURL,param, dirsrvDigest);
					if (responsekeyechg != null && responsekeyechg.length > 0) {
						try{
							m_wstcpclient.verifyKeyExchange(new String(responsekeyechg));
						} catch (Exception e) {
							throw new Exception("_ERR_openSession_KEY_VERIFY_FAIL");
						}
						ret = "true";

					} else {
						throw new Exception("_ERR_openSession_CONNECTION_ERROR");
					}
				} else {
					throw new Exception("_ERR_openSession_CONNECTION_ERROR");
				}

			} else {
				String svcip = initURL;
				String dirsrvDigest = "";
				byte[] responsedata = null;
				try {
					final CookieManager cookieManager = CookieManager.getInstance();
					dirsrvDigest = cookieManager.getCookie(initURL);

					if(flag==true) {
						dirsrvDigest = cookieManager.getCookie(svcip);
					}
					// Any failure in the cookie lookup, encryption or posting becomes
					// ENCRYPTION_FAIL.
					param = "data="+URLEncoder.encode(m_wstcpclient.doEncrypt(values[0]), "UTF-8").replaceAll("\\+", "%20");
					if(flag==true) {
						con.send(svcip, param,dirsrvDigest);
					}
					else {
						responsedata = con.responseData(svcip ,param, dirsrvDigest);
					}
				} catch (Exception e) {
					e.printStackTrace();
					throw new Exception("_ERR_secureSend_ENCRYPTION_FAIL");
				}
			
				try{
					if(flag==false) {
						// A null reply makes new String fail, which is reported as
						// DECRYPTION_FAIL.
						ret = m_wstcpclient.doDecrypt(new String(responsedata));
					}
					else {
						ret="";
					}
				} catch (Exception e) {
					throw new Exception("_ERR_secureSend_DECRYPTION_FAIL");
				}
			}		 
		} catch (Exception e) {
			errMsg = e.getMessage();
		} finally {
			result.put("Data", ret);
			result.put("Error", errMsg);
		}
		return result;
	}

	protected void onCancelled() {
		super.onCancelled();
		// Resetting the static scAddr makes later handshakes on any instance fetch the cookie
		// again.
		param = null;
		scAddr = null;
	}

	@Override
	protected void onPostExecute(HashMap<String, String> result) {
		super.onPostExecute(result);
		// Drops the client reference, so getWSTCP returns null after the task finishes unless
		// setWSTCP is called.
		m_wstcpclient = null;
	}	
}
