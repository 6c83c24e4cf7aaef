/*
 * Lets JavaScript in a WebView drive native encryption, decryption, session, server-certificate
 * and signing work through @JavascriptInterface methods. The asynchronous crypto and certificate
 * calls run on the UI thread and answer by loading a "javascript:name(...)" URL, while ENC_SOP and
 * DEC_SOP return a JSON string directly. Signing and certificate-copy calls write their request
 * into the one shared bundle and start a certificate screen. onActivityResult later turns that
 * screen's RESULT into the callback. setOptions maps an options JSON onto bundle flags and the
 * static KSW_Filter values.
 */
package com.dalleria.kswireless2.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.selvetra.ks.KSBase64;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSPem;
import com.dalleria.kswireless2.Exception.KSW_Exception;
import com.dalleria.kswireless2.activity.KSW_Activity_AutoSign;
import com.dalleria.kswireless2.activity.KSW_Activity_CertList;
import com.dalleria.kswireless2.activity.KSW_Activity_ICRSImportCert;
import com.dalleria.kswireless2.encdec.KSW_Dec;
import com.dalleria.kswireless2.encdec.KSW_Enc;
import com.dalleria.kswireless2.encdec.KSW_EncDecDB;
import com.dalleria.kswireless2.encdec.KSW_EncDecManager;
import com.dalleria.kswireless2.util.KSW_AutoSignManager;
import com.dalleria.kswireless2.util.KSW_CertificateListLoader;
import com.dalleria.kswireless2.util.KSW_Filter;
import com.dalleria.kswireless2.util.KSW_Json;
import com.dalleria.kswireless2.util.KSW_Value;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Js extention.
 */
public final class KSW_JS_Extention
{
	/**
	 * Form of a callback function name (identifier or dotted identifier path).
	 */
	private static final Pattern CALLBACK_NAME = Pattern.compile("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*");

	/**
	 * Web view.
	 */
	WebView webView;

	/**
	 * Bundle passed to the started activities.
	 */
	Bundle bundle = null;

	/**
	 * Activity.
	 */
	Activity activity;

	/**
	 *  Constructor.
	 *
	 * @param activity Activity.
	 * @param webView WebView object.
	 * @param bundle  bundle for the sign data.
	 */
	public KSW_JS_Extention(Activity activity, WebView webView, Bundle bundle)
	{
		// The bundle is kept and changed by every signing, copy and management call. A key written
		// by one call stays for the next unless that call overwrites it. For example, SERVERCERT
		// and IDN put by EVID1 are still present during a later SIGN_CMS.
		this.webView = webView;
		this.bundle = bundle;
		this.activity = activity;
	}
	
	
	/**
	 *  Do encryption and return the result directly.
	 *
	 * @param plainText encoded plain text to enc.
	 * @param enc       encoding.
	 * @param option    option.
	 * @return 결과 리턴
	 */
	@JavascriptInterface
	public String ENC_SOP(String plainText, String enc, String option)
	{
		// Inputs are checked in order, and the first null or empty one decides the code: plainText
		// gives -4220, enc gives -4224 and option gives -4225. The encoding actually applied comes
		// from KSW_Value.getEncoding().
		String result = "";
		if(plainText == null || plainText.equals(""))
		    result = KSW_Json.makeJsonResult("", "", Integer.toString(-4220), "");
		else
		{
			if(enc == null || enc.equals(""))
				result = KSW_Json.makeJsonResult("", "", Integer.toString(-4224), "");
			else
			{
				if(option == null || option.equals(""))
					result = KSW_Json.makeJsonResult("", "", Integer.toString(-4225), "");
				else{
					try{
						// The page sends URL-encoded text, which is decoded, encrypted, and
						// URL-encoded again. URLEncoder writes a space as '+', which
						// decodeURIComponent leaves as is, so each '+' becomes "%20". A literal
						// '+' was already written as "%2B" and is untouched. Example: "a b" gives
						// "a+b", then "a%20b".
						plainText = URLEncoder.encode(new KSW_Enc(activity).encFnc(URLDecoder.decode(plainText, KSW_Value.getEncoding())), KSW_Value.getEncoding()).replace("+","%20");
						// resultCode "1" marks success here and in every other JSON reply built in
						// this class; onActivityResult tests for the same value.
						result = KSW_Json.makeJsonResult(plainText, "", "1", "");
					}catch (KSW_Exception e){
						// The KSW_Exception message is placed where a numeric result code goes.
						result = KSW_Json.makeJsonResult("", "", e.getMessage(), "");
					} catch (UnsupportedEncodingException e) {
                        // -4223 is the code used throughout this class whenever URL decoding or
                        // encoding throws UnsupportedEncodingException.
                        result = KSW_Json.makeJsonResult("", "", Integer.toString(-4223), "");
					}
				}
			}
		}
		return result;
	}

