/*
 * Turns calls from a WebView's JavaScript into work for the cipher and signing layer. ENC_SOP and
 * DEC_SOP encrypt or decrypt right away and return a JSON string. Most other methods fill one
 * shared Bundle with CATEGORY, FUNCTION, RETURNTYPE, a URL-decoded payload and caller options,
 * then wrap it under the "BUNDLE" extra in an Intent for a certificate-list, auto-sign, cipher or
 * import activity. setOptions turns an options JSON string into CACHECERTFILTER and AUTOSIGN flags
 * and writes issuer and policy filters through static KSW_Filter calls, which other methods reset.
 * The server certificate, SID and auto-sign credentials are set and read through static calls on
 * KSW_EncDecManager and KSW_AutoSignManager.
 */
package com.dalleria.kswireless2.javascript;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.selvetra.ks.KSBase64;
import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSPem;
import com.dalleria.kswireless2.Exception.KSW_Exception;
import com.dalleria.kswireless2.activity.KSW_Activity_AutoSign;
import com.dalleria.kswireless2.activity.KSW_Activity_CertList;
import com.dalleria.kswireless2.activity.KSW_Activity_Dec;
import com.dalleria.kswireless2.activity.KSW_Activity_Enc;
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
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most public methods check their arguments before doing anything and report the first failing one
 * as a KSW_Exception with a negative code. In those methods, a failure to URL-decode with the
 * configured encoding becomes code -4223.
 */
public final class KSW_JS_Extention_Intent {

	WebView webView;
	/**
	 * Every Intent-building method writes into this same instance, so keys from an earlier call
	 * remain unless a later call overwrites them. For example, after EVID1 stores SERVERCERT and
	 * IDN, a later SIGN_CMS still carries both keys. After DEC_AOP, ENC_DATA stays beside any
	 * later PLAINTEXT.
	 */
	Bundle bundle = null;
	/**
	 * Used as the source for every Intent and passed to KSW_Enc, KSW_Dec and the certificate
	 * loader.
	 */
	Context context;

	//***************************************************************************************
	// public function
	//***************************************************************************************
	public KSW_JS_Extention_Intent(Context context, WebView view, Bundle bundle){
		this.webView = view;
		this.bundle = bundle;
		this.context = context;
	}

	/******************************************************************************************
	 * SOP 암호화 함수
	 * @param data	암호화 할 데이터
	 * @param callbackName	콜백함수명
	 * @param options	옵션
	 * @return	암호화 결과 JSON 문자열
	 * @throws KSW_Exception
	 ******************************************************************************************/
	public String ENC_SOP(String data, String callbackName, String options) throws KSW_Exception{
		// The checks run in a fixed order, so with data and options both empty the caller gets
		// -4220, not -4225. callbackName and options are only checked; the synchronous path does
		// not use them.
		if(data == null ||data.equals("")){
			throw new KSW_Exception(-4220);
		}else if(callbackName == null||callbackName.equals("")){
			throw new KSW_Exception(-4224);
		}else if(options == null ||options.equals("")){
			throw new KSW_Exception(-4225);
		}

		String returnVal = null;
		try{
			KSW_Enc enc = new KSW_Enc(context);
			// The input arrives percent-encoded and is decoded with KSW_Value.getEncoding() before
			// encFnc sees it.
			String firstRet = enc.encFnc(URLDecoder.decode(data, KSW_Value.getEncoding()));
			// URLEncoder writes spaces as '+', so they are rewritten as '%20'. For example, "a b"
			// becomes "a+b" and then "a%20b", which reads back as a space even under
			// percent-decoding that does not treat '+' as a space. Literal plus signs were already
			// encoded as "%2B", so the replace only touches spaces.
			returnVal = URLEncoder.encode(firstRet,KSW_Value.getEncoding()).replace("+", "%20");
			// The encoded text is the first argument of makeJsonResult, and the other three
			// arguments are fixed to "", "1" and "".
			returnVal = KSW_Json.makeJsonResult(returnVal, "", "1", "");

		}catch(UnsupportedEncodingException use){
			throw new KSW_Exception(-4223);
		}

		return returnVal;
	}

	/**
	 * Instead of encrypting here, stores the decoded plaintext and the callback details in the
	 * shared bundle and returns an Intent for KSW_Activity_Enc. Starting the Intent is left to the
	 * caller. Validation and error codes match ENC_SOP.
	 */
	public Intent ENC_AOP(String data, String callbackName, String options) throws KSW_Exception{
		if(data == null ||data.equals("")){
			throw new KSW_Exception(-4220);
		}else if(callbackName == null||callbackName.equals("")){
			throw new KSW_Exception(-4224);
		}else if(options == null ||options.equals("")){
			throw new KSW_Exception(-4225);
		}
		Intent intent = null;

		try{
			data = URLDecoder.decode(data, KSW_Value.getEncoding());
			// PLAINTEXT holds the decoded text while OPTIONS keeps the raw string. The options are
			// not passed through setOptions here, so KSW_Filter and the AUTOSIGN key are left
			// untouched.
			bundle.putString("PLAINTEXT", data);
			bundle.putString("CATEGORY", "cipher");
			bundle.putString("RETURNTYPE", "aop");
			bundle.putString("CALLBACK_NAME", callbackName);
			bundle.putString("OPTIONS", options);

			intent = new Intent(context, KSW_Activity_Enc.class);
			intent.putExtra("BUNDLE", bundle);

		}catch(UnsupportedEncodingException use){
			throw new KSW_Exception(-4223);
		}

		return intent;
	}

