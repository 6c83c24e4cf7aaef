package com.dalleria.kswireless2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import co.kr.telrivik.msfa.R;

import com.dalleria.kswireless2.util.KSW_Json;
import com.selvetra.icrp.KSICRProtocol;
import com.selvetra.ks.KSCertificateManager;

import java.util.Hashtable;

/**
 * Imports a certificate from another device through the relay at ADDRESS:PORT: registers and
 * shows the number to type on the other device (import1); "가져오기" fetches and stores the
 * certificate and key (import2). The result intent's "RESULT" is a KSW_Json answer.
 */
public class KSW_Activity_ICRSImportCert extends Activity {
	private KSICRProtocol protocol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getBundleExtra("BUNDLE");
		if (bundle == null) bundle = new Bundle();
		setContentView(R.layout.ksw_activity_icrs_import);
		((TextView) findViewById(R.id.ksw_help)).setText(bundle.getString("HELP", ""));
		final View ok = findViewById(R.id.ksw_ok);
		ok.setEnabled(false);
		try {
			protocol = new KSICRProtocol(bundle.getString("ADDRESS"), Integer.parseInt(bundle.getString("PORT")));
		} catch (NumberFormatException e) {
			finishWith(KSW_Json.makeJsonResult("", "", "NT300", "invalid port"));
			return;
		}
		new Thread(new Runnable() {
			public void run() {
				final Hashtable r = protocol.import1();
				runOnUiThread(new Runnable() {
					public void run() {
						String code = (String) r.get("CODE");
						if (code == null || !code.startsWith("SC")) {
							finishWith(KSW_Json.makeJsonResult("", "", code, (String) r.get("MESSAGE")));
							return;
						}
						((TextView) findViewById(R.id.ksw_number)).setText((String) r.get("RANDOMNUMBER"));
						ok.setEnabled(true);
					}
				});
			}
		}).start();
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new Thread(new Runnable() {
					public void run() {
						Hashtable r = protocol.import2();
						String json;
						String code = (String) r.get("CODE");
						try {
							if (r.get("CERT") != null && r.get("KEY") != null
									&& KSCertificateManager.saveCertAndKey((byte[]) r.get("CERT"), (byte[]) r.get("KEY"), KSW_Activity_ICRSImportCert.this)) {
								json = KSW_Json.makeJsonResult("", "", "1", (String) r.get("MESSAGE"));
							} else {
								json = KSW_Json.makeJsonResult("", "", code, (String) r.get("MESSAGE"));
							}
						} catch (Exception e) {
							json = KSW_Json.makeJsonResult("", "", code, String.valueOf(e.getMessage()));
						}
						final String result = json;
						runOnUiThread(new Runnable() {
							public void run() {
								finishWith(result);
							}
						});
					}
				}).start();
			}
		});
	}

	private void finishWith(String json) {
		Intent data = new Intent();
		data.putExtra("RESULT", json);
		setResult(RESULT_OK, data);
		finish();
	}
}
