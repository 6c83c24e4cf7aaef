package com.eldelor.wizsign.others.crl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eldelor.TestPki;
import com.eldelor.wizsign.others.WizsignException;
import com.eldelor.wizsign.others.task.EnvelopedTask;
import com.eldelor.wizsign.sdk.CertificateInfo;
import com.eldelor.wizsign.sdk.CertManager;
import com.sun.net.httpserver.HttpServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Attribute;
import com.unboundid.ldap.sdk.Entry;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigInteger;
import java.net.InetAddress;
import java.security.cert.CertificateFactory;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import javax.naming.directory.DirContext;

import eldelor.jce.crypto.ldap.LDAPUtil;

/** A CRL and the CA certificate in an in-JVM LDAP directory on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LdapCrlTest {
	private static InMemoryDirectoryServer ldap;
	private static TestPki.User alice, bob;
	private static String url;

	@BeforeClass
	public static void directory() throws Exception {
		InMemoryDirectoryServerConfig cfg = new InMemoryDirectoryServerConfig("c=KR");
		cfg.setSchema(null);
		cfg.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
		ldap = new InMemoryDirectoryServer(cfg);
		ldap.startListening();
		url = "ldap://127.0.0.1:" + ldap.getListenPort() + "/";
		alice = TestPki.user("alice", "8001011234567", "alice-pw", url + "cn=crl1,o=KISA,c=KR", TestPki.GPKI_POLICY);
		bob = TestPki.user("bob", "8202021234567", "bob-pw", url + "cn=crl1,o=KISA,c=KR", TestPki.GPKI_POLICY);
		X509CRL crl = TestPki.ca().crl(Collections.singletonMap(bob.cert.getSerialNumber(), 1), new Date(System.currentTimeMillis() + 86400000L));
		ldap.add(new Entry("c=KR", new Attribute("objectClass", "country"), new Attribute("c", "KR")));
		ldap.add(new Entry("o=KISA,c=KR", new Attribute("objectClass", "organization"), new Attribute("o", "KISA")));
		ldap.add(new Entry("cn=Test Root,o=KISA,c=KR", new Attribute("objectClass", "certificationAuthority"),
				new Attribute("cACertificate;binary", TestPki.ca().caCert.getEncoded())));
		ldap.add(new Entry("cn=crl1,o=KISA,c=KR", new Attribute("objectClass", "cRLDistributionPoint"),
				new Attribute("certificateRevocationList;binary", crl.getEncoded())));
	}

	@AfterClass
	public static void stop() {
		ldap.shutDown(true);
	}

	private static CertificateInfo info(TestPki.User u) throws Exception {
		File f = File.createTempFile("cert", ".der");
		TestPki.write(f, u.cert.getEncoded());
		CertificateInfo i = new CertificateInfo();
		i.certPath = f.getPath();
		return i;
	}

	@Test
	public void validCertificatePassesAndRevokedOneFails() throws Exception {
		StringBuffer msg = new StringBuffer();
		assertTrue(CertManager.doValidateCert(info(alice), msg));
		assertEquals("유효한 인증서 입니다.", msg.toString());
		assertFalse(CertManager.doValidateCert(info(bob), new StringBuffer()));
	}

	@Test
	public void envelopedTaskEnvelopesOnlyForAValidCertificate() throws Exception {
		final HashMap<String, byte[]> files = new HashMap<String, byte[]>();
		files.put("/alice.der", alice.cert.getEncoded());
		files.put("/bob.der", bob.cert.getEncoded());
		HttpServer http = TestPki.serve(files);
		try {
			String base = "http://127.0.0.1:" + http.getAddress().getPort();
			HashMap<String, String> ok = new EnvelopedTask(true).execute(base + "/alice.der", "hello").get();
			assertNull(ok.get("Error"));
			assertNotNull(ok.get("Data"));
			HashMap<String, String> revoked = new EnvelopedTask(true).execute(base + "/bob.der", "hello").get();
			assertEquals("_ERR_doEnvelopeData_CERT_VALIDATE_FAIL", revoked.get("Error"));
		} finally {
			http.stop(0);
		}
	}

	@Test(expected = WizsignException.class)
	public void certificateUnderAStaleCrlFails() throws Exception {
		TestPki.User carol = TestPki.user("carol", "8303031234567", "carol-pw", url + "cn=crl2,o=KISA,c=KR", TestPki.GPKI_POLICY);
		ldap.add(new Entry("cn=crl2,o=KISA,c=KR", new Attribute("objectClass", "cRLDistributionPoint"),
				new Attribute("certificateRevocationList;binary", TestPki.ca().crl(Collections.<BigInteger, Integer>emptyMap(), new Date(System.currentTimeMillis() - 1000L)).getEncoded())));
		CertManager.doValidateCert(info(carol), new StringBuffer());
	}

	@Test
	public void ldapUtilFindsTheCaCertificateAndTheCrl() throws Exception {
		DirContext ctx = LDAPUtil.createLDAP(url);
		X509Certificate[] ca = LDAPUtil.findCertificatesFromLDAP(ctx, "cn=Test Root,o=KISA,c=KR");
		assertEquals(TestPki.ca().caCert, ca[0]);
		X509CRL[] crl = LDAPUtil.findCRLFromLDAP(ctx, "cn=crl1,o=KISA,c=KR");
		assertTrue(crl[0].isRevoked(bob.cert));
		assertFalse(crl[0].isRevoked(alice.cert));
		LDAPUtil.closeLDAP(ctx);
	}

	@Test
	public void endEntityIsCheckedAgainstTheCrlOfAnEntryThatAlsoHoldsAnArl() throws Exception {
		TestPki.User dave = TestPki.user("dave", "8404041234567", "dave-pw", url + "cn=crl3,o=KISA,c=KR", TestPki.GPKI_POLICY);
		Date next = new Date(System.currentTimeMillis() + 86400000L);
		ldap.add(new Entry("cn=crl3,o=KISA,c=KR", new Attribute("objectClass", "cRLDistributionPoint"),
				new Attribute("authorityRevocationList;binary", TestPki.ca().crl(Collections.<BigInteger, Integer>emptyMap(), next).getEncoded()),
				new Attribute("certificateRevocationList;binary", TestPki.ca().crl(Collections.singletonMap(dave.cert.getSerialNumber(), 1), next).getEncoded())));
		DirContext ctx = eldelor.jce.crypto.db.LDAPUtil.createLDAP(url);
		X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509", "Eldelor").generateCertificate(new ByteArrayInputStream(dave.cert.getEncoded()));
		assertFalse(eldelor.jce.crypto.db.LDAPUtil.verifyCRLFromLDAP(ctx, cert));
		eldelor.jce.crypto.db.LDAPUtil.closeLDAP(ctx);
	}
}