	/**
	 * Mirrors ENC_SOP but goes through KSW_Dec.decFnc, and null or empty data reports -4218
	 * instead of -4220. The decrypted text then goes through the same URL-encoding, the '+' to
	 * '%20' rewrite and the JSON wrapping.
	 */
	public String DEC_SOP(String data, String callbackName, String options) throws KSW_Exception{
		if(data == null || data.equals("")){
			throw new KSW_Exception(-4218);
		}else if(callbackName == null || callbackName.equals("")){
			throw new KSW_Exception(-4224);
		}else if(options == null || options.equals("")){
			throw new KSW_Exception(-4225);
		}
		String returnVal = null;
		KSW_Dec dec = new KSW_Dec(context);

		try {
			String firstRet = dec.decFnc(URLDecoder.decode(data, KSW_Value.getEncoding()));

			returnVal = URLEncoder.encode(firstRet, KSW_Value.getEncoding()).replace("+", "%20");

			returnVal = KSW_Json.makeJsonResult(returnVal, "", "1", "");
		} catch (UnsupportedEncodingException e) {
			throw new KSW_Exception(-4223);
		}

		return returnVal;
	}

	/**
	 * Builds an Intent for KSW_Activity_Dec. The decoded input goes under ENC_DATA rather than
	 * PLAINTEXT, so a PLAINTEXT left in the shared bundle by an earlier call is still present.
	 */
	public Intent DEC_AOP(String data, String callbackName, String options) throws KSW_Exception{
		if(data == null || data.equals("")){
			throw new KSW_Exception(-4218);
		}else if(callbackName == null || callbackName.equals("")){
			throw new KSW_Exception(-4224);
		}else if(options == null || options.equals("")){
			throw new KSW_Exception(-4225);
		}

		Intent intent = null;

		try{
			data = URLDecoder.decode(data, KSW_Value.getEncoding());
			bundle.putString("ENC_DATA", data);
			bundle.putString("CATEGORY", "cipher");
			bundle.putString("RETURNTYPE", "aop");
			bundle.putString("CALLBACK_NAME", callbackName);
			bundle.putString("OPTIONS", options);

			intent = new Intent(context, KSW_Activity_Dec.class);
			intent.putExtra("BUNDLE", bundle);

		}catch(UnsupportedEncodingException use){
			throw new KSW_Exception(-4223);
		}

		return intent;
	}

	/**
	 * Takes a percent-encoded certificate, decodes it with KSPem and stores the Base64 form of the
	 * resulting bytes through KSW_EncDecManager.setSERVERCERT. Each stage has its own code: URL
	 * decoding gives -4223, KSPem.decode gives -4217 and Base64 encoding gives -4031. Nothing is
	 * stored unless all three succeed. A null or empty argument gives -4001.
	 */
	public void SET_CERT(String serverCert) throws KSW_Exception{
		if(serverCert == null || serverCert.equals("")){
			throw new KSW_Exception(-4001);
		}else{
			String decserverCert = null;
			try {
				decserverCert = URLDecoder.decode(serverCert, KSW_Value.getEncoding());
			} catch (UnsupportedEncodingException e) {
				throw new KSW_Exception(-4223);
			}

			byte[] der = null;

			try {
				der = KSPem.decode(decserverCert);
			} catch (KSException e) {
				throw new KSW_Exception(-4217);
			}

			String b64Cert = null;

			try {
				b64Cert = new String(KSBase64.encode(der));
			} catch (KSException e) {
				throw new KSW_Exception(-4031);
			}

			KSW_EncDecManager.setSERVERCERT(b64Cert);
		}
	}

	/**
	 * Stores idn as the SID first and only then validates the value read back through getSID. A
	 * null, empty or wrong-length value is therefore already set when the exception is thrown. A
	 * valid SID has exactly 20 characters. For example, a 19-character value gives -4215 and an
	 * empty one gives -4002.
	 */
	public void SET_SID(String idn) throws KSW_Exception{
		KSW_EncDecDB.getInstance();
		KSW_EncDecManager.setSID(idn);
		if(KSW_EncDecManager.getSID() == null||KSW_EncDecManager.getSID().equals("")){
			//SID 체크
			throw new KSW_Exception(-4002);
		}
		if(KSW_EncDecManager.getSID().length() != 20){
			//길이 비교
			throw new KSW_Exception(-4215);
		}
		KSW_EncDecManager.getSID().length();
	}

