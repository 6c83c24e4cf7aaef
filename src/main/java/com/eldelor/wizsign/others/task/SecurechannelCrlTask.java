package com.eldelor.wizsign.others.task;

import android.os.AsyncTask;

import com.eldelor.wizsign.others.crl.WizsignValidateCert;

import java.security.cert.X509Certificate;

/**
 * Checks the secure-channel server's certificate against its issuer and CRL in the directory
 * (WizsignValidateCert); the result is true when it is valid.
 */
public class SecurechannelCrlTask extends AsyncTask<X509Certificate, Void, Boolean> {
	@Override
	protected Boolean doInBackground(X509Certificate... certs) {
		if (certs == null || certs.length == 0) {
			return false;
		}
		try {
			return new WizsignValidateCert().validateCertificateFromLDAP_wizsign(certs, 0);
		} catch (Exception e) {
			return false;
		}
	}
}
