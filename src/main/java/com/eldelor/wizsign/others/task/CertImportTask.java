/*
 * Posts an enveloped request to a server on a background thread and turns its reply into a
 * decrypted payload string. The reply is Base64-decoded and split on '&' into a result code pair,
 * an optional message pair and a third field. The tail of that third field is Base64-decoded and
 * SEED/CBC-decrypted with the key and IV given to the constructor. Each instance keeps its own
 * key, IV and result fields.
 */
package com.eldelor.wizsign.others.task;

import android.os.AsyncTask;
import android.util.Log;

import com.eldelor.wizsign.others.Connection;
import com.eldelor.wizsign.sdk.SignManager;

import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import eldelor.jce.util.Base64;

/**
 * Params are the RA URL, the user ID and the request data in that order; the request data is
 * enveloped to the certificate at the RA URL and posted there. The returned map always holds the keys "Data" and
 * "Error", and any failure reaches "Error" as an error code in the exception message.
 */
public class CertImportTask extends AsyncTask<String, HashMap<String, String>, HashMap<String, String>>{
	/**
	 * Error text for the result map, set only from a caught exception's message.
	 */
	String errMsg = null;
	HashMap<String, String> result = null;
	/**
	 * Holds the resmsg value when the result code is not "00"; it is not placed in the returned
	 * map.
	 */
	String resmsg_value=null;

	/**
	 * SEED key and CBC IV used only to decrypt the third reply field; the constructor keeps the
	 * arrays by reference.
	 */
	private byte[] m_key = null;
	private byte[] m_iv = null;

	public CertImportTask(byte[] key, byte[] iv) {
		m_key = key;
		m_iv = iv;	
	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

	protected HashMap<String, String> doInBackground(String... param) {

		// With any count other than three, all of these stay null, the post is skipped and both
		// map entries come back null.
		String data = param.length == 3 ? param[0] : null;
		String url = param.length == 3 ? param[0] : null;
		String dn = param.length == 3 ? param[2] : null;
		String certData = null;

		try {
			result = new HashMap<String, String>();
			Connection con = new Connection();
			String ret = null;
			SecretKeySpec sKey = null;
			Cipher c = null;
			String resCode = null;

			if (param.length == 3) {
				ret = null;

				try{
					// The body is "encdata=" followed by the enveloped data; a failure while
					// enveloping or posting is reported as a connection error.
					ret = con.communicateGeneralHttpPost(url,"encdata="+SignManager.doEnvelopeData(data, dn,true));
				} catch(Exception e) {
					throw new Exception("_ERR_getCertFromServer_CONNECTION_ERROR"); // 네트워크 에러로 인한 종료
				}

				if (ret == null || ret.length() < 1) {
					throw new Exception(
							"_ERR_getCertFromServer_CONNECTION_ERROR"); // 네트워크 에러로 인한 종료
				}

				try{
					sKey = new SecretKeySpec(m_key, "SEED");
					c = Cipher.getInstance("SEED/CBC/PKCS5Padding", "Eldelor");
					IvParameterSpec iv = new IvParameterSpec(m_iv);
					c.init(Cipher.DECRYPT_MODE, sKey, iv);

					// The reply itself is only Base64-decoded, not decrypted, and is read with the
					// platform default charset.
					byte[] r = Base64.decode(ret);
					String ret2 = new String(r);

					Log.d("Server Respone >>>>>", ret2);
					String[] res = ret2.split("&");

					// For a reply "rescode=00&resmsg=ok&abcdefghQUJD", ress is [rescode, 00],
					// resss1 is [resmsg, ok] and res[2] holds the encrypted field.
					String[] ress = res[0].split("=");
					String[] resss1 = res.length > 1 ? res[1].split("=") : new String[0];
					if(ress[0].equalsIgnoreCase("rescode")) {
						// 00 성공
						resCode = ress[1];
					} else {
						throw new Exception("_ERR_getCertFromServer_DECRYPTION_FAIL");
					} 

					if (resCode == null || resCode.length() < 1) {
						throw new Exception(
								"_ERR_getCertFromServer_GET_CODE_ERROR");
					}
					
					// A code other than "00" throws nothing: the message is stored, and Data and
					// Error both stay null.
					if (!ress[1].equalsIgnoreCase("00")){
						if(resss1.length > 1 && resss1[0].equalsIgnoreCase("resmsg") &&resss1[1]!=null){
							resmsg_value = resss1[1];
						}
					}
					else {
						Log.d("p12데이터 가져오기에 ","성공하였습니다.");
					
						// The third field must be at least 8 characters, since the first 8 are
						// dropped; in the example, substring(8) leaves "QUJD" for Base64 decoding.
						if (res.length < 3 || res[2].length() < 8) {
							throw new Exception(
									"_ERR_getCertFromServer_GET_CERT_ERROR");
						}
						certData = res[2];
						if (res[2] != null && res[2].length() > 0) {
							byte[] enc = Base64.decode(res[2].substring(8));
							if (enc == null) {
								throw new Exception(
										"_ERR_getCertFromServer_GET_CERT_ERROR");
							}
							byte[] encData = c.doFinal(enc);
							certData = new String(encData);
						}
					}
				} catch(Exception e) {
					// Rewraps to keep only the message, so runtime errors such as a first pair
					// without '=' reach Error with their own message, which may be null.
					throw new Exception(e.getMessage());
				}
			}
		} catch (Exception e) {
			errMsg = e.getMessage();
		} finally {
			// Filled in finally so both keys exist on success and on failure.
			result.put("Data", certData);
			result.put("Error", errMsg);
		}
		return result;
	}
}