	public void DELETE_SID(String key) throws KSW_Exception{
		KSW_EncDecDB edb = KSW_EncDecDB.getInstance();
		// A null key throws NullPointerException here. A non-empty key removes only that entry,
		// while an empty key clears every stored value.
		if(!key.equals("")){
			// sid가 있는 경우
			edb.deleteValue(key);
		}else{
			// sid가 없는 경우
			edb.deleteAllValue();
		}
	}

	/**
	 * Builds a natural-return CMS signing request for the certificate list. filterCert may be
	 * empty because nullChecker only rejects null for it. The decoded value goes under PLAINTEXT.
	 */
	public Intent SIGN_CMS(String filterCert, String encoding, String callbackName) throws KSW_Exception{
		nullChecker(filterCert, encoding, callbackName);

		Intent intent = null;

		try{
			filterCert = URLDecoder.decode(filterCert, KSW_Value.getEncoding());
			bundle.putString("CATEGORY", "sign");
			bundle.putString("FUNCTION", "cms");
			bundle.putString("RETURNTYPE", "natural");
			bundle.putString("PLAINTEXT", filterCert);
			bundle.putString("ENCODING", encoding);
			bundle.putString("CALLBACK_NAME", callbackName);
			// These fixed values overwrite whatever an earlier AOP call left in OPTIONS,
			// CACHECERTFILTER and AUTOSIGN of the shared bundle. KSW_Filter is not touched, so
			// filters set by an earlier setOptions stay in place.
			bundle.putString("OPTIONS", "");
			bundle.putString("CACHECERTFILTER", "false");
			bundle.putString("AUTOSIGN", "false");

			intent = new Intent(context, KSW_Activity_CertList.class);
			intent.putExtra("BUNDLE", bundle);

		}catch(UnsupportedEncodingException use){
			throw new KSW_Exception(-4223);
		}

		return intent;
	}

	/**
	 * Same request as SIGN_CMS but with RETURNTYPE aop. setOptions parses the options into the
	 * bundle and KSW_Filter before the target activity is chosen.
	 */
	public Intent SIGN_CMS_AOP(String filterCert, String encoding, String callbackName, String options) throws KSW_Exception{
		nullChecker_Aop(filterCert, encoding, callbackName, options);

		Intent intent = null;

		try{
			filterCert = URLDecoder.decode(filterCert, KSW_Value.getEncoding());
			bundle.putString("CATEGORY", "sign");
			bundle.putString("FUNCTION", "cms");
			bundle.putString("RETURNTYPE", "aop");
			bundle.putString("PLAINTEXT", filterCert);
			bundle.putString("ENCODING", encoding);
			bundle.putString("CALLBACK_NAME", callbackName);
			// This call must come before the branch below. setOptions writes AUTOSIGN on both its
			// parse-success and parse-failure paths, so the getString on the next line never sees
			// a missing key.
			setOptions(options,bundle);


			// The auto-sign activity is used only when AUTOSIGN is "true" and KSW_AutoSignManager
			// holds both a non-empty DN and a non-empty password. For example, options
			// {"autosign":"3"} with an empty stored password still go to KSW_Activity_CertList.
			if(bundle.getString("AUTOSIGN").equals("true")){
				if(KSW_AutoSignManager.getDn() != null && !KSW_AutoSignManager.getDn().equals("") &&
						KSW_AutoSignManager.getPw() != null && !KSW_AutoSignManager.getPw().equals("")){
					intent = new Intent(context, KSW_Activity_AutoSign.class);
				}else{
					intent = new Intent(context, KSW_Activity_CertList.class);
				}
			}else{
				intent = new Intent(context, KSW_Activity_CertList.class);
			}

			intent.putExtra("BUNDLE", bundle);
		}catch(UnsupportedEncodingException use){
			throw new KSW_Exception(-4223);
		}

		return intent;
	}


	// SIGN SIMPLE 전자서명
	public Intent SIGN_SIMPLE(String filterCert, String encoding, String callbackName) throws KSW_Exception{
		// Differs from SIGN_CMS only in its FUNCTION value, cmssimple. Validation, defaults and
		// the target activity are the same.
		nullChecker(filterCert, encoding, callbackName);

		Intent intent = null;

		try{
			filterCert = URLDecoder.decode(filterCert, KSW_Value.getEncoding());
			bundle.putString("CATEGORY", "sign");
			bundle.putString("FUNCTION", "cmssimple");
			bundle.putString("RETURNTYPE", "natural");
			bundle.putString("PLAINTEXT", filterCert);
			bundle.putString("ENCODING", encoding);
			bundle.putString("CALLBACK_NAME", callbackName);
			bundle.putString("OPTIONS", "");
			bundle.putString("CACHECERTFILTER", "false");
			bundle.putString("AUTOSIGN", "false");

			intent = new Intent(context, KSW_Activity_CertList.class);
			intent.putExtra("BUNDLE", bundle);

		}catch(UnsupportedEncodingException use){
			throw new KSW_Exception(-4223);
		}

		return intent;
	}

