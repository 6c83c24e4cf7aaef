package eldelor.jce.provider.x509;

import com.eldelor.asn1.ASN1InputStream;
import com.eldelor.asn1.x509.X509CertificateStructure;
import com.eldelor.asn1.x509.X509Name;
import com.eldelor.bc146.jce.X509Principal;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.asn1.x509.AuthorityInformationAccess;
import org.bouncycastle.asn1.x509.AuthorityKeyIdentifier;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.x509.SubjectKeyIdentifier;
import org.bouncycastle.asn1.x509.X509ObjectIdentifiers;
import org.bouncycastle.util.encoders.Hex;

import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Set;

/**
 * An X.509 certificate of the "Eldelor" provider: the platform's certificate, plus its ASN.1
 * structure and its extensions as text.
 */
public class X509CertificateObject extends X509Certificate {
	private final X509Certificate c;

	public X509CertificateObject(X509Certificate c) {
		this.c = c;
	}

	public X509CertificateStructure getCertificate() {
		try {
			return X509CertificateStructure.getInstance(new ASN1InputStream(c.getEncoded()).readObject());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public X509Name getIssuerDnName() {
		return getCertificate().getIssuer();
	}

	private ASN1Encodable ext(String oid) {
		byte[] v = c.getExtensionValue(oid);
		try {
			return v == null ? null : ASN1Primitive.fromByteArray(ASN1OctetString.getInstance(v).getOctets());
		} catch (java.io.IOException e) {
			return null;
		}
	}

	private static String name(GeneralName gn) {
		return gn.getName() instanceof ASN1String ? ((ASN1String) gn.getName()).getString() : gn.getName().toString();
	}

	/** [0] the key identifier as hex (null when the extension is absent). */
	public String[] getAuthorityKeyId() {
		ASN1Encodable e = ext(Extension.authorityKeyIdentifier.getId());
		byte[] id = e == null ? null : AuthorityKeyIdentifier.getInstance(e).getKeyIdentifier();
		return new String[] {id == null ? null : Hex.toHexString(id)};
	}

	public String getSubjectKeyId() {
		ASN1Encodable e = ext(Extension.subjectKeyIdentifier.getId());
		return e == null ? null : Hex.toHexString(SubjectKeyIdentifier.getInstance(e).getKeyIdentifier());
	}

	/** The first full-name URI or name of the CRL distribution points. */
	public String getDistributionPoint() {
		ASN1Encodable e = ext(Extension.cRLDistributionPoints.getId());
		if (e == null) return null;
		for (DistributionPoint dp : CRLDistPoint.getInstance(e).getDistributionPoints()) {
			if (dp.getDistributionPoint() != null && dp.getDistributionPoint().getType() == 0) {
				return name(GeneralNames.getInstance(dp.getDistributionPoint().getName()).getNames()[0]);
			}
		}
		return null;
	}

	/** The policy OIDs, or null without the extension. */
	public String[] getPolicy() {
		ASN1Encodable e = ext(Extension.certificatePolicies.getId());
		if (e == null) return null;
		PolicyInformation[] pi = CertificatePolicies.getInstance(e).getPolicyInformation();
		String[] out = new String[pi.length];
		for (int i = 0; i < pi.length; i++) out[i] = pi[i].getPolicyIdentifier().getId();
		return out;
	}

	/** The OCSP location of the authority information access. */
	public String getAuthorityInfoAccess() {
		ASN1Encodable e = ext(Extension.authorityInfoAccess.getId());
		if (e == null) return null;
		for (AccessDescription ad : AuthorityInformationAccess.getInstance(e).getAccessDescriptions()) {
			if (X509ObjectIdentifiers.ocspAccessMethod.equals(ad.getAccessMethod())) return name(ad.getAccessLocation());
		}
		return null;
	}

	public String getSubjectAltName() {
		ASN1Encodable e = ext(Extension.subjectAlternativeName.getId());
		if (e == null) return null;
		StringBuilder sb = new StringBuilder();
		for (GeneralName gn : GeneralNames.getInstance(e).getNames()) sb.append(sb.length() > 0 ? ";" : "").append(name(gn));
		return sb.toString();
	}

	@Override public void checkValidity() throws CertificateExpiredException, CertificateNotYetValidException { c.checkValidity(); }
	@Override public void checkValidity(Date d) throws CertificateExpiredException, CertificateNotYetValidException { c.checkValidity(d); }
	@Override public int getVersion() { return c.getVersion(); }
	@Override public BigInteger getSerialNumber() { return c.getSerialNumber(); }
	/** The names in their encoded order, e.g. "CN=a,OU=b,C=KR". */
	@Override public Principal getIssuerDN() { return new X509Principal(getCertificate().getIssuer()); }
	@Override public Principal getSubjectDN() { return new X509Principal(getCertificate().getSubject()); }
	@Override public javax.security.auth.x500.X500Principal getIssuerX500Principal() { return c.getIssuerX500Principal(); }
	@Override public javax.security.auth.x500.X500Principal getSubjectX500Principal() { return c.getSubjectX500Principal(); }
	@Override public Date getNotBefore() { return c.getNotBefore(); }
	@Override public Date getNotAfter() { return c.getNotAfter(); }
	@Override public byte[] getTBSCertificate() throws java.security.cert.CertificateEncodingException { return c.getTBSCertificate(); }
	@Override public byte[] getSignature() { return c.getSignature(); }
	@Override public String getSigAlgName() { return c.getSigAlgName(); }
	@Override public String getSigAlgOID() { return c.getSigAlgOID(); }
	@Override public byte[] getSigAlgParams() { return c.getSigAlgParams(); }
	@Override public boolean[] getIssuerUniqueID() { return c.getIssuerUniqueID(); }
	@Override public boolean[] getSubjectUniqueID() { return c.getSubjectUniqueID(); }
	@Override public boolean[] getKeyUsage() { return c.getKeyUsage(); }
	@Override public int getBasicConstraints() { return c.getBasicConstraints(); }
	@Override public byte[] getEncoded() throws CertificateEncodingException { return c.getEncoded(); }
	@Override public void verify(PublicKey key) throws CertificateException, NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, SignatureException { c.verify(key); }
	@Override public void verify(PublicKey key, String sigProvider) throws CertificateException, NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, SignatureException { c.verify(key, sigProvider); }
	@Override public String toString() { return c.toString(); }
	@Override public PublicKey getPublicKey() { return c.getPublicKey(); }
	@Override public boolean hasUnsupportedCriticalExtension() { return c.hasUnsupportedCriticalExtension(); }
	@Override public Set<String> getCriticalExtensionOIDs() { return c.getCriticalExtensionOIDs(); }
	@Override public Set<String> getNonCriticalExtensionOIDs() { return c.getNonCriticalExtensionOIDs(); }
	@Override public byte[] getExtensionValue(String oid) { return c.getExtensionValue(oid); }
}
