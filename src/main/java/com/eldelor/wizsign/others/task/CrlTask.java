package com.eldelor.wizsign.others.task;

import android.os.AsyncTask;

import com.eldelor.wizsign.sdk.CertManager;
import com.eldelor.wizsign.sdk.CertificateInfo;

/** Validates one stored certificate against its CRL; the status text goes to msg. */
public class CrlTask extends AsyncTask<CertificateInfo, Void, Boolean> {
	private final StringBuffer msg;

	public CrlTask(StringBuffer msg) {
		this.msg = msg;
	}

	@Override
	protected Boolean doInBackground(CertificateInfo... certs) {
		try {
			return CertManager.doValidateCert(certs[0], msg);
		} catch (Exception e) {
			if (msg.length() == 0) msg.append(e.getMessage());
			return false;
		}
	}
}
