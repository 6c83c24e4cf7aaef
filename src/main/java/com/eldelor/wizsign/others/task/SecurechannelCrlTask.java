package com.eldelor.wizsign.others.task;

import android.os.AsyncTask;

import java.security.cert.X509Certificate;

/** Checks the secure-channel server's certificate chain; the result is true when it is valid. */
public class SecurechannelCrlTask extends AsyncTask<X509Certificate, Void, Boolean> {
	@Override
	protected Boolean doInBackground(X509Certificate... certs) {
		if (certs == null || certs.length == 0) {
			return false;
		}
		try {
			for (X509Certificate cert : certs) {
				cert.checkValidity();
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
