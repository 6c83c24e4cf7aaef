package com.soltato.dstoolkit.cert;

import com.soltato.dstoolkit.DSToolkit;
import com.soltato.dstoolkit.crypto.PublicKey;
import com.soltato.dstoolkit.exception.DSToolkitException;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.ASN1String;
import org.bouncycastle.asn1.ASN1TaggedObject;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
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
import org.bouncycastle.asn1.x509.AccessDescription;
import org.bouncycastle.util.encoders.Hex;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Date;

/** An X.509 certificate read from DER (or PEM) bytes. */
public class X509Certificate {
	/** KISA identifyData otherName: realName and the VID. */
	static final ASN1ObjectIdentifier ID_KISA_IDENTIFY_DATA = new ASN1ObjectIdentifier("1.2.410.200004.10.1.1");

	private final java.security.cert.X509Certificate cert;

	public X509Certificate(byte[] data) throws DSToolkitException {
		if (data == null || data.length == 0) {
			throw new DSToolkitException("The cert is empty. You must input a value for it.");
		}
		try {
			CertificateFactory cf = CertificateFactory.getInstance("X.509", DSToolkit.provider());
			cert = (java.security.cert.X509Certificate) cf.generateCertificate(new ByteArrayInputStream(data));
		} catch (Exception e) {
			throw new DSToolkitException("Invalid certificate: " + e.getMessage());
		}
	}

	public java.security.cert.X509Certificate toJava() {
		return cert;
	}

	public byte[] getCert() throws DSToolkitException {
		try {
			return cert.getEncoded();
		} catch (Exception e) {
			throw new DSToolkitException(e.getMessage());
		}
	}

	public int getVersion() {
		return cert.getVersion();
	}

	public BigInteger getSerialNumber() {
		return cert.getSerialNumber();
	}

	/** A name as "cn=..,ou=..,o=..,c=.." (RFC 2253 order, lower-case attribute names). */
	private static String dn(javax.security.auth.x500.X500Principal p) {
		RDN[] rdns = X500Name.getInstance(p.getEncoded()).getRDNs();
		StringBuilder sb = new StringBuilder();
		for (int i = rdns.length - 1; i >= 0; i--) {
			ASN1ObjectIdentifier type = rdns[i].getFirst().getType();
			String name = BCStyle.INSTANCE.oidToDisplayName(type);
			sb.append(sb.length() > 0 ? "," : "").append(name == null ? type.getId() : name.toLowerCase())
					.append('=').append(IETFUtils.valueToString(rdns[i].getFirst().getValue()));
		}
		return sb.toString();
	}

	public String getIssuerDN() {
		return dn(cert.getIssuerX500Principal());
	}

	public String getSubjectDN() {
		return dn(cert.getSubjectX500Principal());
	}

	public Date getNotBefore() {
		return cert.getNotBefore();
	}

	public Date getNotAfter() {
		return cert.getNotAfter();
	}

	public PublicKey getSubjectPublicKeyInfo() {
		return new PublicKey(cert.getPublicKey());
	}

	public String getSigAlgName() {
		return cert.getSigAlgName();
	}

	private ASN1Encodable ext(ASN1ObjectIdentifier oid) {
		byte[] v = cert.getExtensionValue(oid.getId());
		try {
			return v == null ? null : ASN1Primitive.fromByteArray(ASN1OctetString.getInstance(v).getOctets());
		} catch (java.io.IOException e) {
			return null;
		}
	}

	public String getAIA() {
		ASN1Encodable e = ext(Extension.authorityInfoAccess);
		if (e == null) return "";
		StringBuilder sb = new StringBuilder();
		for (AccessDescription ad : AuthorityInformationAccess.getInstance(e).getAccessDescriptions()) {
			sb.append(sb.length() > 0 ? ";" : "").append(ad.getAccessMethod().getId()).append('=').append(name(ad.getAccessLocation()));
		}
		return sb.toString();
	}

	public String getAuthorityKeyID() {
		ASN1Encodable e = ext(Extension.authorityKeyIdentifier);
		byte[] id = e == null ? null : AuthorityKeyIdentifier.getInstance(e).getKeyIdentifier();
		return id == null ? "" : Hex.toHexString(id);
	}

	public String getSubjectKeyID() {
		ASN1Encodable e = ext(Extension.subjectKeyIdentifier);
		return e == null ? "" : Hex.toHexString(SubjectKeyIdentifier.getInstance(e).getKeyIdentifier());
	}

