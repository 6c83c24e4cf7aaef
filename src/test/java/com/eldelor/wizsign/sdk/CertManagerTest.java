package com.eldelor.wizsign.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Environment;

import com.eldelor.TestPki;
import com.eldelor.stub.RaServer;
import com.eldelor.wizsign.others.WizsignException;

import org.bouncycastle.util.encoders.Base64;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CertManagerTest {
	private File root;

	@Before
	public void storage() {
		// on a device java.runtime.name names the Android runtime, which CertManager looks for
		System.setProperty("java.runtime.name", "Android Runtime");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		root = new File(CertManager.rootPath);
		root.mkdirs();
	}

	/** The store path is fixed when CertManager loads, so each test empties it after itself. */
	@After
	public void emptyStore() {
		delete(new File(root, "NPKI"));
		delete(new File(Environment.getExternalStorageDirectory(), "NPKI"));
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		if (children != null) for (File c : children) delete(c);
		f.delete();
	}

	private static CertificateInfo find(ArrayList<CertificateInfo> list, String cn) {
		for (CertificateInfo c : list) if (c.subjectCN.equals(cn)) return c;
		return null;
	}

	private static void expect(String code, Runnable r) {
		try {
			r.run();
			fail("expected " + code);
		} catch (RuntimeException e) {
			assertEquals(code, e.getCause().getMessage());
		}
	}

	private interface Call {
		void run() throws WizsignException;
	}

	private static Runnable wrap(final Call c) {
		return new Runnable() {
			public void run() {
				try {
					c.run();
				} catch (WizsignException e) {
					throw new RuntimeException(e);
				}
			}
		};
	}

	@Test
	public void listCheckPasswordVidChangeAndRemove() throws Exception {
		TestPki.store(root, "alice", TestPki.user("alice", "8001011234567", "alice-pw", null));
		TestPki.store(root, "bob", TestPki.user("bob", "8202021234567", "bob-pw", null));
		ArrayList<CertificateInfo> list = CertManager.getCertificates();
		assertEquals(2, list.size());
		final CertificateInfo alice = find(list, "alice");
		assertTrue(CertManager.verifyCertPassword(alice, "alice-pw"));
		expect(CertManager._ERR_verifyCertPassword_INCORRECT_PASSWORD, wrap(new Call() {
			public void run() throws WizsignException {
				CertManager.verifyCertPassword(alice, "wrong");
			}
		}));
		assertTrue(CertManager.doVerifyVID(alice, "alice-pw", "8001011234567"));
		expect(CertManager._ERR_doVerifyVID_INCORRECT_SSN, wrap(new Call() {
			public void run() throws WizsignException {
				CertManager.doVerifyVID(alice, "alice-pw", "8202021234567");
			}
		}));
		assertTrue(CertManager.changeCertPassword(alice, "alice-pw", "new-pw"));
		assertTrue(CertManager.verifyCertPassword(alice, "new-pw"));
		assertTrue(CertManager.doVerifyVID(alice, "new-pw", "8001011234567"));
		assertTrue(CertManager.removeCert(find(list, "bob")));
		assertEquals(1, CertManager.getCertificates().size());
	}

	@Test
	public void importsPkcs12FromTheRaAndACertificateWithItsKey() throws Exception {
		TestPki.User carol = TestPki.user("carol", "9003031234567", "x", null);
		KeyStore p12 = KeyStore.getInstance("PKCS12", new org.bouncycastle.jce.provider.BouncyCastleProvider());
		p12.load(null, null);
		p12.setKeyEntry("carol", carol.keys.getPrivate(), "p12-pw".toCharArray(), new Certificate[] {carol.cert, TestPki.ca().caCert});
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		p12.store(out, "p12-pw".toCharArray());
		RaServer ra = new RaServer(TestPki.ca());
		try {
			ra.register("AUTH-1", out.toByteArray());
			HashMap<String, String> vid = new HashMap<String, String>();
			vid.put("name", "carol");
			String p12b64 = CertManager.getCertFromServer(ra.url("/ra/download"), "carol01", "AUTH-1", vid);
			assertTrue(ra.lastRequest.startsWith("authcode=AUTH-1$name=carol$sessionkey="));
			assertNull(CertManager.getCertFromServer(ra.url("/ra/download"), "carol01", "AUTH-2", vid));
			assertTrue(CertManager.importPKCS12(p12b64, "p12-pw", "cert-pw"));
		} finally {
			ra.stop();
		}
		File ext = Environment.getExternalStorageDirectory(); // where imports are written
		File stored = new File(ext, "NPKI/KISA/user/" + new eldelor.jce.provider.x509.X509CertificateObject(carol.cert).getSubjectDN().getName());
		// the test certificates allow key encipherment, so they are stored as key-management pairs
		assertTrue(new File(stored, "kmCert.der").isFile());
		assertNotNull(eldelor.jce.util.JCEUtil.readPrivateKey("cert-pw", new File(stored, "kmPri.key").getPath()));
		try {
			CertManager.importPKCS12(p12b64Bad(), "wrong", "cert-pw");
			fail();
		} catch (WizsignException e) {
			assertEquals(CertManager._ERR_importPKCS12_INCORRECT_PASSWORD, e.getMessage());
		}
		TestPki.User dave = TestPki.user("dave", "7004041234567", "dave-pw", null);
		assertTrue(CertManager.importCertAndPriKey(Base64.toBase64String(dave.cert.getEncoded()), Base64.toBase64String(dave.keyFile)));
		assertTrue(new File(ext, "NPKI/KISA/user/CN=dave,OU=personal,O=KISA,C=KR/signPri.key").isFile());
	}

	private static String p12b64Bad() {
		return Base64.toBase64String("not a pkcs12".getBytes());
	}
}