	/**
	 * AOP form of the cmssimple request. Option parsing and auto-sign routing follow SIGN_CMS_AOP
	 * step for step.
	 */
	public Intent SIGN_SIMPLE_AOP(String filterCert, String encoding, String callbackName, String options) throws KSW_Exception{
		nullChecker_Aop(filterCert, encoding, callbackName, options);

		Intent intent = null;

		try{
			filterCert = URLDecoder.decode(filterCert, KSW_Value.getEncoding());
			bundle.putString("CATEGORY", "sign");
			bundle.putString("FUNCTION", "cmssimple");
			bundle.putString("RETURNTYPE", "aop");
			bundle.putString("PLAINTEXT", filterCert);
			bundle.putString("ENCODING", encoding);
			bundle.putString("CALLBACK_NAME", callbackName);

			setOptions(options, bundle);

			if(bundle.getString("AUTOSIGN").equals("true")){
				if(KSW_AutoSignManager.getDn() != null && !KSW_AutoSignManager.getDn().equals("") &&
						KSW_AutoSignManager.getPw() != null && !KSW_AutoSignManager.getPw().equals("")){
					intent = new Intent(context, KSW_Activity_AutoSign.class);
				}else{
					intent = new Intent(context, KSW_Activity_CertList.class);
				}
			}else{
				intent = new Intent(context, KSW_Activity_CertList.class);
			}

			intent.putExtra("BUNDLE", bundle);
		}catch(UnsupportedEncodingException use){
			throw new KSW_Exception(-4223);
		}

		return intent;
	}


	/**
	 * Natural sign request with its own FUNCTION value. Otherwise it is built exactly like
	 * SIGN_CMS, with the same defaults and target.
	 */
	public Intent KOSCOM_FULL(String filterCert, String encoding, String callbackName) throws KSW_Exception{
		nullChecker(filterCert, encoding, callbackName);

		Intent intent = null;

		try{
			filterCert = URLDecoder.decode(filterCert, KSW_Value.getEncoding());
			bundle.putString("CATEGORY", "sign");
			bundle.putString("FUNCTION", "koscom");
			bundle.putString("RETURNTYPE", "natural");
			bundle.putString("PLAINTEXT", filterCert);
			bundle.putString("ENCODING", encoding);
			bundle.putString("CALLBACK_NAME", callbackName);
			bundle.putString("OPTIONS", "");
			bundle.putString("CACHECERTFILTER", "false");
			bundle.putString("AUTOSIGN", "false");

			intent = new Intent(context, KSW_Activity_CertList.class);
			intent.putExtra("BUNDLE", bundle);

		}catch(UnsupportedEncodingException use){
			throw new KSW_Exception(-4223);
		}

		return intent;
	}

	/**
	 * AOP form of the previous request, using setOptions and the same auto-sign routing as
	 * SIGN_CMS_AOP.
	 */
	public Intent KOSCOM_FULL_AOP(String filterCert, String encoding, String callbackName, String options) throws KSW_Exception{
		nullChecker_Aop(filterCert, encoding, callbackName, options);
		Intent intent = null;

		try{
			filterCert = URLDecoder.decode(filterCert, KSW_Value.getEncoding());
			bundle.putString("CATEGORY", "sign");
			bundle.putString("FUNCTION", "koscom");
			bundle.putString("RETURNTYPE", "aop");
			bundle.putString("PLAINTEXT", filterCert);
			bundle.putString("ENCODING", encoding);
			bundle.putString("CALLBACK_NAME", callbackName);
			setOptions(options, bundle);

			if(bundle.getString("AUTOSIGN").equals("true")){
				if(KSW_AutoSignManager.getDn() != null && !KSW_AutoSignManager.getDn().equals("") &&
						KSW_AutoSignManager.getPw() != null && !KSW_AutoSignManager.getPw().equals("")){
					intent = new Intent(context, KSW_Activity_AutoSign.class);
				}else{
					intent = new Intent(context, KSW_Activity_CertList.class);
				}
			}else{
				intent = new Intent(context, KSW_Activity_CertList.class);
			}

			intent.putExtra("BUNDLE", bundle);

		}catch(UnsupportedEncodingException use){
			throw new KSW_Exception(-4223);
		}

		return intent;
	}

	/**
	 * Natural sign request with yet another FUNCTION value, built like SIGN_SIMPLE.
	 */
	public Intent KOSCOM_SIMPLE(String filterCert, String encoding, String callbackName) throws KSW_Exception{
		nullChecker(filterCert, encoding, callbackName);

		Intent intent = null;

		try{
			filterCert = URLDecoder.decode(filterCert, KSW_Value.getEncoding());
			bundle.putString("CATEGORY", "sign");
			bundle.putString("FUNCTION", "koscomsimple");
			bundle.putString("RETURNTYPE", "natural");
			bundle.putString("PLAINTEXT", filterCert);
			bundle.putString("ENCODING", encoding);
			bundle.putString("CALLBACK_NAME", callbackName);
			bundle.putString("OPTIONS", "");
			bundle.putString("CACHECERTFILTER", "false");
			bundle.putString("AUTOSIGN", "false");

			intent = new Intent(context, KSW_Activity_CertList.class);
			intent.putExtra("BUNDLE", bundle);
		}catch(UnsupportedEncodingException use){
			throw new KSW_Exception(-4223);
		}

		return intent;
	}

