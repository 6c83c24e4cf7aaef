package com.eldelor.cmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eldelor.TestPki;
import com.eldelor.asn1.x509.ReasonFlags;
import com.eldelor.stub.CmpCaServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.cert.X509Certificate;

@RunWith(RobolectricTestRunner.class)
public class CMPTest {
	private static CMP client(CmpCaServer ca, String authCode) throws Exception {
		CMP cmp = new CMP();
		cmp.bind(ca.address());
		cmp.setKeyAlgo("RSA", 1024);
		cmp.setPassword("new-cert-pw");
		cmp.setParameter("532", authCode);
		return cmp;
	}

	private static X509Certificate cert(CMP cmp, CMP.CertType t) {
		return (X509Certificate) cmp.getHotCertificate(t);
	}

	private static void useCurrent(CMP cmp) {
		for (CMP.CertType t : CMP.CertType.values()) cmp.setOldCertWithPriKey(t, cmp.getHotCertificate(t), cmp.getHotPrivateKey(t));
	}

	@Test
	public void issueUpdateSuspendRestoreAndRevoke() throws Exception {
		CmpCaServer ca = new CmpCaServer(TestPki.ca());
		try {
			ca.register("532", "AUTH-CODE", "CN=carol,OU=personal,O=KISA,C=KR");
			CMP wrong = client(ca, "WRONG");
			assertFalse(wrong.issue());
			assertEquals("authentication failed", wrong.statusString());

			CMP cmp = client(ca, "AUTH-CODE");
			assertTrue(cmp.issue());
			assertEquals(0, cmp.status());
			X509Certificate sign = cert(cmp, CMP.CertType.sign);
			assertEquals(sign.getPublicKey(), cmp.getHotPrivateKey(CMP.CertType.sign) == null ? null : ca.issued.get(sign.getSerialNumber()).getPublicKey());
			assertTrue(cmp.sendConf());

			useCurrent(cmp);
			assertTrue(cmp.update());
			X509Certificate renewed = cert(cmp, CMP.CertType.sign);
			assertNotEquals(sign.getSerialNumber(), renewed.getSerialNumber());
			assertEquals(sign.getPublicKey(), renewed.getPublicKey());

			useCurrent(cmp);
			assertTrue(cmp.suspend());
			assertEquals("suspended", ca.revoked.get(renewed.getSerialNumber()));
			assertTrue(cmp.restore());
			assertNull(ca.revoked.get(renewed.getSerialNumber()));
			cmp.setRevocationReason(new ReasonFlags(ReasonFlags.keyCompromise));
			assertTrue(cmp.revoke());
			assertEquals("revoked", ca.revoked.get(renewed.getSerialNumber()));
			assertEquals("revoked", ca.revoked.get(cert(cmp, CMP.CertType.km).getSerialNumber()));
		} finally {
			ca.stop();
		}
	}
}
