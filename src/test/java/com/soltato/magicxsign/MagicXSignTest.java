package com.soltato.magicxsign;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.eldelor.TestPki;
import com.eldelor.stub.StubCA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The SDK's certificate, database and enveloping calls. Calls that decrypt a private key
 * (PRIKEY_Decrypt, CMS_SignData, CMS_DecryptData, the CRYPTO_* calls other than CRYPTO_GenRandom)
 * need the native toolkit and are not run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MagicXSignTest {
	@Test
	public void storesListsDescribesVerifiesAndEnvelopes() throws Exception {
		TestPki.User alice = TestPki.user("alice", "8001011234567", "alice-pw", null);
		TestPki.User bob = TestPki.user("bob", "8202021234567", "bob-pw", null);
		MagicXSign x = new MagicXSign();
		x.Init(RuntimeEnvironment.getApplication(), 0);
		x.MEDIA_Load(1, 3, 0, 1, null); // NPKI (1), user certificates (3), in the database (1)
		assertTrue(x.MEDIA_WriteCertAndPriKey(alice.cert.getEncoded(), alice.keyFile, 1));
		assertTrue(x.MEDIA_WriteCertAndPriKey(bob.cert.getEncoded(), bob.keyFile, 1));
		assertEquals(2, x.MEDIA_GetCertCount());
		int[] where = new int[1];
		byte[] first = x.MEDIA_ReadCert(0, 1, where);
		assertEquals(1, where[0]);
		assertNotNull(first);
		assertArrayEquals(alice.keyFile, x.MEDIA_ReadPriKey(java.util.Arrays.equals(first, alice.cert.getEncoded()) ? 0 : 1, 1));

		assertEquals("cn=Test Root,o=KISA,c=KR", x.CERT_GetAttribute(alice.cert.getEncoded(), 3, true));
		assertEquals("c=KR,o=KISA,ou=personal,cn=alice", x.CERT_GetAttribute(null, 6, false));

		assertTrue(x.CERT_AddTrustedCert(TestPki.ca().caCert.getEncoded()));
		assertTrue(x.CERT_VerifyCert(1, alice.cert.getEncoded()));
		StubCA other = new StubCA("C=KR,O=Other,CN=Other Root");
		try {
			x.CERT_VerifyCert(1, other.issue("CN=eve,C=KR", StubCA.newKeyPair().getPublic(), null, null, null, null, null).getEncoded());
			fail();
		} catch (MagicXSign_Exception expected) {
			// with log level 0 the SDK throws its errors
		}

		byte[] env = x.CMS_EncryptData(2, "SEED", alice.cert.getEncoded(), "data".getBytes());
		assertNotNull(env);
		assertTrue(x.MEDIA_DeleteCertificate(0));
		assertEquals(1, x.MEDIA_GetCertCount());
		x.Finish();
	}
}