	/**
	 *  Sets a CERT.
	 *
	 * @param encodedServerCert encoded server cert
	 */
	@JavascriptInterface
	public void SET_CERT(final String encodedServerCert)
	{
		// WebView calls bridge methods on a background thread, and WebView.loadUrl must run on the
		// UI thread, so the whole job is posted there. This overload reports only failures, to
		// errChk; success sends nothing.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				String serverCert;
				// didReachHere makes each later step depend on the one before, so at most one
				// error is sent, for the first step that fails.
				boolean didReachHere = false;

				try{
					serverCert = URLDecoder.decode(encodedServerCert, KSW_Value.getEncoding());
					didReachHere = true;
				}catch (UnsupportedEncodingException e){
					loadUrl("errChk", Integer.toString(-4223));
					serverCert = null;
				}

				byte[] certBytes = null;
				if(didReachHere)
				{
					try{
						// The decoded text is read as PEM and turned into raw bytes. A failure
						// gives -4217 and stops the chain.
						certBytes = KSPem.decode(serverCert);
					}catch(KSException e2){
						loadUrl("errChk", Integer.toString(-4217));
						didReachHere = false;
					}
				}

				if(didReachHere)
				{
					try{
						// The bytes are re-encoded as Base64 text and stored through the static
						// KSW_EncDecManager setter, so the server certificate is held there and
						// not by this object. A KSException here gives -4031.
						KSW_EncDecManager.setSERVERCERT(new String (KSBase64.encode(certBytes)));
					}catch (KSException e){
						loadUrl("errChk", Integer.toString(-4031));
					}
				}
			}
		});
	}
	
	/**
	 *  Sets a CERT and reports the result to the callback.
	 *  @param encodedServerCert encoded server cert
	 *  @param callbackName callback function name
	 */
	@JavascriptInterface
	public void SET_CERT(final String encodedServerCert, final String callbackName)
	{
		// This runs the same decode, PEM and Base64 chain as the one-argument SET_CERT. Here every
		// outcome, success included, is sent to callbackName as a KSW_Json result with empty
		// options.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				String cert;
				// flag works like didReachHere. Once it is false, the later steps are skipped and
				// their catch blocks cannot fire, so only one error code reaches the callback.
				boolean flag = false;
				try{
					cert = URLDecoder.decode(encodedServerCert, KSW_Value.getEncoding());
					flag = true;
				}catch (UnsupportedEncodingException e){
					loadUrl_Aop(callbackName, "", "", Integer.toString(-4223), "", "");
					cert = null;
				}
				byte[] bSER = null;
				try
				{
					if(flag)
						bSER = KSPem.decode(cert);
				}catch(KSException e){
					loadUrl_Aop(callbackName, "", "", Integer.toString(-4217), "", "");
					flag = false;
				}
				String sSER = null;
				try
				{
					if(flag)
						sSER = new String(KSBase64.encode(bSER));
				}catch(KSException e){
				    loadUrl_Aop(callbackName, "", "", Integer.toString(-4031), "", "");
                    flag = false;
				}
				// The certificate is stored only after all three steps succeed, and then "1" is
				// reported.
				if(flag)
				{
					KSW_EncDecManager.setSERVERCERT(sSER);
					loadUrl_Aop(callbackName, "", "", "1", "", "");

				}
			}
		});
	}
	/**
	 * set SID
	 * @param sess session
	 * @param callbackName callback function name
	 */
	@JavascriptInterface
	public void SET_SID(final String sess, final String callbackName)
	{
		// The session value is stored first and then read back to choose the reply. Null or empty
		// gives -4002, a length other than 20 gives -4215, and exactly 20 characters gives "1".
		// The value stays stored whichever code is sent. Example: "ABCDEFGHIJ0123456789" gives
		// "1", while "abc" gives -4215.
		activity.runOnUiThread(new Runnable()
		{

			@Override
			public void run()
			{
				KSW_EncDecDB.getInstance();
				KSW_EncDecManager.setSID(sess);
				if(KSW_EncDecManager.getSID() == null || KSW_EncDecManager.getSID().equals("")){
					loadUrl_Aop(callbackName, "", "", Integer.toString(-4002), "", "");
				}else if(KSW_EncDecManager.getSID().length() != 20){
					loadUrl_Aop(callbackName, "", "", Integer.toString(-4215), "", "");
				}else if(KSW_EncDecManager.getSID().length() == 20){
					loadUrl_Aop(callbackName, "", "", "1", "", "");
				}
			}
		});
	}
	/**
	 * delete SID
	 * @param sess session
	 */
	@JavascriptInterface
	public void DELETE_SID(final String sess){
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run(){
				// An empty sess clears every stored value in KSW_EncDecDB; any other value deletes
				// only the entry for that key. No reply is sent either way.
				if(sess.equals("")){
					KSW_EncDecDB.getInstance().deleteAllValue();
				}
				else{
					KSW_EncDecDB.getInstance().deleteValue(sess);
				}
			}
		});
	}
	/**
	 *  Do encryption and pass the URL-encoded result to the callback.
	 *
	 * @param encodedPlainText encoded plain text to enc.
	 * @param callbackName     function name of callback.
	 */
	@JavascriptInterface
	public void ENC(final String encodedPlainText, final String callbackName)
	{
		// Success passes the URL-encoded cipher text to callbackName as its single argument.
		// Failures skip the callback and go to errChk with the exception message or -4223.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					String plainText = URLDecoder.decode(encodedPlainText, KSW_Value.getEncoding());
					String encryptedText = URLEncoder.encode(new KSW_Enc(activity).encFnc(plainText), KSW_Value.getEncoding()).replace("+", "%20");
					loadUrl(callbackName, encryptedText);
				}catch (KSW_Exception e){
					loadUrl("errChk", e.getMessage());
				}catch (UnsupportedEncodingException e){
					loadUrl("errChk", Integer.toString(-4223));
				}
			}

		});
	}
	/**
	 * Do encryption and pass the result with the options to the callback.
	 *
	 * @param encodedPlainText encoded plain text to enc.
	 * @param callbackName     function name of callback.
	 * @param options          options of client. (options is JSONObject format).
	 */
	@JavascriptInterface
	public void ENC_OP(final String encodedPlainText, final String callbackName, final String options)
	{
		// This works like ENC, but the client's options string is handed back as a second argument
		// after jsString escaping. That happens both for the callback on success and for errChk on
		// failure.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					String plainText = URLDecoder.decode(encodedPlainText, KSW_Value.getEncoding());
					String enc_message = URLEncoder.encode(new KSW_Enc(activity).encFnc(plainText), KSW_Value.getEncoding()).replace("+", "%20");
					loadUrl_op(callbackName, enc_message, options);
				}catch (KSW_Exception e){
					loadUrl_op("errChk", e.getMessage(), options);
				}catch (UnsupportedEncodingException e){
					loadUrl_op("errChk", Integer.toString(-4223), options);
				}

			}
		});
	}
	/**
	 *  Do encryption and pass a JSON result to the callback.
	 *
	 * @param encodedPlainText encoded plain text to enc.
	 * @param callbackName     function name of callback.
	 * @param options          options of client. (options is JSONObject format).
	 */
	@JavascriptInterface
	public void ENC_AOP(final String encodedPlainText, final String callbackName, final String options)
	{
		// Every outcome goes to callbackName, always followed by the escaped options. On success
		// the KSW_Json result holds the URL-encoded cipher text and code "1"; on failure it holds
		// an empty result and the error code.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					String plainText = URLDecoder.decode(encodedPlainText, KSW_Value.getEncoding());
					String enc_message = URLEncoder.encode(new KSW_Enc(activity).encFnc(plainText), KSW_Value.getEncoding()).replace("+", "%20");
					loadUrl_Aop(callbackName, enc_message, "", "1", "", options);
				}catch (KSW_Exception e){
					loadUrl_Aop(callbackName, "", "", e.getMessage(), "", options);
				}catch (UnsupportedEncodingException e){
					loadUrl_Aop(callbackName, "", "", Integer.toString(-4223), "", options);
				}
			}
		});
	}

	/**
	 *  Do decryption and pass the URL-encoded result to the callback.
	 *
	 * @param encodedEncData encoded encrypted data to dec.
	 * @param callbackName   function name of callback.
	 */
	@JavascriptInterface
	public void DEC(final String encodedEncData, final String callbackName)
	{
		// This mirrors ENC for decryption. The input is URL-decoded, decrypted by KSW_Dec,
		// URL-encoded with spaces as "%20" and sent to callbackName; errors go to errChk.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					String encData = URLDecoder.decode(encodedEncData, KSW_Value.getEncoding());
					String plainText = URLEncoder.encode(new KSW_Dec(activity).decFnc(encData), KSW_Value.getEncoding()).replace("+", "%20");
					loadUrl(callbackName, plainText);
				}catch (KSW_Exception e){
					loadUrl("errChk", e.getMessage());
				}catch (UnsupportedEncodingException e){
					loadUrl("errChk", Integer.toString(-4223));
				}
			}
		});
	}
	/**
	 * Do decryption and pass the result with the options to the callback.
	 *
	 * @param encodedEncData encoded encrypted data to dec.
	 * @param callbackName   function name of callback.
	 * @param options        options of client. (options is JSONObject format).
	 */
	@JavascriptInterface
	public void DEC_OP(final String encodedEncData, final String callbackName, final String options)
	{
		// This is the decryption counterpart of ENC_OP, and the options string is passed along to
		// the callback or to errChk.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					String encData = URLDecoder.decode(encodedEncData, KSW_Value.getEncoding());
					String result = URLEncoder.encode(new KSW_Dec(activity).decFnc(encData), KSW_Value.getEncoding()).replace("+", "%20");
					loadUrl_op(callbackName, result, options);
				}catch (KSW_Exception e){
					loadUrl_op("errChk",e.getMessage(), options);
				}catch (UnsupportedEncodingException e){
					loadUrl_op("errChk", Integer.toString(-4223), options);
				}
			}

		});
	}
	/**
	 *  Do decryption and pass a JSON result to the callback.
	 *
	 * @param encodedEncData encoded encrypted data to dec.
	 * @param callbackName   callback function name
	 * @param options the options
	 */
	@JavascriptInterface
	public void DEC_AOP(final String encodedEncData, final String callbackName, final String options)
	{
		// This is the decryption counterpart of ENC_AOP: success and failure both reach
		// callbackName as JSON together with the options.
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					String encData = URLDecoder.decode(encodedEncData, KSW_Value.getEncoding());
					String result = URLEncoder.encode(new KSW_Dec(activity).decFnc(encData), KSW_Value.getEncoding()).replace("+", "%20");
					loadUrl_Aop(callbackName, result, "", "1", "", options);
				}catch (KSW_Exception e){
					loadUrl_Aop(callbackName, "", "", e.getMessage(), "", options);
				}catch (UnsupportedEncodingException e){
					loadUrl_Aop(callbackName, "", "", Integer.toString(-4223), "", options);
				}
			}
		});
	}

	/**
	 * Do dec and return the result directly.
	 *
	 * @param encData encoded encrypted data to dec.
	 * @param enc     encoding.
	 * @param option  option.
	 * @return result JSON
	 */
	@JavascriptInterface
	public String DEC_SOP(String encData, String enc, String option)
	{
		// This decrypts synchronously with the same order of checks as ENC_SOP, except that an
		// empty encData gives -4218. The JSON is returned to the caller, so nothing is posted to
		// the UI thread and no callback is used.
		String result = "";
		if(encData == null || encData.equals(""))
			result = KSW_Json.makeJsonResult("", "", Integer.toString(-4218), "");
		else
		{
			if(enc == null || enc.equals(""))
				result = KSW_Json.makeJsonResult("", "", Integer.toString(-4224), "");
			else
			{
				if(option == null || option.equals(""))
					result = KSW_Json.makeJsonResult("", "", Integer.toString(-4225), "");
				else{
					final KSW_Dec dec = new KSW_Dec(activity);
					try{
						encData = URLDecoder.decode(encData, KSW_Value.getEncoding());
						String decData = URLEncoder.encode(dec.decFnc(encData), KSW_Value.getEncoding()).replace("+", "%20");
						result = KSW_Json.makeJsonResult(decData, "", "1", "");
					}catch (UnsupportedEncodingException e){
						result = KSW_Json.makeJsonResult("", "", Integer.toString(-4223), "");
					} catch (KSW_Exception e) {
						// Unlike ENC_SOP, a KSW_Exception message fills both the code field and
						// the message field of the JSON.
						result = KSW_Json.makeJsonResult("", "", e.getMessage(), e.getMessage());
					}
				}
			}
		}
		return result;
	}
	
	/**
	 *  cms signature.
	 *
	 * @param encodedPlainText encoded plain text to sign
	 * @param enc              encoding
	 * @param callbackName     callback function name
	 */
	@JavascriptInterface
	public void SIGN_CMS(final String encodedPlainText, final String enc, final String callbackName)
	{
		// This starts a natural-mode signing flow. The decoded text and request keys go into the
		// shared bundle, and the certificate list screen is started. The reply comes later through
		// onActivityResult, which sends the result to callbackName or the code to errChk.
		try
		{
			String plainText = URLDecoder.decode(encodedPlainText, KSW_Value.getEncoding());
			Intent intent = new Intent(activity, KSW_Activity_CertList.class);
			bundle.putString("CATEGORY", "sign");
			bundle.putString("FUNCTION", "cms");
			bundle.putString("RETURNTYPE", "natural");
			bundle.putString("PLAINTEXT", plainText);
			bundle.putString("ENCODING", enc);
			bundle.putString("CALLBACK_NAME", callbackName);
			// OPTIONS, CACHECERTFILTER and AUTOSIGN are reset so that values left in the shared
			// bundle by an earlier options call do not apply here. The static KSW_Filter values
			// are not changed by this method.
			bundle.putString("OPTIONS", "");
			bundle.putString("CACHECERTFILTER", "false");
			bundle.putString("AUTOSIGN", "false");
			intent.putExtra("BUNDLE", bundle);
			// Every screen is started with request code 0, and onActivityResult(Intent) takes no
			// code. The reply is therefore routed only by the CALLBACK_NAME and RETURNTYPE that
			// the result intent carries.
			activity.startActivityForResult(intent, 0);			
		}catch (UnsupportedEncodingException e){
			// If decoding fails, no screen is opened and -4223 goes to errChk.
			loadUrl("errChk", Integer.toString(-4223));
		}
	}

	/**
	 *   cms signature with options.
	 *
	 * @param encodedPlainText encoded plain text to sign
	 * @param enc              encoding
	 * @param callbackName     callback function name
	 * @param options          the options
	 */
	@JavascriptInterface
	public void SIGN_CMS_AOP(final String encodedPlainText, final String enc, final String callbackName, final String options)
	{
		// This starts an options-mode signing flow. setOptions fills OPTIONS, CACHECERTFILTER,
		// AUTOSIGN and the static filters from the options JSON before the screen is chosen. The
		// screen's reply comes back as a KSW_Json result with the options.
		try
		{
			String plainText = URLDecoder.decode(encodedPlainText, KSW_Value.getEncoding());
			Intent intent;
			bundle.putString("CATEGORY", "sign");
			bundle.putString("FUNCTION", "cms");
			bundle.putString("RETURNTYPE", "aop");
			bundle.putString("PLAINTEXT", plainText);
			bundle.putString("ENCODING", enc);
			bundle.putString("CALLBACK_NAME", callbackName);
			// setOptions must run before the AUTOSIGN check because it is what writes that key. On
			// every path it writes either "true" or "false".
			setOptions(options, bundle);
			// The auto-sign screen is used only when the options asked for it (autosign "3") and
			// KSW_AutoSignManager holds both a non-empty DN and a non-empty password; otherwise
			// the list screen opens. Example: {"autosign":"3"} with a stored DN and password opens
			// KSW_Activity_AutoSign. The same options after RESETCERTIFICATE open
			// KSW_Activity_CertList.
			if(bundle.getString("AUTOSIGN").equals("true"))
			{
				if(KSW_AutoSignManager.getDn() == null || KSW_AutoSignManager.getDn().equals("") || KSW_AutoSignManager.getPw() == null || KSW_AutoSignManager.getPw().equals(""))
					intent = new Intent(activity, KSW_Activity_CertList.class);
				else
					intent = new Intent(activity, KSW_Activity_AutoSign.class);
			}
			else
			{
				intent = new Intent(activity, KSW_Activity_CertList.class);
			}
			intent.putExtra("BUNDLE", bundle);
			activity.startActivityForResult(intent, 0);
			
		}catch(UnsupportedEncodingException e){
			// A decode failure is reported straight to the callback as JSON with -4223, and no
			// screen opens.
			loadUrl_Aop(callbackName, "", "", Integer.toString(-4223), "", options);
		}
	}

	/**
	 *  cms simple signature.
	 *
	 * @param encodedPlainText encoded plain text to sign
	 * @param enc              encoding
	 * @param callbackName     callback function name
	 */
	@JavascriptInterface
	public void SIGN_SIMPLE(final String encodedPlainText, final String enc, final String callbackName)
	{
		// This is the same as SIGN_CMS except that FUNCTION is "cmssimple".
		try
		{
			String plainText = URLDecoder.decode(encodedPlainText, KSW_Value.getEncoding());
			Intent intent = new Intent(activity, KSW_Activity_CertList.class);
			bundle.putString("CATEGORY", "sign");
			bundle.putString("FUNCTION", "cmssimple");
			bundle.putString("RETURNTYPE", "natural");
			bundle.putString("PLAINTEXT", plainText);
			bundle.putString("ENCODING", enc);
			bundle.putString("CALLBACK_NAME", callbackName);
			bundle.putString("OPTIONS", "");
			bundle.putString("CACHECERTFILTER", "false");
			bundle.putString("AUTOSIGN", "false");
			intent.putExtra("BUNDLE", bundle);
			activity.startActivityForResult(intent, 0);			
		}catch (UnsupportedEncodingException e){
			loadUrl("errChk", Integer.toString(-4223));
		}
	}

	/**
	 *   cms simple signature with options.
	 *
	 * @param encodedPlainText encoded plain text to sign.
	 * @param enc              encoding
	 * @param callbackName     callback function name
	 * @param options          the options
	 */
	@JavascriptInterface
	public void SIGN_SIMPLE_AOP(final String encodedPlainText, final String enc, final String callbackName, final String options)
	{
		// This is the same as SIGN_CMS_AOP, including the auto-sign choice, with FUNCTION set to
		// "cmssimple".
		try
		{
			String plainText = URLDecoder.decode(encodedPlainText, KSW_Value.getEncoding());
			Intent intent;
			bundle.putString("CATEGORY", "sign");
			bundle.putString("FUNCTION", "cmssimple");
			bundle.putString("RETURNTYPE", "aop");
			bundle.putString("PLAINTEXT", plainText);
			bundle.putString("ENCODING", enc);
			bundle.putString("CALLBACK_NAME", callbackName);
			setOptions(options, bundle);
			if(bundle.getString("AUTOSIGN").equals("true"))
			{
				if(KSW_AutoSignManager.getDn() == null || KSW_AutoSignManager.getDn().equals("") || KSW_AutoSignManager.getPw() == null || KSW_AutoSignManager.getPw().equals(""))
					intent = new Intent(activity, KSW_Activity_CertList.class);
				else
					intent = new Intent(activity, KSW_Activity_AutoSign.class);
			}
			else
			{
				intent = new Intent(activity, KSW_Activity_CertList.class);
			}
			intent.putExtra("BUNDLE", bundle);
			activity.startActivityForResult(intent, 0);
		}catch(UnsupportedEncodingException e){
			loadUrl_Aop(callbackName, "", "", Integer.toString(-4223), "", options);
		}
	}

	/** Starts the "koscom" signing flow. */
	@JavascriptInterface
	public void KOSCOM_FULL(String encodedPlainText, String enc, String callbackName)
	{
		// This natural-mode flow is identical to SIGN_CMS apart from its FUNCTION value.
		try
		{
			String plainText = URLDecoder.decode(encodedPlainText, KSW_Value.getEncoding());
			Intent intent = new Intent(activity, KSW_Activity_CertList.class);
			bundle.putString("CATEGORY", "sign");
			bundle.putString("FUNCTION", "koscom");
			bundle.putString("RETURNTYPE", "natural");
			bundle.putString("PLAINTEXT", plainText);
			bundle.putString("ENCODING", enc);
			bundle.putString("CALLBACK_NAME", callbackName);
			bundle.putString("OPTIONS", "");
			bundle.putString("CACHECERTFILTER", "false");
			bundle.putString("AUTOSIGN", "false");
			intent.putExtra("BUNDLE", bundle);
			activity.startActivityForResult(intent, 0);
		}catch (UnsupportedEncodingException e){
			loadUrl("errChk", Integer.toString(-4223));
		}
	}

	/**
	 * This is the options-mode variant of the method above. Its steps and screen choice match
	 * SIGN_CMS_AOP, and only FUNCTION differs.
	 */
	@JavascriptInterface
	public void KOSCOM_FULL_AOP(final String encodedPlainText, final String enc, final String callbackName, final String options)
	{
		try 
		{
			String plainText = URLDecoder.decode(encodedPlainText, KSW_Value.getEncoding());
			Intent intent;
			bundle.putString("CATEGORY", "sign");
			bundle.putString("FUNCTION", "koscom");
			bundle.putString("RETURNTYPE", "aop");
			bundle.putString("PLAINTEXT", plainText);
			bundle.putString("ENCODING", enc);
			bundle.putString("CALLBACK_NAME", callbackName);
			setOptions(options, bundle);
			if(bundle.getString("AUTOSIGN").equals("true"))
			{
				if(KSW_AutoSignManager.getDn() == null || KSW_AutoSignManager.getDn().equals("") || KSW_AutoSignManager.getPw() == null || KSW_AutoSignManager.getPw().equals(""))
					intent = new Intent(activity, KSW_Activity_CertList.class);
				else
					intent = new Intent(activity, KSW_Activity_AutoSign.class);
			}
			else
			{
				intent = new Intent(activity, KSW_Activity_CertList.class);
			}
			intent.putExtra("BUNDLE", bundle);
			activity.startActivityForResult(intent, 0);
		}catch (UnsupportedEncodingException e){
			loadUrl_Aop(callbackName, "", "", Integer.toString(-4223), "", options);
		}
	}

	/**
	 * This natural-mode flow is built like SIGN_SIMPLE and differs only in its FUNCTION value.
	 */
	@JavascriptInterface
	public void KOSCOM_SIMPLE(final String encodedPlainText, final String enc, final String callbackName)
	{
		try
		{
			String plainText = URLDecoder.decode(encodedPlainText, KSW_Value.getEncoding());
			Intent intent = new Intent(activity, KSW_Activity_CertList.class);
			bundle.putString("CATEGORY", "sign");
			bundle.putString("FUNCTION", "koscomsimple");
			bundle.putString("RETURNTYPE", "natural");
			bundle.putString("PLAINTEXT", plainText);
			bundle.putString("ENCODING", enc);
			bundle.putString("CALLBACK_NAME", callbackName);
			bundle.putString("OPTIONS", "");
			bundle.putString("CACHECERTFILTER", "false");
			bundle.putString("AUTOSIGN", "false");			
			intent.putExtra("BUNDLE", bundle);
			activity.startActivityForResult(intent, 0);
		}catch (UnsupportedEncodingException e){
			loadUrl("errChk", Integer.toString(-4223));
		}
	}

	/**
	 * This is the options-mode variant of the method above, with the same shape as SIGN_SIMPLE_AOP
	 * and its own FUNCTION value.
	 */
	@JavascriptInterface
	public void KOSCOM_SIMPLE_AOP(final String encodedPlainText, final String enc, final String callbackName, final String options)
	{
		try
		{
			String plainText = URLDecoder.decode(encodedPlainText, KSW_Value.getEncoding());
			Intent intent;
			bundle.putString("CATEGORY", "sign");
			bundle.putString("FUNCTION", "koscomsimple");
			bundle.putString("RETURNTYPE", "aop");
			bundle.putString("PLAINTEXT", plainText);
			bundle.putString("ENCODING", enc);
			bundle.putString("CALLBACK_NAME", callbackName);
			setOptions(options, bundle);
			if(bundle.getString("AUTOSIGN").equals("true"))
			{
				if(KSW_AutoSignManager.getDn() == null || KSW_AutoSignManager.getDn().equals("") || KSW_AutoSignManager.getPw() == null || KSW_AutoSignManager.getPw().equals(""))
					intent = new Intent(activity, KSW_Activity_CertList.class);
				else
					intent = new Intent(activity, KSW_Activity_AutoSign.class);
			}
			else
			{
				intent = new Intent(activity, KSW_Activity_CertList.class);
			}
			intent.putExtra("BUNDLE", bundle);
			activity.startActivityForResult(intent, 0);
		}catch (UnsupportedEncodingException e){
			loadUrl_Aop(callbackName, "", "", Integer.toString(-4223), "", options);
		}
	}

	/**
	 * Evid1.
	 *
	 * @param encodedPlainText encoded plain text to sign.
	 * @param enc              encoding
	 * @param callbackName     callback function name
	 * @param serverCert       server certificate
	 * @param idn              identification number
	 */
	@JavascriptInterface
	public void EVID1(String encodedPlainText, String enc, String callbackName, String serverCert, String idn)
	{
		// This is a util-category flow. Besides the decoded plain text, it stores serverCert and
		// idn in the bundle as received, without URL decoding.
		try
		{
			String plainText = URLDecoder.decode(encodedPlainText, KSW_Value.getEncoding());
			Intent intent = new Intent(activity, KSW_Activity_CertList.class);
			bundle.putString("CATEGORY", "util");
			bundle.putString("FUNCTION", "evid1");
			bundle.putString("RETURNTYPE", "natural");
			bundle.putString("PLAINTEXT", plainText);
			bundle.putString("ENCODING", enc);
			bundle.putString("CALLBACK_NAME", callbackName);
			bundle.putString("SERVERCERT", serverCert);
			bundle.putString("IDN", idn);
			bundle.putString("OPTIONS", "");
			bundle.putString("CACHECERTFILTER", "false");
			bundle.putString("AUTOSIGN", "false");
			intent.putExtra("BUNDLE", bundle);
			activity.startActivityForResult(intent, 0);
			
		}catch (UnsupportedEncodingException e){
			loadUrl("errChk", Integer.toString(-4223));
		}
	}

	/**
	 * Evid1 with options.
	 *
	 * @param encodedPlainText encoded plain text to sign
	 * @param enc              encoding
	 * @param callbackName     callback function name
	 * @param serverCert       server certificate
	 * @param idn              identification number
	 * @param options          the options
	 */
	@JavascriptInterface
	public void EVID1_AOP(final String encodedPlainText, final String enc, final String callbackName, final String serverCert, final String idn, final String options)
	{
		// This is the options-mode form of EVID1. SERVERCERT and IDN are stored as received, and
		// the screen choice follows SIGN_CMS_AOP.
		try
		{
			String plainText = URLDecoder.decode(encodedPlainText, KSW_Value.getEncoding());
			Intent intent;
			bundle.putString("CATEGORY", "util");
			bundle.putString("FUNCTION", "evid1");
			bundle.putString("RETURNTYPE", "aop");
			bundle.putString("PLAINTEXT", plainText);
			bundle.putString("ENCODING", enc);
			bundle.putString("CALLBACK_NAME", callbackName);
			bundle.putString("SERVERCERT", serverCert);
			bundle.putString("IDN", idn);
			setOptions(options, bundle);
			if(bundle.getString("AUTOSIGN").equals("true"))
			{
				if(KSW_AutoSignManager.getDn() == null || KSW_AutoSignManager.getDn().equals("") || KSW_AutoSignManager.getPw() == null || KSW_AutoSignManager.getPw().equals(""))
					intent = new Intent(activity, KSW_Activity_CertList.class);
				else
					intent = new Intent(activity, KSW_Activity_AutoSign.class);
			}
			else
			{
				intent = new Intent(activity, KSW_Activity_CertList.class);
			}
			intent.putExtra("BUNDLE", bundle);
			activity.startActivityForResult(intent, 0);
		}catch (UnsupportedEncodingException e){
				loadUrl_Aop(callbackName, "", "", Integer.toString(-4223), "", options);
		}
	}

	/** Evid2.  */
	@JavascriptInterface
	public void EVID2(String encodedPlainText, String enc, String callbackName, String serverCert)
	{
		// This works like EVID1 without IDN. An IDN left in the shared bundle by an earlier EVID1
		// call is not removed.
		try
		{
			String plainText = URLDecoder.decode(encodedPlainText, KSW_Value.getEncoding());
			Intent intent = new Intent(activity, KSW_Activity_CertList.class);
			bundle.putString("CATEGORY", "util");
			bundle.putString("FUNCTION", "evid2");
			bundle.putString("RETURNTYPE", "natural");
			bundle.putString("PLAINTEXT", plainText);
			bundle.putString("ENCODING", enc);
			bundle.putString("CALLBACK_NAME", callbackName);
			bundle.putString("SERVERCERT", serverCert);
			bundle.putString("OPTIONS", "");
			bundle.putString("CACHECERTFILTER", "false");
			bundle.putString("AUTOSIGN", "false");
			intent.putExtra("BUNDLE", bundle);
			activity.startActivityForResult(intent, 0);
		}catch (UnsupportedEncodingException e){
			loadUrl("errChk", Integer.toString(-4223));
		}
	}

	/**
	 * This is the options-mode form of EVID2, built like EVID1_AOP without IDN.
	 */
	@JavascriptInterface
	public void EVID2_AOP(final String encodedPlainText, final String enc, final String callbackName, final String serverCert, final String options)
	{
		try
		{
			String plainText = URLDecoder.decode(encodedPlainText, KSW_Value.getEncoding());
			Intent intent;
			bundle.putString("CATEGORY", "util");
			bundle.putString("FUNCTION", "evid2");
			bundle.putString("RETURNTYPE", "aop");
			bundle.putString("PLAINTEXT", plainText);
			bundle.putString("ENCODING", enc);
			bundle.putString("CALLBACK_NAME", callbackName);
			bundle.putString("SERVERCERT", serverCert);
			setOptions(options, bundle);
			if(bundle.getString("AUTOSIGN").equals("true"))
			{
				if(KSW_AutoSignManager.getDn() == null || KSW_AutoSignManager.getDn().equals("") || KSW_AutoSignManager.getPw() == null || KSW_AutoSignManager.getPw().equals(""))
					intent = new Intent(activity, KSW_Activity_CertList.class);
				else
					intent = new Intent(activity, KSW_Activity_AutoSign.class);
			}
			else
			{
				intent = new Intent(activity, KSW_Activity_CertList.class);
			}
			intent.putExtra("BUNDLE", bundle);
			activity.startActivityForResult(intent, 0);
		}catch (UnsupportedEncodingException e){
			loadUrl_Aop(callbackName, "", "", Integer.toString(-4223), "", options);
		}
	}

	/** KSB 본인서명 */
	@JavascriptInterface
	public void KSBVID(String encodedPlainText, String enc, String callbackName)
	{
		// The intent is built before decoding, so it exists even when decoding fails. It is only
		// started when decoding succeeds.
		Intent intent = new Intent(activity, KSW_Activity_CertList.class);
		try
		{
			String plainText = URLDecoder.decode(encodedPlainText, KSW_Value.getEncoding());
			bundle.putString("CATEGORY", "util");
			bundle.putString("FUNCTION", "ksbvid2");
			bundle.putString("RETURNTYPE", "natural");
			bundle.putString("PLAINTEXT", plainText);
			bundle.putString("ENCODING", enc);
			bundle.putString("CALLBACK_NAME", callbackName);
			bundle.putString("OPTIONS", "");
			bundle.putString("CACHECERTFILTER", "false");
			bundle.putString("AUTOSIGN", "false");
			intent.putExtra("BUNDLE", bundle);
			activity.startActivityForResult(intent, 0);
		}catch (UnsupportedEncodingException e){
				loadUrl("errChk", Integer.toString(-4223));
		}
	}

	@JavascriptInterface
	public void KSBVID_AOP(final String encodedPlainText, final String enc, final String callbackName, final String options)
	{
		// This is the options-mode variant of KSBVID. It uses the same FUNCTION value and the
		// auto-sign choice of SIGN_CMS_AOP.
		try
		{
			String plainText = URLDecoder.decode(encodedPlainText, KSW_Value.getEncoding());
			Intent intent;
			bundle.putString("CATEGORY", "util");
			bundle.putString("FUNCTION", "ksbvid2");
			bundle.putString("RETURNTYPE", "aop");
			bundle.putString("PLAINTEXT", plainText);
			bundle.putString("ENCODING", enc);
			bundle.putString("CALLBACK_NAME", callbackName);
			setOptions(options, bundle);
			if(bundle.getString("AUTOSIGN").equals("true"))
			{
				if(KSW_AutoSignManager.getDn() == null || KSW_AutoSignManager.getDn().equals("") || KSW_AutoSignManager.getPw() == null || KSW_AutoSignManager.getPw().equals(""))
					intent = new Intent(activity, KSW_Activity_CertList.class);
				else
					intent = new Intent(activity, KSW_Activity_AutoSign.class);
			}
			else
			{
				intent = new Intent(activity, KSW_Activity_CertList.class);
			}
			intent.putExtra("BUNDLE", bundle);
			activity.startActivityForResult(intent, 0);
		}catch (UnsupportedEncodingException e){
			loadUrl_Aop(callbackName, "", "", Integer.toString(-4223), "", options);
		}
	}

	@JavascriptInterface
	public void RESETCERTIFICATE()
	{
		// Clearing the stored DN and password makes every later autosign request fall back to the
		// list screen until they are set again. Both certificate filters are also emptied.
		KSW_AutoSignManager.setDn("");
		KSW_AutoSignManager.setPw("");
		KSW_Filter.setIssuerCertFilter("");
		KSW_Filter.setPolicyOidCertFilter("");
	}

	/* Certificate 내보내기 */
	@JavascriptInterface
	public void ICRS_EXPORT(String address, String port, final String encodedTitle)
	{

		// This opens the export screen with RETURNTYPE "none". address and port are passed to the
		// screen unchanged.
		bundle.putString("CATEGORY", "certcopy");
		bundle.putString("FUNCTION", "icrs_export");
		bundle.putString("RETURNTYPE", "none");
		bundle.putString("ADDRESS", address);
		bundle.putString("PORT", port);
		String title = "";
		try
		{
			// The title is always decoded as UTF-8, not with KSW_Value.getEncoding() as the other
			// methods do.
			title = URLDecoder.decode(encodedTitle, "UTF-8");
			// Order matters here: "@&#10;" becomes a newline before the last step removes every
			// remaining '@'. Reversed, the marker would survive as "&#10;". Example:
			// "a@&#10;b&gt;c" becomes "a", newline, "b>c".
			bundle.putString("HELP", title.replaceAll("@&#10;", "\n").replaceAll("&gt;", ">").replaceAll("&quot;", "\"").replaceAll("&#034;", "\"").replaceAll("@", ""));
		}catch (UnsupportedEncodingException e1) {
			// On decode failure, a fixed text is stored under ADD_HELP, a different key from HELP,
			// so HELP keeps whatever the shared bundle already held.
			bundle.putString("ADD_HELP", "예외발생");
		}
		bundle.putString("OPTIONS", "");
		bundle.putString("CACHECERTFILTER", "false");
		bundle.putString("AUTOSIGN", "false");
		Intent intent = new Intent(activity, KSW_Activity_CertList.class);
		intent.putExtra("BUNDLE", bundle);	
		// The screen is started with startActivity and not startActivityForResult, so no result
		// comes back for onActivityResult to route.
		activity.startActivity(intent);
	}
	/* Certificate 내부로 등록 */
	@JavascriptInterface
	public void ICRS_IMPORT(String address, String port, final String encodedTitle)
	{
		// This is the import counterpart of ICRS_EXPORT, with the same HELP clean-up. It starts
		// KSW_Activity_ICRSImportCert for a result, and onActivityResult sends nothing for any
		// result intent carrying RETURNTYPE "none".
		bundle.putString("CATEGORY", "certcopy");
		bundle.putString("FUNCTION", "icrs_import");
		bundle.putString("RETURNTYPE", "none");
		bundle.putString("ADDRESS", address);
		bundle.putString("PORT", port);
		String title = "";
		try
		{
			title = URLDecoder.decode(encodedTitle, "UTF-8");
			bundle.putString("HELP", title.replaceAll("@&#10;", "\n").replaceAll("&gt;", ">").replaceAll("&quot;", "\"").replaceAll("&#034;", "\"").replaceAll("@", ""));
		}catch (UnsupportedEncodingException e){
			bundle.putString("ADD_HELP", "예외발생");
		}
		bundle.putString("OPTIONS", "");
		bundle.putString("CACHECERTFILTER", "false");
		bundle.putString("AUTOSIGN", "false");
		Intent intent = new Intent(activity, KSW_Activity_ICRSImportCert.class);
		intent.putExtra("BUNDLE", bundle);
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * Certificate management.
	 */
	@JavascriptInterface
	public void MANAGE_CERT()
	{
		// In management mode, both filters are emptied before the list opens. FUNCTION is not
		// written, so that key keeps the value of the last flow that set it in the shared bundle.
		KSW_Filter.setIssuerCertFilter("");
		KSW_Filter.setPolicyOidCertFilter("");
		Intent intent = new Intent(activity, KSW_Activity_CertList.class);
		bundle.putString("CATEGORY", "manage");
		bundle.putString("RETURNTYPE", "none");
		bundle.putString("OPTIONS", "");
		bundle.putString("CACHECERTFILTER", "false");
		bundle.putString("AUTOSIGN", "false");
		intent.putExtra("BUNDLE", bundle);
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * Cert number.
	 *
	 * @param callbackName the callback name
	 * @throws KSException KSException
	 */
	@JavascriptInterface
	public void CERT_COUNT(final String callbackName) throws KSException
	{
		// The count is taken with both filters emptied, on the calling bridge thread; only the
		// callback is posted to the UI thread. A KSException from loading the list is thrown out
		// of this method, and then no callback is made.
		KSW_Filter.setIssuerCertFilter("");
		KSW_Filter.setPolicyOidCertFilter("");
		// The count is computed before posting so that the Runnable captures a final value.
		// Example: three certificates give the string "3".
		final String cnt = Integer.toString(KSW_CertificateListLoader.getInstance().getCertificateList(activity).size());
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				loadUrl(callbackName, cnt);
			}
		});
	}

	/**
	 * Cert number (for Aop).
	 *
	 * @param callbackName the function name
	 * @param options      options
	 * @throws KSException ksexception
	 */
	@JavascriptInterface
	public void CERT_COUNT(final String callbackName, final String options) throws KSException
	{
		// This options-mode count empties the filters as the other overload does. The count is
		// sent in the resultCode field of the JSON, with empty result, cert and message fields.
		KSW_Filter.setIssuerCertFilter("");
		KSW_Filter.setPolicyOidCertFilter("");
		final String cnt = Integer.toString(KSW_CertificateListLoader.getInstance().getCertificateList(activity).size());
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Example: two certificates produce a JSON whose resultCode is "2", followed by
				// the escaped options.
				loadUrl_Aop(callbackName, "", "", cnt, "", options);
			}
		});
	}

	/**
	 * Hands a screen's result (RESULT, CALLBACK_NAME, RETURNTYPE, OPTIONS) to the page's callback:
	 * "natural" as the plain result, or its code to errChk; "aop" as the JSON with the options.
	 *
	 * @param data the result intent of a screen started above
	 */
	public void onActivityResult(Intent data)
	{
		// Both routing values come from the result intent, not from the shared bundle.
		String callbackName = data.getStringExtra("CALLBACK_NAME");
		String returnType = data.getStringExtra("RETURNTYPE");
		try
		{
			// optString yields "" for a missing key, so absent fields become empty strings. A
			// RESULT that is not valid JSON is only logged, and no callback runs. Natural-mode
			// examples: {"resultCode":"1","result":"abc"} calls callbackName('abc'), and
			// {"resultCode":"7"} calls errChk('7').
			JSONObject r = new JSONObject(data.getStringExtra("RESULT"));
			// Any RETURNTYPE other than "natural" and "none", including a missing one, is handled
			// like "aop". The result, cert, code and message are packed by KSW_Json, and OPTIONS
			// from the intent is appended.
			if("natural".equals(returnType))
			{
				if("1".equals(r.optString("resultCode")))
					loadUrl(callbackName, r.optString("result"));
				else
					loadUrl("errChk", r.optString("resultCode"));
			}
			else if(!"none".equals(returnType))
				loadUrl_Aop(callbackName, r.optString("result"), r.optString("cert"), r.optString("resultCode"), r.optString("resultMsg"), data.getStringExtra("OPTIONS"));
		}catch (JSONException e){
			Log.e("KSW", e.getMessage());
		}
	}
	
	
	/**
	 * Options.
	 *
	 * @param options value of options(JSONObject)
	 * @param bundle  bundle
	 */
	private void setOptions(String options, Bundle bundle)
	{
		// OPTIONS keeps the raw string even when it is not valid JSON. If parsing fails, both
		// flags become "false" and both static filters are emptied, so nothing from an earlier
		// call survives.
		bundle.putString("OPTIONS", options);
		JSONObject obj = null;
		boolean didReachHere = false;

		try
		{
			obj = new JSONObject(options);
			didReachHere = true;
		}catch (JSONException e){
			bundle.putString("CACHECERTFILTER", "false");
			bundle.putString("AUTOSIGN", "false");
			KSW_Filter.setIssuerCertFilter("");
			KSW_Filter.setPolicyOidCertFilter("");
		}

		if(didReachHere)
		{
			// cacheCertFilter ends as "false" only for the exact text "false"; a missing, empty or
			// any other value gives "true". Example: both {"cacheCertFilter":"no"} and {} give
			// "true".
			String cacheCertFilter = "true";
			try	{
				cacheCertFilter = obj.getString("cacheCertFilter");
				if(cacheCertFilter != null && !cacheCertFilter.equals(""))
				{
					if(cacheCertFilter.equals("true"))
						cacheCertFilter = "true";
					else if(cacheCertFilter.equals("false"))
						cacheCertFilter = "false";
					else
						cacheCertFilter = "true";
				}
				else
					cacheCertFilter = "true";
			}catch (JSONException e){
				cacheCertFilter = "true";
			}

			// autosign becomes "true" only for the exact text "3"; "1", "true", empty or missing
			// all give "false". Example: {"autosign":"3"} sets AUTOSIGN to "true".
			String autosign = "false";
			try{
				autosign = obj.getString("autosign");
				if(autosign != null && !autosign.equals(""))
				{
					if(autosign.equals("3"))
						autosign = "true";
					else
						autosign = "false";
				}
				else
					autosign = "false";
			}catch (JSONException e) {
				autosign = "false";
			}

			bundle.putString("CACHECERTFILTER", cacheCertFilter);
			bundle.putString("AUTOSIGN", autosign);

			// The filters are static in KSW_Filter, not stored in the bundle, so they apply to
			// every later certificate list until they are reset. A missing or empty key clears the
			// filter instead of keeping the earlier one.
			try{
				String issuerCertFilter = obj.getString("issuerCertFilter");
				if(issuerCertFilter == null || issuerCertFilter.equals(""))
					KSW_Filter.setIssuerCertFilter("");
				else
					KSW_Filter.setIssuerCertFilter(issuerCertFilter);
			}catch (JSONException e){
				KSW_Filter.setIssuerCertFilter("");
			}

			try{
				String policyOidCertFilter = obj.getString("policyOidCertFilter");
				if(policyOidCertFilter == null || policyOidCertFilter.equals(""))
					KSW_Filter.setPolicyOidCertFilter("");
				else
					KSW_Filter.setPolicyOidCertFilter(policyOidCertFilter);
			}catch (JSONException e){
				KSW_Filter.setPolicyOidCertFilter("");
			}
		}
	}
	
	/**
	 *  loadUrl.
	 *
	 * @param callbackName callback function name
	 * @param msg          파라미터
	 */
	private void loadUrl(String callbackName, String msg)
	{
		// A name that fails isCallbackName is logged and dropped, so the page gets no reply at
		// all, not even through errChk. Example: loadUrl("app.done", "x%20y") loads
		// javascript:app.done('x%20y').
		if(!isCallbackName(callbackName))
		{
			Log.e("KSW", "invalid callback name");
			return;
		}
		try
		{
			webView.loadUrl("javascript:"+callbackName+"('"+ msg+"')");
		}catch (Exception e)	{
			Log.e("KSW", e.getMessage());
		}
	}
	
	/**
	 *  loadUrl (Include Options).
	 *
	 * @param callbackName callback function name
	 * @param msg          the msg
	 * @param options      the options
	 */
	private void loadUrl_op(String callbackName, String msg, String options)
	{
		if(!isCallbackName(callbackName))
		{
			Log.e("KSW", "invalid callback name");
			return;
		}
		try
		{
			// The page-supplied options are escaped with jsString so that quotes or line breaks in
			// them cannot end the second string literal early. Example: options {'k':1} is written
			// as {\x27k\x27:1}.
			webView.loadUrl("javascript:"+callbackName+"('"+msg+"','"+jsString(options)+"')");
		}catch (Exception e){
			Log.e("KSW", e.getMessage());
		}
	}
	
	/**
	 * loadUrl (For Aop).
	 *
	 * @param callbackName callback function name
	 * @param result       The result
	 * @param cert         The cert
	 * @param resultCode   The result code
	 * @param resultMsg    The result msg
	 * @param options      the options
	 */
	private void loadUrl_Aop(String callbackName, String result, String cert, String resultCode ,String resultMsg, String options)
	{
		if(!isCallbackName(callbackName))
		{
			Log.e("KSW", "invalid callback name");
			return;
		}
		try
		{
			// makeJsonResult packs the four fields into one string, which becomes the first
			// argument, and the escaped options follow as the second. Example:
			// ("cb","","","1","","") loads javascript:cb('<json with resultCode 1>','').
			String mess= KSW_Json.makeJsonResult(result, cert, resultCode, resultMsg);
			webView.loadUrl("javascript:"+callbackName+"('"+mess+"','"+jsString(options)+"')");
		}catch (Exception e){
			Log.e("KSW", e.getMessage());
		}
	}

	/**
	 * Checks that the callback name is a function name or a dotted path to one.
	 *
	 * @param callbackName callback function name
	 * @return true if the name has that form
	 */
	private static boolean isCallbackName(String callbackName)
	{
		// Null fails, and matches() requires the whole name to fit the pattern. Examples: "cb",
		// "app.onDone" and "$x" pass, while "1cb", "cb()" and "a..b" fail.
		return callbackName != null && CALLBACK_NAME.matcher(callbackName).matches();
	}

	/**
	 * Escapes a value for use inside a single-quoted JavaScript string literal.
	 *
	 * @param value the value
	 * @return the escaped value
	 */
	private static String jsString(String value)
	{
		// String.valueOf turns null into the text "null", so a null options argument reaches the
		// page as 'null'.
		String s = String.valueOf(value);
		// The initial capacity is the input length, and the builder grows as escapes add
		// characters.
		StringBuilder sb = new StringBuilder(s.length());
		for(int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch(c)
			{
				// Backslash and quote are written as \x5c and \x27 so they cannot break the
				// literal. '%' is written as \x25 so no percent sequence remains in the URL text,
				// while the JavaScript value stays the same. Example: "it's 5%" becomes it\x27s
				// 5\x25.
				case '\\': sb.append("\\x5c"); break;
				case '\'': sb.append("\\x27"); break;
				case '%': sb.append("\\x25"); break;
				// Raw line terminators, including U+2028 and U+2029, are replaced by escapes
				// because a single-quoted literal may not span lines.
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\u2028': sb.append("\\u2028"); break;
				case '\u2029': sb.append("\\u2029"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
