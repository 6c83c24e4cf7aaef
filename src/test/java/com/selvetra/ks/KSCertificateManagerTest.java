package com.selvetra.ks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.dalleria.kswireless2.util.KSW_CertificateListLoader;
import com.eldelor.TestPki;
import com.selvetra.stub.CrlVerifyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Vector;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KSCertificateManagerTest {
	@Test
	public void saveListPasswordsVidCrlAndDelete() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context ctx = RuntimeEnvironment.getApplication();
		assertEquals(701, KSCertificateManager.libInitialize());
		TestPki.User alice = TestPki.user("alice", "8001011234567", "alice-pw", null);
		TestPki.User bob = TestPki.user("bob", "8202021234567", "bob-pw", null);
		assertTrue(KSCertificateManager.saveCertAndKey(alice.cert.getEncoded(), alice.keyFile, ctx));
		assertTrue(KSCertificateManager.saveCertAndKey(bob.cert.getEncoded(), bob.keyFile, ctx));
		Vector<KSCertificate> list = KSW_CertificateListLoader.getInstance().getCertificateList(ctx);
		assertEquals(2, list.size());
		KSCertificate a = list.get(0).getDirPath().contains("alice") ? list.get(0) : list.get(1);
		KSCertificate b = a == list.get(0) ? list.get(1) : list.get(0);

		assertTrue(KSCertificateManager.checkPwd(a, "alice-pw"));
		assertFalse(KSCertificateManager.checkPwd(a, "bob-pw"));
		assertArrayEquals(alice.random, KSCertificateManager.getRandom(a, "alice-pw"));
		assertEquals(0, KSCertificateManager.userVerify(a, "8001011234567", "alice-pw"));
		assertEquals(-2, KSCertificateManager.userVerify(a, "8202021234567", "alice-pw"));
		assertEquals(-1, KSCertificateManager.changePwd(a, "wrong", "new-pw"));
		assertEquals(0, KSCertificateManager.changePwd(a, "alice-pw", "new-pw"));
		assertTrue(KSCertificateManager.checkPwd(a, "new-pw"));

		CrlVerifyServer crl = new CrlVerifyServer();
		try {
			crl.revoked.add(bob.cert.getSerialNumber());
			assertEquals("해당 인증서는 유효한 인증서입니다.", KSCertificateManager.crlVerify(a, "127.0.0.1", crl.port()));
			assertEquals("해당 인증서는 유효하지 않은 인증서입니다.", KSCertificateManager.crlVerify(b, "127.0.0.1", crl.port()));
		} finally {
			crl.stop();
		}
		assertEquals("CRL 검증 서버와 연결할 수 없습니다.", KSCertificateManager.crlVerify(a, "127.0.0.1", crl.port()));

		assertEquals(0, KSCertificateManager.deleteCert(b));
		assertFalse(new File(b.getDirPath()).exists());
		assertEquals(1, KSW_CertificateListLoader.getInstance().getCertificateList(ctx).size());
		assertEquals(0, KSCertificateManager.deleteCert(a));
	}
}