	/**
	 * AOP form of the previous request, with the same options handling and activity choice as the
	 * other AOP builders.
	 */
	public Intent KOSCOM_SIMPLE_AOP(String filterCert, String encoding, String callbackName, String options) throws KSW_Exception{
		nullChecker_Aop(filterCert, encoding, callbackName, options);
		Intent intent = null;

		try{
			filterCert = URLDecoder.decode(filterCert, KSW_Value.getEncoding());
			bundle.putString("CATEGORY", "sign");
			bundle.putString("FUNCTION", "koscomsimple");
			bundle.putString("RETURNTYPE", "aop");
			bundle.putString("PLAINTEXT", filterCert);
			bundle.putString("ENCODING", encoding);
			bundle.putString("CALLBACK_NAME", callbackName);
			setOptions(options, bundle);

			if(bundle.getString("AUTOSIGN").equals("true")){
				if(KSW_AutoSignManager.getDn() != null && !KSW_AutoSignManager.getDn().equals("") &&
						KSW_AutoSignManager.getPw() != null && !KSW_AutoSignManager.getPw().equals("")){
					intent = new Intent(context, KSW_Activity_AutoSign.class);
				}else{
					intent = new Intent(context, KSW_Activity_CertList.class);
				}
			}else{
				intent = new Intent(context, KSW_Activity_CertList.class);
			}

			intent.putExtra("BUNDLE", bundle);
		}catch(UnsupportedEncodingException use){
			throw new KSW_Exception(-4223);
		}

		return intent;
	}

	/**
	 * Natural request under CATEGORY util that also needs a server certificate and an idn.
	 * serverCert is stored as passed, without URL decoding, while filterCert is decoded. These two
	 * checks run only after nullChecker passes: an empty serverCert gives -4001 and an empty idn
	 * gives -4210.
	 */
	public Intent EVID1(String filterCert, String encoding, String callbackName, String serverCert, String idn) throws KSW_Exception{
		nullChecker(filterCert, encoding, callbackName);

		if(serverCert == null || serverCert.equals("")){
			throw new KSW_Exception(-4001);
		}else if(idn == null || idn.equals("")){
			throw new KSW_Exception(-4210);
		}

		Intent intent = null;
		try{
			filterCert = URLDecoder.decode(filterCert, KSW_Value.getEncoding());
			bundle.putString("CATEGORY", "util");
			bundle.putString("FUNCTION", "evid1");
			bundle.putString("RETURNTYPE", "natural");
			bundle.putString("PLAINTEXT", filterCert);
			bundle.putString("ENCODING", encoding);
			bundle.putString("CALLBACK_NAME", callbackName);
			bundle.putString("SERVERCERT", serverCert);
			bundle.putString("IDN", idn);
			bundle.putString("OPTIONS", "");
			bundle.putString("CACHECERTFILTER", "false");
			bundle.putString("AUTOSIGN", "false");

			intent = new Intent(context, KSW_Activity_CertList.class);
			intent.putExtra("BUNDLE", bundle);

		}catch(UnsupportedEncodingException use){
			throw new KSW_Exception(-4223);
		}

		return intent;
	}

	/**
	 * AOP form of EVID1. nullChecker_Aop runs first, so a missing options string is reported
	 * before a missing serverCert or idn.
	 */
	public Intent EVID1_AOP(String filterCert, String encoding, String callbackName, String serverCert, String idn,String options) throws KSW_Exception{
		nullChecker_Aop(filterCert, encoding, callbackName, options);

		if(serverCert == null || serverCert.equals("")){
			throw new KSW_Exception(-4001);
		}else if(idn == null || idn.equals("")){
			throw new KSW_Exception(-4210);
		}
		Intent intent = null;

		try{
			filterCert = URLDecoder.decode(filterCert, KSW_Value.getEncoding());
			bundle.putString("CATEGORY", "util");
			bundle.putString("FUNCTION", "evid1");
			bundle.putString("RETURNTYPE", "aop");
			bundle.putString("PLAINTEXT", filterCert);
			bundle.putString("ENCODING", encoding);
			bundle.putString("CALLBACK_NAME", callbackName);
			bundle.putString("SERVERCERT", serverCert);
			bundle.putString("IDN", idn);
			setOptions(options, bundle);

			if(bundle.getString("AUTOSIGN").equals("true")){
				if(KSW_AutoSignManager.getDn() != null && !KSW_AutoSignManager.getDn().equals("") &&
						KSW_AutoSignManager.getPw() != null && !KSW_AutoSignManager.getPw().equals("")){
					intent = new Intent(context, KSW_Activity_AutoSign.class);
				}else{
					intent = new Intent(context, KSW_Activity_CertList.class);
				}
			}else{
				intent = new Intent(context, KSW_Activity_CertList.class);
			}

			intent.putExtra("BUNDLE", bundle);
		}catch(UnsupportedEncodingException use){
			throw new KSW_Exception(-4223);
		}

		return intent;
	}

