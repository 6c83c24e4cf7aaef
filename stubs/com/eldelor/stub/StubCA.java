/*
 * Stand-in for a certification authority (outside code): makes RSA keys, a self-signed root, user
 * certificates and CRLs with BouncyCastle, for the local servers that replace the CA, RA,
 * directory and secure-channel hosts.
 */
package com.eldelor.stub;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DERBitString;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERPrintableString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERTaggedObject;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.CRLReason;
import org.bouncycastle.asn1.x509.CertificatePolicies;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.DistributionPointName;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.PolicyInformation;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.cert.X509CRLHolder;
import org.bouncycastle.cert.X509v2CRLBuilder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509CRLConverter;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509ExtensionUtils;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class StubCA {
	public static final BouncyCastleProvider BC = new BouncyCastleProvider();
	private final AtomicLong serial = new AtomicLong(1000);
	public final KeyPair caKey;
	public final X509Certificate caCert;

	public StubCA(String caDn) throws Exception {
		caKey = newKeyPair();
		X500Name n = new X500Name(caDn);
		JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(n, BigInteger.ONE, new Date(System.currentTimeMillis() - 86400000L),
				new Date(System.currentTimeMillis() + 3650L * 86400000L), n, caKey.getPublic());
		b.addExtension(Extension.basicConstraints, true, new BasicConstraints(true));
		b.addExtension(Extension.subjectKeyIdentifier, false, new JcaX509ExtensionUtils().createSubjectKeyIdentifier(caKey.getPublic()));
		caCert = sign(b);
	}

	public static KeyPair newKeyPair() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
		g.initialize(1024);
		return g.generateKeyPair();
	}

	private X509Certificate sign(X509v3CertificateBuilder b) throws Exception {
		return new JcaX509CertificateConverter().getCertificate(b.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKey.getPrivate())));
	}

	/** A user certificate; policy, crlDp (a URI) and idn/random (for a VID) may be null. */
	public X509Certificate issue(String dn, PublicKey key, String policy, String crlDp, String realName, String idn, byte[] random) throws Exception {
		JcaX509v3CertificateBuilder b = new JcaX509v3CertificateBuilder(caCert, BigInteger.valueOf(serial.incrementAndGet()),
				new Date(System.currentTimeMillis() - 86400000L), new Date(System.currentTimeMillis() + 365L * 86400000L), new X500Name(dn), key);
		JcaX509ExtensionUtils u = new JcaX509ExtensionUtils();
		b.addExtension(Extension.authorityKeyIdentifier, false, u.createAuthorityKeyIdentifier(caCert));
		b.addExtension(Extension.subjectKeyIdentifier, false, u.createSubjectKeyIdentifier(key));
		b.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation | KeyUsage.keyEncipherment | KeyUsage.dataEncipherment));
		if (policy != null) {
			b.addExtension(Extension.certificatePolicies, false, new CertificatePolicies(new PolicyInformation(new ASN1ObjectIdentifier(policy))));
		}
		if (crlDp != null) {
			GeneralNames gn = new GeneralNames(new GeneralName(GeneralName.uniformResourceIdentifier, crlDp));
			b.addExtension(Extension.cRLDistributionPoints, false, new CRLDistPoint(new DistributionPoint[] {
					new DistributionPoint(new DistributionPointName(gn), null, null)}));
		}
		if (idn != null) {
			ASN1EncodableVector other = new ASN1EncodableVector();
			other.add(new ASN1ObjectIdentifier("1.2.410.200004.10.1.1"));
			other.add(new DERTaggedObject(true, 0, identifyData(realName, idn, random)));
			b.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.otherName, new DERSequence(other))));
		}
		return sign(b);
	}

	/** KISA identifyData: realName and one VID, h(h(SEQUENCE { idn, random })) with SHA-256. */
	static DERSequence identifyData(String realName, String idn, byte[] random) throws Exception {
		ASN1EncodableVector in = new ASN1EncodableVector();
		in.add(new DERPrintableString(idn));
		in.add(new DERBitString(random));
		MessageDigest md = MessageDigest.getInstance("SHA-256");
		byte[] vid = md.digest(md.digest(new DERSequence(in).getEncoded()));
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256));
		v.add(new DERTaggedObject(true, 0, new DEROctetString(vid)));
		ASN1EncodableVector info = new ASN1EncodableVector();
		info.add(new DERSequence(v));
		ASN1EncodableVector infos = new ASN1EncodableVector();
		infos.add(new DERSequence(info));
		ASN1EncodableVector id = new ASN1EncodableVector();
		id.add(new DERUTF8String(realName == null ? "" : realName));
		id.add(new DERSequence(infos));
		return new DERSequence(id);
	}

	/** A CRL listing the given serial numbers with their reason codes, due for its next update at nextUpdate. */
	public X509CRL crl(Map<BigInteger, Integer> revoked, Date nextUpdate) throws Exception {
		X509v2CRLBuilder b = new X509v2CRLBuilder(X500Name.getInstance(caCert.getSubjectX500Principal().getEncoded()), new Date(System.currentTimeMillis() - 60000L));
		b.setNextUpdate(nextUpdate);
		for (Map.Entry<BigInteger, Integer> e : revoked.entrySet()) {
			b.addCRLEntry(e.getKey(), new Date(System.currentTimeMillis() - 60000L), e.getValue() == null ? CRLReason.unspecified : e.getValue());
		}
		X509CRLHolder h = b.build(new JcaContentSignerBuilder("SHA256withRSA").build(caKey.getPrivate()));
		return new JcaX509CRLConverter().getCRL(h);
	}
}
