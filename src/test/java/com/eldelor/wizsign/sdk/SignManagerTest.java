package com.eldelor.wizsign.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.eldelor.TestPki;
import com.eldelor.wizsign.others.WizsignException;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Collections;

import eldelor.jce.provider.pkcs.PKCS5;
import eldelor.jce.provider.pkcs.PKCS7;
import eldelor.jce.util.Base64;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignManagerTest {
	@Test
	public void signEnvelopeAndSignAndVerify() throws Exception {
		TestPki.User alice = TestPki.user("alice", "8001011234567", "alice-pw", null);
		File dir = TestPki.store(File.createTempFile("npki", "").getParentFile(), "sm-alice-" + System.nanoTime(), alice);
		CertificateInfo info = new CertificateInfo();
		info.certPath = new File(dir, "signCert.der").getPath();
		info.priPath = new File(dir, "signPri.key").getPath();
		info.signAlgo = alice.cert.getSigAlgName();
		info.subjectDN = alice.cert.getSubjectX500Principal().getName();

		String signed = SignManager.doSignature(info, "alice-pw", "bWVzc2FnZQ==", false);
		assertEquals("bWVzc2FnZQ==", new String(PKCS7.getSignedMessageForPKCS7(new ByteArrayInputStream(Base64.decode(signed)))));
		try {
			SignManager.doSignature(info, "wrong", "bWVzc2FnZQ==", false);
			fail();
		} catch (WizsignException e) {
			assertEquals(SignManager._ERR_doSignature_INCORRECT_PASSWORD, e.getMessage());
		}
		assertTrue(SignManager.doSignAndVerify(info, "alice-pw", false));

		HttpServer http = TestPki.serve(Collections.singletonMap("/alice.der", alice.cert.getEncoded()));
		try {
			String env = SignManager.doEnvelopeData("http://127.0.0.1:" + http.getAddress().getPort() + "/alice.der", "aGk=", false);
			Certificate c = CertificateFactory.getInstance("X.509", "Eldelor").generateCertificate(new ByteArrayInputStream(alice.cert.getEncoded()));
			byte[] plain = PKCS7.verifyPKCS7(new ByteArrayInputStream(Base64.decode(env)), c,
					PKCS5.PKCS5DecodeForPrivateKey(new ByteArrayInputStream(alice.keyFile), "alice-pw".toCharArray()), null);
			assertEquals("aGk=", new String(plain));
		} finally {
			http.stop(0);
		}
	}
}
