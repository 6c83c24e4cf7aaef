/*
 * Downloads a recipient certificate from a URL, can validate it, and wraps a plaintext string in
 * SEED CMS enveloped data encoded as Base64. doInBackground takes the certificate URL and the
 * plaintext. It returns a map whose Data is the envelope and whose Error is the code of the first
 * step that fails.
 */
package com.eldelor.wizsign.others.task;

import android.os.AsyncTask;
import android.util.Log;

import com.eldelor.wizsign.others.Connection;
import com.eldelor.wizsign.others.WizsignException;
import com.eldelor.wizsign.others.crl.WizsignValidateCert;

import java.security.cert.Certificate;
import java.util.HashMap;

import eldelor.jce.provider.pkcs.PKCS7;
import eldelor.jce.util.Base64;

public class EnvelopedTask extends AsyncTask<String, HashMap<String,String>, HashMap<String,String>> {

	HashMap<String, String> result = null;
	/**
	 * When true, the certificate must pass validation before enveloping.
	 */
	boolean doValidCert = false;
	String errMsg = null;
	
	/**
	 * Constructor
	 * @param doValidCert certificate validate option 
	 */
	public EnvelopedTask(boolean doValidCert) {
		this.doValidCert =doValidCert;
	}
	
	protected HashMap<String,String> doInBackground(String... params) {
		// Uses a one-element array because the validation and enveloping calls take certificate
		// arrays.
		Certificate[] cert = new Certificate[1];
		// Params are read outside the try, so fewer than two params throw out of doInBackground
		// instead of reaching Error.
		String certUrl = params[0];
		String certPath = certUrl;

		String value = params[1];
		String enveopedData =null;
		result = new HashMap<String,String>();

		try {
			// 서버 인증서 다운로드
			Connection con = new Connection();

			// The check is case-insensitive and only needs "HTTP" somewhere in the string, so an
			// https URL passes. A null URL fails here and lands in the catch below as a runtime
			// exception.
			if(certPath.toUpperCase().contains("HTTP")){
				try {
					cert[0] = con.downloadCert(certUrl);	
					if(cert[0] == null)
						throw new WizsignException("_ERR_doEnvelopeData_CERT_DOWNLOAD_FAIL");
				} catch (WizsignException e) {
					throw new WizsignException(e.getMessage());
				}
			}
			else
				throw new WizsignException("_ERR_doEnvelopeData_CERT_DOWNLOAD_FAIL");

			if (doValidCert) {
				WizsignValidateCert veriCert = new WizsignValidateCert();

				// Sets the accepted policy identifiers as a '|'-separated list before validating.
				veriCert.setInitialPolicy_wizsign("1.2.410.100001.5.3.1.3|1.2.410.100001.2.2.1", true);
				veriCert.setValidateOption_wizsign(true, 0);

				boolean isValid;
				try {
					isValid = veriCert.validateCertificateFromLDAP_wizsign(cert, 4);
				} catch (Exception e) {
					throw new WizsignException(
							"_ERR_doEnvelopeData_CERT_VALIDATE_FAIL");
				}

				// an invalid certificate yields no data and a validation error
				if (!isValid) {
					throw new WizsignException(
							"_ERR_doEnvelopeData_CERT_VALIDATE_FAIL");
				}
				// Reached only after validation succeeds; both branches build the envelope the
				// same way.
				enveopedData = craeteEnvelopedData(cert, value);

			} else {
				enveopedData = craeteEnvelopedData(cert, value);
			}


		} catch(Exception e){
			errMsg = e.getMessage();
		} finally {
			result.put("Data", enveopedData);
			result.put("Error", errMsg);
		}

		return result;
	}
    
	/**
	 * Make enveloped data
	 * @param cert recipient certificate
	 * @param value plain data
	 * @return Base64 encoded enveloped data
	 */
    private String craeteEnvelopedData(Certificate[] cert, String value) throws WizsignException {
    	String enveopedData;
    	try {
			// value.getBytes() uses the platform default charset; a null value or any enveloping
			// error becomes MAKE_ENVELOPEDDATA_FAIL.
			enveopedData = Base64.encode2(PKCS7.envelopedDataCMS(value.getBytes(), cert,
					"SEED"));
			// Logs the full Base64 envelope at error level.
			Log.e("envelopedData", enveopedData);
		} catch (Exception e) {
			throw new WizsignException("_ERR_doEnvelopeData_MAKE_ENVELOPEDDATA_FAIL");
		}	
		return enveopedData;
	}

}
