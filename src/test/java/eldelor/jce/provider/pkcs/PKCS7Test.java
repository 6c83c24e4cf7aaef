package eldelor.jce.provider.pkcs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.eldelor.TestPki;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import eldelor.jce.util.JCEUtil;

@RunWith(RobolectricTestRunner.class)
public class PKCS7Test {
	private static TestPki.User alice, bob;
	private static Certificate aliceCert, bobCert;
	private static PrivateKey aliceKey, bobKey;

	@BeforeClass
	public static void setUp() throws Exception {
		JCEUtil.initProvider();
		alice = TestPki.user("alice", "8001011234567", "alice-pw", null);
		bob = TestPki.user("bob", "8202021234567", "bob-pw", null);
		CertificateFactory cf = CertificateFactory.getInstance("X.509", "Eldelor");
		aliceCert = cf.generateCertificate(new ByteArrayInputStream(alice.cert.getEncoded()));
		bobCert = cf.generateCertificate(new ByteArrayInputStream(bob.cert.getEncoded()));
		aliceKey = PKCS5.PKCS5DecodeForPrivateKey(new ByteArrayInputStream(alice.keyFile), "alice-pw".toCharArray());
		bobKey = PKCS5.PKCS5DecodeForPrivateKey(new ByteArrayInputStream(bob.keyFile), "bob-pw".toCharArray());
	}

	@Test
	public void pkcs5EncodesAndDecodesBothSchemesAndRefusesAWrongPassword() throws Exception {
		byte[] info = aliceKey.getEncoded();
		for (boolean s2 : new boolean[] {false, true}) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (s2) PKCS5.PKCS5S2Encode(PKCS5.SEEDV2, "pw".toCharArray(), new byte[8], 2048, info, out);
			else PKCS5.PKCS5S1Encode(PKCS5.SEEDV1, "pw".toCharArray(), new byte[8], 2048, info, out);
			ByteArrayOutputStream back = new ByteArrayOutputStream();
			PKCS5.PKCS5DecodeForPrivateKeyInfo(new ByteArrayInputStream(out.toByteArray()), "pw".toCharArray(), back);
			assertArrayEquals(info, back.toByteArray());
		}
		try {
			PKCS5.PKCS5DecodeForPrivateKey(new ByteArrayInputStream(alice.keyFile), "wrong".toCharArray());
			fail();
		} catch (Exception expected) {
		}
	}

	@Test
	public void envelopedOpensForEachRecipient() throws Exception {
		byte[] env = PKCS7.envelopedData("봉투".getBytes("UTF-8"), new Certificate[] {aliceCert, bobCert}, "SEED");
		assertEquals("봉투", new String(PKCS7.verifyPKCS7(new ByteArrayInputStream(env), bobCert, bobKey, null), "UTF-8"));
		byte[] cms = PKCS7.envelopedDataCMS("cms".getBytes(), new Certificate[] {aliceCert}, "SEED");
		assertEquals("cms", new String(PKCS7.verifyPKCS7CMS(new ByteArrayInputStream(cms), aliceCert, aliceKey)));
	}

	@Test
	public void signedVerifiesAndCarriesTheSigner() throws Exception {
		byte[] signed = PKCS7.signedData("signed".getBytes(), aliceCert, aliceKey, "SHA256", true);
		assertEquals("signed", new String(PKCS7.verifyPKCS7(new ByteArrayInputStream(signed), aliceCert, aliceKey, null)));
		assertEquals(aliceCert, PKCS7.getCertsForPKCS7(new ByteArrayInputStream(signed))[0]);
		signed[signed.length - 5] ^= 1;
		try {
			PKCS7.verifyPKCS7(new ByteArrayInputStream(signed), aliceCert, aliceKey, null);
			fail();
		} catch (PKCS7Exception expected) {
		}
	}

	@Test
	public void dataEncryptedAndSignedAndEnveloped() throws Exception {
		byte[] data = PKCS7.data("plain".getBytes());
		assertEquals("plain", new String(PKCS7.verifyPKCS7(new ByteArrayInputStream(data), aliceCert, aliceKey, null)));
		byte[] enc = PKCS7.encryptedData("secret".getBytes(), "pw".toCharArray(), "SEED");
		assertEquals("secret", new String(PKCS7.verifyPKCS7(new ByteArrayInputStream(enc), aliceCert, aliceKey, "pw".toCharArray())));
		byte[] sae = PKCS7.signedAndEnvelopedData("both".getBytes(), aliceCert, aliceKey, new Certificate[] {bobCert}, "SEED", "SHA256");
		assertEquals("both", new String(PKCS7.verifyPKCS7(new ByteArrayInputStream(sae), bobCert, bobKey, null)));
		assertTrue(PKCS7.getCertsForPKCS7(new ByteArrayInputStream(sae))[0].equals(aliceCert));
	}
}
