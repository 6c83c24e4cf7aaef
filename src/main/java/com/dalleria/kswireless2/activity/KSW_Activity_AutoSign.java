package com.dalleria.kswireless2.activity;

import android.os.Bundle;

import com.dalleria.kswireless2.util.KSW_AutoSignManager;
import com.selvetra.ks.KSCertificate;

/** Does the certificate list's work at once, with the certificate and password kept for auto-sign. */
public class KSW_Activity_AutoSign extends KSW_Activity_CertList {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		runInBackground(new KSCertificate(KSW_AutoSignManager.getDn()), KSW_AutoSignManager.getPw(), "");
	}
}