	public String getKeyUsage() {
		boolean[] ku = cert.getKeyUsage();
		if (ku == null) return "";
		String[] names = {"digitalSignature", "nonRepudiation", "keyEncipherment", "dataEncipherment", "keyAgreement",
				"keyCertSign", "cRLSign", "encipherOnly", "decipherOnly"};
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ku.length && i < names.length; i++) {
			if (ku[i]) sb.append(sb.length() > 0 ? ", " : "").append(names[i]);
		}
		return sb.toString();
	}

	/** The policy OIDs, or with withQualifier the whole policy information of each. */
	public String getCertPolicy(boolean withQualifier) {
		ASN1Encodable e = ext(Extension.certificatePolicies);
		if (e == null) return "";
		StringBuilder sb = new StringBuilder();
		for (PolicyInformation pi : CertificatePolicies.getInstance(e).getPolicyInformation()) {
			sb.append(sb.length() > 0 ? ";" : "").append(pi.getPolicyIdentifier().getId());
			if (withQualifier && pi.getPolicyQualifiers() != null) {
				sb.append(' ').append(pi.getPolicyQualifiers());
			}
		}
		return sb.toString();
	}

	public String getSubjectAltName() {
		ASN1Encodable e = ext(Extension.subjectAlternativeName);
		if (e == null) return "";
		StringBuilder sb = new StringBuilder();
		for (GeneralName gn : GeneralNames.getInstance(e).getNames()) {
			sb.append(sb.length() > 0 ? ";" : "").append(name(gn));
		}
		return sb.toString();
	}

	public String getCRLDP() {
		ASN1Encodable e = ext(Extension.cRLDistributionPoints);
		if (e == null) return "";
		StringBuilder sb = new StringBuilder();
		for (DistributionPoint dp : CRLDistPoint.getInstance(e).getDistributionPoints()) {
			if (dp.getDistributionPoint() != null && dp.getDistributionPoint().getType() == 0) {
				for (GeneralName gn : GeneralNames.getInstance(dp.getDistributionPoint().getName()).getNames()) {
					sb.append(sb.length() > 0 ? ";" : "").append(name(gn));
				}
			}
		}
		return sb.toString();
	}

	private static String name(GeneralName gn) {
		if (gn.getName() instanceof ASN1String) {
			return ((ASN1String) gn.getName()).getString();
		}
		return gn.getName().toString();
	}

	private ASN1Sequence identifyData() {
		ASN1Encodable e = ext(Extension.subjectAlternativeName);
		if (e == null) return null;
		for (GeneralName gn : GeneralNames.getInstance(e).getNames()) {
			if (gn.getTagNo() == GeneralName.otherName) {
				ASN1Sequence other = ASN1Sequence.getInstance(gn.getName());
				if (ID_KISA_IDENTIFY_DATA.equals(other.getObjectAt(0))) {
					return ASN1Sequence.getInstance(ASN1TaggedObject.getInstance(other.getObjectAt(1)).getExplicitBaseObject());
				}
			}
		}
		return null;
	}

	public String getRealName() {
		ASN1Sequence id = identifyData();
		return id == null ? "" : ((ASN1String) id.getObjectAt(0)).getString();
	}

	/**
	 * Checks the VID in the certificate: h(h(SEQUENCE { idn PrintableString, randomNum BIT STRING }))
	 * must equal the virtualID under the identifyData otherName.
	 */
	public void verifyVID(String idn, byte[] random) throws DSToolkitException {
		if (idn == null || idn.length() == 0 || random == null || random.length == 0) {
			throw new DSToolkitException("The idn or random is empty. You must input a value for it.");
		}
		ASN1Sequence id = identifyData();
		if (id == null) {
			throw new DSToolkitException("The certificate has no VID.");
		}
		try {
			ASN1Sequence vid = ASN1Sequence.getInstance(ASN1Sequence.getInstance(ASN1Sequence.getInstance(id.getObjectAt(1)).getObjectAt(0)).getObjectAt(0));
			AlgorithmIdentifier hashAlg = AlgorithmIdentifier.getInstance(vid.getObjectAt(0));
			byte[] expected = ASN1OctetString.getInstance(ASN1TaggedObject.getInstance(vid.getObjectAt(1)).getExplicitBaseObject()).getOctets();
			if (!Arrays.equals(expected, makeVID(hashAlg, idn, random))) {
				throw new DSToolkitException("VID verification failed.");
			}
		} catch (DSToolkitException e) {
			throw e;
		} catch (Exception e) {
			throw new DSToolkitException("VID verification failed: " + e.getMessage());
		}
	}

	static byte[] makeVID(AlgorithmIdentifier hashAlg, String idn, byte[] random) throws Exception {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(new DERPrintableString(idn));
		v.add(new DERBitString(random));
		MessageDigest md = MessageDigest.getInstance(hashAlg.getAlgorithm().getId(), DSToolkit.provider());
		byte[] h = md.digest(new DERSequence(v).getEncoded());
		return md.digest(h);
	}
}