	/**
	 * Like EVID1 but with FUNCTION evid2 and no IDN key written. Beyond nullChecker, only
	 * serverCert is checked.
	 */
	public Intent EVID2(String filterCert, String encoding, String callbackName, String serverCert) throws KSW_Exception{
		nullChecker(filterCert, encoding, callbackName);

		if(serverCert == null || serverCert.equals("")){
			throw new KSW_Exception(-4001);
		}
		Intent intent = null;
		try{
			filterCert = URLDecoder.decode(filterCert, KSW_Value.getEncoding());
			bundle.putString("CATEGORY", "util");
			bundle.putString("FUNCTION", "evid2");
			bundle.putString("RETURNTYPE", "natural");
			bundle.putString("PLAINTEXT", filterCert);
			bundle.putString("ENCODING", encoding);
			bundle.putString("CALLBACK_NAME", callbackName);
			bundle.putString("SERVERCERT", serverCert);
			bundle.putString("OPTIONS", "");
			bundle.putString("CACHECERTFILTER", "false");
			bundle.putString("AUTOSIGN", "false");

			intent = new Intent(context, KSW_Activity_CertList.class);
			intent.putExtra("BUNDLE", bundle);
		}catch(UnsupportedEncodingException use){
			throw new KSW_Exception(-4223);
		}

		return intent;
	}

	/**
	 * AOP form of EVID2. It stores serverCert under SERVERCERT as given, and nullChecker_Aop is
	 * the only check run on the arguments.
	 */
	public Intent EVID2_AOP(String filterCert, String encoding, String callbackName, String serverCert, String options) throws KSW_Exception{
		nullChecker_Aop(filterCert, encoding, callbackName, options);

		Intent intent = null;
		try{
			filterCert = URLDecoder.decode(filterCert, KSW_Value.getEncoding());
			bundle.putString("CATEGORY", "util");
			bundle.putString("FUNCTION", "evid2");
			bundle.putString("RETURNTYPE", "aop");
			bundle.putString("PLAINTEXT", filterCert);
			bundle.putString("ENCODING", encoding);
			bundle.putString("CALLBACK_NAME", callbackName);
			bundle.putString("SERVERCERT", serverCert);
			setOptions(options, bundle);

			if(bundle.getString("AUTOSIGN").equals("true")){
				if(KSW_AutoSignManager.getDn() != null && !KSW_AutoSignManager.getDn().equals("") &&
						KSW_AutoSignManager.getPw() != null && !KSW_AutoSignManager.getPw().equals("")){
					intent = new Intent(context, KSW_Activity_AutoSign.class);
				}else{
					intent = new Intent(context, KSW_Activity_CertList.class);
				}
			}else{
				intent = new Intent(context, KSW_Activity_CertList.class);
			}

			intent.putExtra("BUNDLE", bundle);
		}catch(UnsupportedEncodingException use){
			throw new KSW_Exception(-4223);
		}

		return intent;
	}


	/**
	 * Natural util request whose FUNCTION is ksbvid2, built with the same defaults and target as
	 * SIGN_CMS.
	 */
	public Intent KSBVID(String filterCert, String encoding, String callbackName) throws KSW_Exception{
		nullChecker(filterCert, encoding, callbackName);

		Intent intent = null;

		try{
			filterCert = URLDecoder.decode(filterCert, KSW_Value.getEncoding());
			bundle.putString("CATEGORY", "util");
			bundle.putString("FUNCTION", "ksbvid2");
			bundle.putString("RETURNTYPE", "natural");
			bundle.putString("PLAINTEXT", filterCert);
			bundle.putString("ENCODING", encoding);
			bundle.putString("CALLBACK_NAME", callbackName);
			bundle.putString("OPTIONS", "");
			bundle.putString("CACHECERTFILTER", "false");
			bundle.putString("AUTOSIGN", "false");

			intent = new Intent(context, KSW_Activity_CertList.class);
			intent.putExtra("BUNDLE", bundle);

		}catch(UnsupportedEncodingException use){
			throw new KSW_Exception(-4223);
		}

		return intent;
	}

