package com.soltato.dstoolkit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.eldelor.stub.StubCA;
import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.cms.EnvelopedData;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.exception.DSToolkitException;
import com.soltato.dstoolkit.util.Base64;

import org.junit.Test;

import java.security.KeyPair;

public class EnvelopedDataTest {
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
}
