package com.soltato.dstoolkit.cert;

import com.soltato.dstoolkit.DSToolkit;
import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.FileInputStream;
import java.security.cert.CertPathBuilder;
import java.security.cert.CertStore;
import java.security.cert.CollectionCertStoreParameters;
import java.security.cert.PKIXBuilderParameters;
import java.security.cert.TrustAnchor;
import java.security.cert.X509CertSelector;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Certificate path validation (PKIX) up to the trusted root certificates, through the CA
 * certificates that were added. With verify range 0 only the certificate's own validity period is
 * checked. With the revocation check on, each certificate's CRL distribution point is consulted.
 */
public class CertPathValidator {
	private final List<java.security.cert.X509Certificate> caCerts = new ArrayList<java.security.cert.X509Certificate>();
	private final Set<TrustAnchor> roots = new HashSet<TrustAnchor>();
	private String profilePath;
	private int verifyRange = 1;
	private int revocationCheck = 0;

	public CertPathValidator() {
	}

	/** profilePath: the toolkit configuration (DSToolkitV30.conf, VERIFY_RANGE and REVOCATION_CHECK). */
	public CertPathValidator(String profilePath) {
		this.profilePath = profilePath;
		Properties conf = new Properties();
		try {
			FileInputStream in = new FileInputStream(profilePath);
			try {
				conf.load(in);
			} finally {
				in.close();
			}
			verifyRange = Integer.parseInt(conf.getProperty("VERIFY_RANGE", "1").trim());
			revocationCheck = Integer.parseInt(conf.getProperty("REVOCATION_CHECK", "0").trim());
		} catch (Exception e) {
			// an unreadable profile leaves the defaults
		}
	}

	public CertPathValidator(int verifyRange) {
		this.verifyRange = verifyRange;
	}

	/** A CA certificate; a self-signed one is also a trusted root. */
	public void addCACert(X509Certificate cert) {
		java.security.cert.X509Certificate c = cert.toJava();
		caCerts.add(c);
		if (c.getSubjectX500Principal().equals(c.getIssuerX500Principal())) {
			roots.add(new TrustAnchor(c, null));
		}
	}

	public void addTrustedRootCert(X509Certificate cert) {
		roots.add(new TrustAnchor(cert.toJava(), null));
	}

	public void setVerifyRange(int verifyRange) {
		this.verifyRange = verifyRange;
	}

	public void setRevokationCheck(int check) {
		this.revocationCheck = check;
	}

	public void validate(X509Certificate cert) throws DSToolkitException {
		validate(verifyRange, cert);
	}

	public void validate(int range, X509Certificate cert) throws DSToolkitException {
		java.security.cert.X509Certificate c = cert.toJava();
		try {
			c.checkValidity();
			if (range == 0) {
				return;
			}
			if (roots.isEmpty()) {
				throw new DSToolkitException("No trusted root certificate.");
			}
			X509CertSelector target = new X509CertSelector();
			target.setCertificate(c);
			PKIXBuilderParameters p = new PKIXBuilderParameters(roots, target);
			List<Object> certs = new ArrayList<Object>(caCerts);
			certs.add(c);
			p.addCertStore(CertStore.getInstance("Collection", new CollectionCertStoreParameters(certs)));
			p.setRevocationEnabled(revocationCheck != 0);
			// with the check on, the provider fetches each certificate's CRL from its distribution point
			org.bouncycastle.util.Properties.setThreadOverride("org.bouncycastle.x509.enableCRLDP", revocationCheck != 0);
			CertPathBuilder.getInstance("PKIX", DSToolkit.provider()).build(p);
		} catch (DSToolkitException e) {
			throw e;
		} catch (Exception e) {
			throw new DSToolkitException("Certificate path validation failed: " + e.getMessage());
		}
	}
}