	/**
	 * AOP form of KSBVID, with setOptions and the shared auto-sign routing.
	 */
	public Intent KSBVID_AOP(String filterCert, String encoding, String callbackName, String options) throws KSW_Exception{
		nullChecker_Aop(filterCert, encoding, callbackName, options);

		Intent intent = null;

		try{
			filterCert = URLDecoder.decode(filterCert, KSW_Value.getEncoding());
			bundle.putString("CATEGORY", "util");
			bundle.putString("FUNCTION", "ksbvid2");
			bundle.putString("RETURNTYPE", "aop");
			bundle.putString("PLAINTEXT", filterCert);
			bundle.putString("ENCODING", encoding);
			bundle.putString("CALLBACK_NAME", callbackName);
			setOptions(options, bundle);

			if(bundle.getString("AUTOSIGN").equals("true")){
				if(KSW_AutoSignManager.getDn() != null && !KSW_AutoSignManager.getDn().equals("") &&
						KSW_AutoSignManager.getPw() != null && !KSW_AutoSignManager.getPw().equals("")){
					intent = new Intent(context, KSW_Activity_AutoSign.class);
				}else{
					intent = new Intent(context, KSW_Activity_CertList.class);
				}
			}else{
				intent = new Intent(context, KSW_Activity_CertList.class);
			}

			intent.putExtra("BUNDLE", bundle);
		}catch(UnsupportedEncodingException use){
			throw new KSW_Exception(-4223);
		}

		return intent;
	}

	/**
	 * Clears the stored auto-sign DN and password and both certificate filters. After this, an AOP
	 * call with autosign "3" routes to the certificate list until new credentials are set.
	 */
	public void RESETCERTIFICATE(){
		KSW_AutoSignManager.setDn("");
		KSW_AutoSignManager.setPw("");
		KSW_Filter.setIssuerCertFilter("");
		KSW_Filter.setPolicyOidCertFilter("");
	}

	/**
	 * Builds a certcopy request for the certificate list. Address and port are carried unchanged
	 * and the help text is decoded. Unlike the signing builders, it validates nothing and declares
	 * no exception.
	 */
	public Intent ICRS_EXPORT(String address, String port, String help){
		Intent intent = null;
		bundle.putString("CATEGORY", "certcopy");
		bundle.putString("FUNCTION", "icrs_export");
		bundle.putString("RETURNTYPE", "none");
		bundle.putString("ADDRESS", address);
		bundle.putString("PORT", port);
		try {
			// Order matters here: "@&#10;" must become a newline before the last pass strips every
			// "@". Otherwise the "@" would be gone and "&#10;" would remain as text. Example:
			// "a@&#10;b" becomes "a", a newline, then "b". This decode uses UTF-8 directly rather
			// than KSW_Value.getEncoding().
			help = URLDecoder.decode(help, "UTF-8").replaceAll("@&#10;","\n").replaceAll("&gt;", ">").replaceAll("&quot;","\"").replaceAll("&#034;","\"").replaceAll("@","");
			bundle.putString("HELP", help);
		} catch (UnsupportedEncodingException e) {
			// On a decode failure HELP is not written, so any HELP left by an earlier call remains
			// in the shared bundle. The marker text goes under ADD_HELP instead.
			bundle.putString("ADD_HELP", "예외발생");
		}
		bundle.putString("OPTIONS", "");
		bundle.putString("CACHECERTFILTER", "false");
		bundle.putString("AUTOSIGN", "false");


		intent = new Intent(context, KSW_Activity_CertList.class);
		intent.putExtra("BUNDLE", bundle);

		return intent;
	}

	/**
	 * Fills the bundle the same way as ICRS_EXPORT but with FUNCTION icrs_import, and the Intent
	 * targets KSW_Activity_ICRSImportCert instead of the certificate list.
	 */
	public Intent ICRS_IMPORT(String address, String port, String help){
		Intent intent = null;
		bundle.putString("CATEGORY", "certcopy");
		bundle.putString("FUNCTION", "icrs_import");
		bundle.putString("RETURNTYPE", "none");
		bundle.putString("ADDRESS", address);
		bundle.putString("PORT", port);
		try {
			help = URLDecoder.decode(help, "UTF-8").replaceAll("@&#10;","\n").replaceAll("&gt;", ">").replaceAll("&quot;","\"").replaceAll("&#034;","\"").replaceAll("@","");
			bundle.putString("HELP", help);
		} catch (UnsupportedEncodingException e) {
			bundle.putString("ADD_HELP", "예외발생");
		}
		bundle.putString("OPTIONS", "");
		bundle.putString("CACHECERTFILTER", "false");
		bundle.putString("AUTOSIGN", "false");

		intent = new Intent(context, KSW_Activity_ICRSImportCert.class);
		intent.putExtra("BUNDLE", bundle);

		return intent;
	}

	/**
	 * Opens the certificate list in manage mode after clearing both KSW_Filter filters, so no
	 * issuer or policy filter from an earlier setOptions remains. FUNCTION is not written, so a
	 * value from an earlier call stays in the shared bundle.
	 */
	public Intent MANAGE_CERT(){
		Intent accreditedIntent = null;
		KSW_Filter.setIssuerCertFilter("");
		KSW_Filter.setPolicyOidCertFilter("");

		accreditedIntent = new Intent(context, KSW_Activity_CertList.class );

		bundle.putString("CATEGORY", "manage");
		bundle.putString("RETURNTYPE", "none");
		bundle.putString("OPTIONS", "");
		bundle.putString("CACHECERTFILTER", "false");
		bundle.putString("AUTOSIGN", "false");
		accreditedIntent.putExtra("BUNDLE", bundle);

		return accreditedIntent;
	}

