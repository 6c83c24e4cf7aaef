package com.dalleria.kswireless2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import co.kr.telrivik.msfa.R;

import com.dalleria.kswireless2.activity.KSW_Activity_CertList;
import com.dalleria.kswireless2.activity.KSW_Activity_Dec;
import com.dalleria.kswireless2.activity.KSW_Activity_Enc;
import com.dalleria.kswireless2.encdec.KSW_EncDecDB;
import com.dalleria.kswireless2.javascript.KSW_JS_Extention_Intent;
import com.dalleria.kswireless2.activity.KSW_Activity_ICRSImportCert;
import com.selvetra.stub.IcrRelayServer;
import com.dalleria.kswireless2.javascript.KSW_JS_Extention;
import com.eldelor.TestPki;
import com.selvetra.ks.KSCertificateManager;
import com.selvetra.ks.KSConstants;

import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Base64;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import eldelor.jce.provider.pkcs.PKCS5;
import eldelor.jce.provider.pkcs.PKCS7;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KSW_JS_ExtentionTest {
	private Activity host;
	private WebView wv;
	private KSW_JS_Extention ext;

	@Before
	public void page() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		wv = new WebView(host);
		ext = new KSW_JS_Extention(host, wv, new Bundle());
	}

	/** The store path is fixed when first read, so each test empties it after itself. */
	@After
	public void emptyStore() {
		delete(new File(KSConstants.EXTERNAL_STORAGE_PATH, "NPKI"));
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) for (File c : children) delete(c);
		f.delete();
	}

	private String lastCall() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(wv).getLastLoadedUrl();
	}

	private static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	@Test
	public void encryptsForTheServerAndDecryptsItsMacProtectedAnswer() throws Exception {
		TestPki.User server = TestPki.user("server", "0", "server-pw", null);
		ext.SET_CERT(enc("-----BEGIN CERTIFICATE-----\n" + Base64.toBase64String(server.cert.getEncoded()) + "\n-----END CERTIFICATE-----"), "certDone");
		assertTrue(lastCall().contains("\"resultCode\":\"1\""));
		String sid = "ABCDEFGHIJ0123456789";
		ext.SET_SID(sid, "sidDone");
		assertTrue(lastCall().contains("\"resultCode\":\"1\""));

		JSONObject r = new JSONObject(ext.ENC_SOP(enc("안녕 hello"), "UTF-8", "{}"));
		assertEquals("1", r.getString("resultCode"));
		Certificate sc = CertificateFactory.getInstance("X.509", "Eldelor").generateCertificate(new ByteArrayInputStream(server.cert.getEncoded()));
		byte[] src = PKCS7.verifyPKCS7(new ByteArrayInputStream(Base64.decode(URLDecoder.decode(r.getString("result"), "UTF-8"))), sc,
				PKCS5.PKCS5DecodeForPrivateKey(new ByteArrayInputStream(server.keyFile), "server-pw".toCharArray()), null);
		assertEquals(sid, new String(src, 0, 20));
		byte[] iv = Arrays.copyOfRange(src, 20, 36), key = Arrays.copyOfRange(src, 36, 52), mac = Arrays.copyOfRange(src, 52, 72);
		assertEquals("안녕 hello", new String(src, 80, src.length - 80, "UTF-8"));

		Cipher c = Cipher.getInstance("SEED/CBC/PKCS5Padding", new org.bouncycastle.jce.provider.BouncyCastleProvider());
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "SEED"), new IvParameterSpec(iv));
		byte[] cipher = c.doFinal("answer 응답".getBytes("UTF-8"));
		ByteBuffer reply = ByteBuffer.allocate(20 + 4 + cipher.length + 20);
		reply.put(sid.getBytes()).putInt(cipher.length).put(cipher);
		HMac h = new HMac(new SHA1Digest());
		h.init(new KeyParameter(mac));
		h.update(reply.array(), 0, 24 + cipher.length);
		h.doFinal(reply.array(), 24 + cipher.length);
		String answer = Base64.toBase64String(reply.array());
		JSONObject d = new JSONObject(ext.DEC_SOP(enc(answer), "UTF-8", "{}"));
		assertEquals("answer 응답", URLDecoder.decode(d.getString("result"), "UTF-8"));

		reply.array()[30] ^= 1;
		assertEquals("-4022", new JSONObject(ext.DEC_SOP(enc(Base64.toBase64String(reply.array())), "UTF-8", "{}")).getString("resultCode"));
	}

	@Test
	public void intentFormStartsTheCipherActivities() throws Exception {
		TestPki.User server = TestPki.user("server", "0", "server-pw", null);
		KSW_JS_Extention_Intent in = new KSW_JS_Extention_Intent(host, wv, new Bundle());
		in.SET_CERT(enc(Base64.toBase64String(server.cert.getEncoded())));
		in.SET_SID("ABCDEFGHIJ0123456789");
		Intent encIntent = in.ENC_AOP(enc("평문"), "done", "{}");
		assertEquals(KSW_Activity_Enc.class.getName(), encIntent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(KSW_Activity_Enc.class, encIntent).setup().get();
		assertEquals("1", new JSONObject(shadowOf(a).getResultIntent().getStringExtra("RESULT")).getString("resultCode"));
		Activity d = Robolectric.buildActivity(KSW_Activity_Dec.class, in.DEC_AOP(enc("AAAA"), "done", "{}")).setup().get();
		assertEquals("-4012", new JSONObject(shadowOf(d).getResultIntent().getStringExtra("RESULT")).getString("resultCode"));
		in.DELETE_SID("ZYXWVUTSRQ9876543210");
		assertNotNull(KSW_EncDecDB.getInstance().getValue("ABCDEFGHIJ0123456789"));
	}

	private static void await(Activity a, android.view.View enabled) throws Exception {
		for (int i = 0; i < 500 && !a.isFinishing() && (enabled == null || !enabled.isEnabled()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private JSONObject runCertList(Intent intent, String password) throws Exception {
		return runCertList(intent, password, "");
	}

	private JSONObject runCertList(Intent intent, String password, String number) throws Exception {
		KSW_Activity_CertList a = Robolectric.buildActivity(KSW_Activity_CertList.class, intent).setup().get();
		((EditText) a.findViewById(R.id.ksw_password)).setText(password);
		((EditText) a.findViewById(R.id.ksw_number)).setText(number);
		a.findViewById(R.id.ksw_ok).performClick();
		await(a, null);
		return new JSONObject(shadowOf(a).getResultIntent().getStringExtra("RESULT"));
	}

	@Test
	public void movesACertificateBetweenDevicesThroughTheRelay() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestPki.User bob = TestPki.user("bob", "8202021234567", "bob-pw", null);
		KSCertificateManager.saveCertAndKey(bob.cert.getEncoded(), bob.keyFile, host);
		IcrRelayServer relay = new IcrRelayServer();
		try {
			String port = Integer.toString(relay.port());
			ext.ICRS_IMPORT("127.0.0.1", port, enc("인증서 가져오기"));
			KSW_Activity_ICRSImportCert importer = Robolectric.buildActivity(KSW_Activity_ICRSImportCert.class,
					shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
			await(importer, importer.findViewById(R.id.ksw_ok));
			String number = ((TextView) importer.findViewById(R.id.ksw_number)).getText().toString();

			ext.ICRS_EXPORT("127.0.0.1", port, enc("인증서 내보내기"));
			assertEquals("1", runCertList(shadowOf(host).getNextStartedActivity(), "bob-pw", number).getString("resultCode"));

			importer.findViewById(R.id.ksw_ok).performClick();
			await(importer, null);
			assertEquals("1", new JSONObject(shadowOf(importer).getResultIntent().getStringExtra("RESULT")).getString("resultCode"));
		} finally {
			relay.stop();
		}
	}

	@Test
	public void signsWithTheChosenCertificate() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestPki.User alice = TestPki.user("alice", "8001011234567", "alice-pw", null);
		KSCertificateManager.saveCertAndKey(alice.cert.getEncoded(), alice.keyFile, host);
		ext.CERT_COUNT("count");
		assertEquals("javascript:count('1')", lastCall());

		ext.SIGN_CMS(enc("서명할 글"), "UTF-8", "signed");
		Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(String.valueOf(KSW_Activity_CertList.ERR_PASSWORD), runCertList(intent, "wrong").getString("resultCode"));
		JSONObject ok = runCertList(intent, "alice-pw");
		assertEquals("1", ok.getString("resultCode"));
		byte[] msg = PKCS7.getSignedMessageForPKCS7(new ByteArrayInputStream(Base64.decode(ok.getString("result"))));
		assertEquals("서명할 글", new String(msg, "UTF-8"));
	}
}
