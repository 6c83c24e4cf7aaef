package eldelor.jce.provider.x509;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CRL;
import java.security.cert.CRLException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;

/** X.509 certificates (DER or PEM) as X509CertificateObject; CRLs as the platform reads them. */
public class CertificateFactorySpi extends java.security.cert.CertificateFactorySpi {
	private final CertificateFactory base;

	public CertificateFactorySpi() throws CertificateException {
		base = CertificateFactory.getInstance("X.509");
	}

	@Override
	public Certificate engineGenerateCertificate(InputStream in) throws CertificateException {
		Certificate c = base.generateCertificate(in);
		return c == null ? null : new X509CertificateObject((X509Certificate) c);
	}

	@Override
	public Collection<? extends Certificate> engineGenerateCertificates(InputStream in) throws CertificateException {
		Collection<Certificate> out = new ArrayList<Certificate>();
		for (Certificate c : base.generateCertificates(in)) {
			out.add(new X509CertificateObject((X509Certificate) c));
		}
		return out;
	}

	@Override
	public CRL engineGenerateCRL(InputStream in) throws CRLException {
		return base.generateCRL(in);
	}

	@Override
	public Collection<? extends CRL> engineGenerateCRLs(InputStream in) throws CRLException {
		return base.generateCRLs(in);
	}
}
