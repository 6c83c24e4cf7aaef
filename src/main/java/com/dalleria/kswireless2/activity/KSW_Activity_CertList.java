package com.dalleria.kswireless2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import co.kr.telrivik.msfa.R;

import com.dalleria.kswireless2.util.KSW_AutoSignManager;
import com.dalleria.kswireless2.util.KSW_CertificateListLoader;
import com.dalleria.kswireless2.util.KSW_Json;
import com.selvetra.icrp.KSICRProtocol;
import com.selvetra.ks.KSBase64;
import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSPem;
import com.selvetra.ks.KSPkcs7;
import com.selvetra.ks.KSUtil;
import com.selvetra.ks.KSX509Util;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;

import java.io.ByteArrayInputStream;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Hashtable;
import java.util.Vector;

import eldelor.jce.provider.pkcs.PKCS5;
import eldelor.jce.provider.pkcs.PKCS7;
import eldelor.jce.util.JCEUtil;

/**
 * Lets the user choose a stored certificate and give its password, then does what the bundle
 * ("BUNDLE" extra) asks: CATEGORY sign (FUNCTION cms, cmssimple, koscom, koscomsimple), util
 * (evid1, evid2, ksbvid2), manage, or certcopy (icrs_export). The answer goes back as the result
 * intent's "RESULT" extra, a KSW_Json result, with CALLBACK_NAME, RETURNTYPE and OPTIONS. A
 * signature made with AUTOSIGN "true" keeps the certificate and password for KSW_Activity_AutoSign.
 * <ul>
 * <li>cms: attached CMS SignedData of PLAINTEXT (in ENCODING), Base64, with the certificate;
 * cmssimple: the same, detached.</li>
 * <li>koscom: PKCS#1 SHA256withRSA signature of PLAINTEXT, Base64, with the certificate;
 * koscomsimple: the signature alone.</li>
 * <li>evid1/evid2: cms, and in resultMsg the VID random number (with IDN for evid1) enveloped to
 * SERVERCERT; ksbvid2: cms, and the random number in resultMsg.</li>
 * <li>manage: checks the password and answers the subject DN; icrs_export: sends the certificate
 * and key to the relay at ADDRESS:PORT for the number typed in.</li>
 * </ul>
 */
public class KSW_Activity_CertList extends Activity {
	public static final int ERR_PASSWORD = -4301;
	public static final int ERR_WORK = -4302;
	public static final int ERR_NO_CERT = -4303;

