package com.soltato.dstoolkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.eldelor.TestPki;
import com.eldelor.stub.StubCA;
import com.soltato.dstoolkit.cert.CertPathValidator;
import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.cms.SignedData;
import com.soltato.dstoolkit.cms.EnvelopedData;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.exception.DSToolkitException;
import com.soltato.dstoolkit.util.Base64;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DSToolkitTest {
	@Test
	public void ariaEnvelopeOpensOnlyForItsRecipient() throws Exception {
		DSToolkit.init(".");
		StubCA ca = new StubCA("CN=Test CA,O=Test,C=KR");
		KeyPair alice = StubCA.newKeyPair(), bob = StubCA.newKeyPair();
		Base64 b64 = new Base64();
		X509Certificate a = new X509Certificate(b64.decode(b64.encode(ca.issue("CN=alice,O=Test,C=KR", alice.getPublic(), null, null, null, null, null).getEncoded())));
		X509Certificate b = new X509Certificate(ca.issue("CN=bob,O=Test,C=KR", bob.getPublic(), null, null, null, null, null).getEncoded());

		EnvelopedData env = new EnvelopedData(2, "ARIA");
		env.addRecipient(a);
		byte[] msg = env.generate("secret".getBytes("UTF-8"));
		assertEquals(16, env.getSecretKey().getKey().length);

		byte[] plain = new EnvelopedData().process(msg, a, new PrivateKey("RSA", "1024", alice.getPrivate().getEncoded()));
		assertArrayEquals("secret".getBytes("UTF-8"), plain);
		try {
			new EnvelopedData().process(msg, b, new PrivateKey("RSA", "1024", bob.getPrivate().getEncoded()));
			fail();
		} catch (DSToolkitException expected) {
		}
	}

	@Test
	public void signsInOneOrTwoStepsVerifiesAndValidatesThePath() throws Exception {
		DSToolkit.init(".");
		StubCA ca = new StubCA("C=KR,O=Test,CN=Test CA");
		KeyPair kp = StubCA.newKeyPair();
		X509Certificate cert = new X509Certificate(ca.issue("CN=alice,O=Test,C=KR", kp.getPublic(), null, null, null, null, null).getEncoded());
		SignedData sd = new SignedData(0);
		sd.setMessage("msg".getBytes());
		byte[] one = sd.generate(cert, new PrivateKey("RSA", "1024", kp.getPrivate().getEncoded()));
		SignedData v = new SignedData();
		v.verify(one);
		assertArrayEquals("msg".getBytes(), v.getMessage());

		SignedData two = new SignedData(0);
		two.setMessage("two".getBytes());
		java.security.Signature s = java.security.Signature.getInstance("SHA256withRSA");
		s.initSign(kp.getPrivate());
		s.update(two.makeTBSData(cert, "SHA256"));
		byte[] composed = two.compose(s.sign());
		new SignedData().verify(composed);
		composed[composed.length - 3] ^= 1;
		try {
			new SignedData().verify(composed);
			fail();
		} catch (DSToolkitException expected) {
		}

		CertPathValidator pv = new CertPathValidator(1);
		pv.addTrustedRootCert(new X509Certificate(ca.caCert.getEncoded()));
		pv.validate(cert);
		StubCA other = new StubCA("C=KR,O=Other,CN=Other CA");
		try {
			pv.validate(new X509Certificate(other.issue("CN=eve,C=KR", kp.getPublic(), null, null, null, null, null).getEncoded()));
			fail();
		} catch (DSToolkitException expected) {
		}

		// with the revocation check on, the CRL comes from the certificate's distribution point
		Map<String, byte[]> files = new HashMap<String, byte[]>();
		HttpServer http = TestPki.serve(files);
		String dp = "http://127.0.0.1:" + http.getAddress().getPort() + "/ca.crl";
		X509Certificate listed = new X509Certificate(ca.issue("CN=carol,C=KR", kp.getPublic(), null, dp, null, null, null).getEncoded());
		X509Certificate fine = new X509Certificate(ca.issue("CN=dave,C=KR", kp.getPublic(), null, dp, null, null, null).getEncoded());
		files.put("/ca.crl", ca.crl(Collections.singletonMap(listed.toJava().getSerialNumber(), 1), new Date(System.currentTimeMillis() + 86400000L)).getEncoded());
		pv.setRevokationCheck(1);
		try {
			pv.validate(fine);
			try {
				pv.validate(listed);
				fail();
			} catch (DSToolkitException expected) {
			}
		} finally {
			http.stop(0);
		}
	}
}