	/**
	 * Clears both filters, then asks the KSW_CertificateListLoader singleton for the list and
	 * returns its size. A KSException during loading becomes -4214.
	 */
	public int CERT_COUNT() throws KSW_Exception{
		KSW_Filter.setIssuerCertFilter("");
		KSW_Filter.setPolicyOidCertFilter("");
		Vector<KSCertificate> userList = null;
		try {
			userList = KSW_CertificateListLoader.getInstance().getCertificateList(context);
		} catch (KSException e) {
			throw new KSW_Exception(-4214);
		}
		return userList.size();
	}

	//***************************************************************************************
	// private function
	//***************************************************************************************
	private void setOptions(String options, Bundle bundle){
		// OPTIONS keeps the raw string even when it is not valid JSON. Everything after this works
		// from the parsed object.
		bundle.putString("OPTIONS", options);
		String caching = "";
		String autosign = "";
		String issuerCertFilter = "";
		String policyOidCertFilter = "";
		JSONObject json = null;

		boolean parseSuccessFlag = true;

		try {
			json = new JSONObject(options);
		} catch (JSONException e1) {
			// On a parse failure every flag and filter falls back to its off value, and the flag
			// below skips the whole key-reading block.
			parseSuccessFlag = false;

			// 옵션 파싱 실패 시 기본값 적용
			bundle.putString("CACHECERTFILTER", "false");
			bundle.putString("AUTOSIGN", "false");
			KSW_Filter.setIssuerCertFilter("");
			KSW_Filter.setPolicyOidCertFilter("");
		}

		if(parseSuccessFlag){
			try{
				// cacheCertFilter defaults to "true": only the exact string "false" turns it off.
				// A missing key, "" or "yes" all give "true".
				caching = json.getString("cacheCertFilter");
				if(caching == null || caching.equals("")){ caching = "true";}
				else if(caching.equals("true")){ caching = "true";}
				else if(caching.equals("false")){ caching = "false";}
				else{ caching = "true";}
			}catch (JSONException je){
				caching = "true";
			}

			try{
				// autosign works the other way round: only the exact string "3" yields "true". So
				// {"autosign":"3"} enables it, while "1", "" or a missing key give "false".
				autosign = json.getString("autosign");

				if(autosign == null || autosign.equals("")){
					autosign = "false";
				}else if(autosign.equals("3")){
					autosign = "true";
				}else{
					autosign = "false";
				}
			}catch (JSONException je){
				autosign = "false";
			}

			// Both flags are written only after both are resolved. For example, {"autosign":"3"}
			// gives CACHECERTFILTER "true" (key missing) and AUTOSIGN "true".
			bundle.putString("CACHECERTFILTER", caching);
			bundle.putString("AUTOSIGN", autosign);

			try{
				// Filters are written through static KSW_Filter calls rather than into the bundle,
				// so they persist past this request until another setOptions, RESETCERTIFICATE,
				// MANAGE_CERT or CERT_COUNT resets them. An absent or empty key clears the filter.
				issuerCertFilter = json.getString("issuerCertFilter");
				if(issuerCertFilter == null || issuerCertFilter.equals("")){
					KSW_Filter.setIssuerCertFilter("");
				}else{
					KSW_Filter.setIssuerCertFilter(issuerCertFilter);
				}
			}catch (JSONException je){
				KSW_Filter.setIssuerCertFilter("");
			}

			try{
				policyOidCertFilter = json.getString("policyOidCertFilter");
				if(policyOidCertFilter == null || policyOidCertFilter.equals("")){
					KSW_Filter.setPolicyOidCertFilter("");
				}else{
					KSW_Filter.setPolicyOidCertFilter(policyOidCertFilter);
				}
			}catch (JSONException je){
				KSW_Filter.setPolicyOidCertFilter("");
			}
		}

	}

	/**
	 * Checks the three common arguments in order and reports only the first failure. filterCert is
	 * rejected only when null, so an empty filter passes, while encoding and callbackName must be
	 * non-empty.
	 */
	private void nullChecker(String filterCert, String encoding, String callbackName) throws KSW_Exception{
		if(filterCert == null){
			throw new KSW_Exception(-4220);
		}else if(encoding == null || encoding.equals("")){
			throw new KSW_Exception(-4226);
		}else if(callbackName == null || callbackName.equals("")){
			throw new KSW_Exception(-4224);
		}
	}

	/**
	 * Same checks as nullChecker plus a non-empty options check, which runs last. With both
	 * callbackName and options empty, the code reported is -4224.
	 */
	private void nullChecker_Aop(String filterCert, String encoding, String callbackName, String options) throws KSW_Exception{
		if(filterCert == null){
			throw new KSW_Exception(-4220);
		}else if(encoding == null || encoding.equals("")){
			throw new KSW_Exception(-4226);
		}else if(callbackName == null || callbackName.equals("")){
			throw new KSW_Exception(-4224);
		}else if(options == null ||options.equals("")){
			throw new KSW_Exception(-4225);
		}
	}
}