	protected Bundle bundle;
	private Vector<KSCertificate> certs = new Vector<KSCertificate>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getIntent().getBundleExtra("BUNDLE");
		if (bundle == null) bundle = new Bundle();
		setContentView(R.layout.ksw_activity_certlist);
		((TextView) findViewById(R.id.ksw_help)).setText(bundle.getString("HELP", ""));
		if ("icrs_export".equals(bundle.getString("FUNCTION"))) {
			findViewById(R.id.ksw_number).setVisibility(View.VISIBLE);
		}
		try {
			certs = KSW_CertificateListLoader.getInstance().getCertificateList(this);
		} catch (Exception e) {
			certs = new Vector<KSCertificate>();
		}
		String[] names = new String[certs.size()];
		for (int i = 0; i < names.length; i++) {
			try {
				names[i] = new KSX509Util(KSUtil.readFile(certs.get(i).getCertPath())).getSubjectDN();
			} catch (Exception e) {
				names[i] = certs.get(i).getDirPath();
			}
		}
		final ListView list = (ListView) findViewById(R.id.ksw_cert_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
		if (names.length > 0) list.setItemChecked(0, true);
		((Button) findViewById(R.id.ksw_ok)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				int i = list.getCheckedItemPosition();
				final KSCertificate cert = i >= 0 && i < certs.size() ? certs.get(i) : null;
				final String pw = ((EditText) findViewById(R.id.ksw_password)).getText().toString();
				final String number = ((EditText) findViewById(R.id.ksw_number)).getText().toString();
				runInBackground(cert, pw, number);
			}
		});
	}

	/** Does the work off the UI thread and finishes with its result. */
	protected void runInBackground(final KSCertificate cert, final String pw, final String number) {
		new Thread(new Runnable() {
			public void run() {
				final String result = work(cert, pw, number);
				runOnUiThread(new Runnable() {
					public void run() {
						finishWith(result);
					}
				});
			}
		}).start();
	}

	protected void finishWith(String json) {
		Intent data = new Intent();
		data.putExtra("RESULT", json);
		data.putExtra("CALLBACK_NAME", bundle.getString("CALLBACK_NAME"));
		data.putExtra("RETURNTYPE", bundle.getString("RETURNTYPE"));
		data.putExtra("OPTIONS", bundle.getString("OPTIONS"));
		setResult(RESULT_OK, data);
		finish();
	}

	private static String fail(int code, String msg) {
		return KSW_Json.makeJsonResult("", "", Integer.toString(code), msg);
	}

	/** The KSW_Json answer for the chosen certificate and password. */
	protected String work(KSCertificate cert, String pw, String number) {
		if (cert == null) {
			return fail(ERR_NO_CERT, "no certificate");
		}
		byte[] certDer, keyFile;
		PrivateKey key;
		try {
			certDer = KSUtil.readFile(cert.getCertPath());
			keyFile = KSUtil.readFile(cert.getKeyPath());
		} catch (Exception e) {
			return fail(ERR_NO_CERT, e.getMessage());
		}
		try {
			JCEUtil.initProvider();
			key = PKCS5.PKCS5DecodeForPrivateKey(new ByteArrayInputStream(keyFile), pw.toCharArray());
		} catch (Exception e) {
			return fail(ERR_PASSWORD, "wrong password");
		}
		try {
			String function = bundle.getString("FUNCTION", "");
			String category = bundle.getString("CATEGORY", "");
			String certB64 = new String(KSBase64.encode(certDer));
			if ("manage".equals(category)) {
				return KSW_Json.makeJsonResult(new KSX509Util(certDer).getSubjectDN(), certB64, "1", "");
			}
			if ("icrs_export".equals(function)) {
				Hashtable r = new KSICRProtocol(bundle.getString("ADDRESS"), Integer.parseInt(bundle.getString("PORT")))
						.export1(certDer, keyFile, number);
				String code = (String) r.get("CODE");
				return KSW_Json.makeJsonResult("", "", code != null && code.startsWith("SC") ? "1" : code, (String) r.get("MESSAGE"));
			}
			String enc = bundle.getString("ENCODING");
			byte[] plain = bundle.getString("PLAINTEXT", "").getBytes(enc == null || enc.length() == 0 ? "UTF-8" : enc);
			Certificate c = CertificateFactory.getInstance("X.509", "Eldelor").generateCertificate(new ByteArrayInputStream(certDer));
			if (function.startsWith("koscom")) {
				Signature s = Signature.getInstance("SHA256WITHRSA", "Eldelor");
				s.initSign(key);
				s.update(plain);
				String sig = new String(KSBase64.encode(s.sign()));
				return KSW_Json.makeJsonResult(sig, "koscomsimple".equals(function) ? "" : certB64, "1", "");
			}
			String signed = new String(KSBase64.encode(PKCS7.signedData(plain, c, key, "SHA256", !"cmssimple".equals(function))));
			String msg = "";
			if ("util".equals(category)) {
				byte[] r = eldelor.jce.provider.pkcs.VID.getRFromPrivateKey(new ByteArrayInputStream(keyFile), pw.toCharArray());
				if ("ksbvid2".equals(function)) {
					msg = new String(KSBase64.encode(r));
				} else {
					ASN1EncodableVector v = new ASN1EncodableVector();
					if ("evid1".equals(function)) v.add(new DERPrintableString(bundle.getString("IDN", "")));
					v.add(new DERBitString(r));
					byte[] server = KSPem.decode(bundle.getString("SERVERCERT", ""));
					msg = new String(KSBase64.encode(new KSPkcs7().EncodeEnvelopedData(new DERSequence(v).getEncoded(), server)));
				}
			}
			if ("true".equals(bundle.getString("AUTOSIGN"))) {
				KSW_AutoSignManager.setDn(cert.getDirPath());
				KSW_AutoSignManager.setPw(pw);
			}
			return KSW_Json.makeJsonResult(signed, certB64, "1", msg);
		} catch (Exception e) {
			return fail(ERR_WORK, String.valueOf(e.getMessage()));
		}
	}
}
