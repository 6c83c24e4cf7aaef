package com.soltato.dstoolkit.cms;

import com.soltato.dstoolkit.DSToolkit;
import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.exception.DSToolkitException;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.cms.Attribute;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.asn1.cms.CMSAttributes;
import org.bouncycastle.asn1.cms.Time;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.DefaultSignatureAlgorithmIdentifierFinder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Collections;
import java.util.Date;

/**
 * CMS SignedData with the content attached and the signer's certificate. It is made in one step
 * (generate), or in two: makeTBSData gives the signed attributes to be signed elsewhere and
 * compose puts that signature in.
 */
public class SignedData {
	private final int option;
	private byte[] message;
	private X509Certificate signer;
	private String sigAlg;
	private Date signingTime;

	public SignedData() {
		this(0);
	}

	/** option is the toolkit's signing option; only the CMS form is made. */
	public SignedData(int option) {
		this.option = option;
	}

	public void setMessage(byte[] message) throws DSToolkitException {
		if (message == null) {
			throw new DSToolkitException("The message is null. You must input a value for it.");
		}
		this.message = message;
	}

	public byte[] getMessage() {
		return message;
	}

	private byte[] build(X509Certificate cert, ContentSigner cs) throws Exception {
		ASN1EncodableVector attrs = new ASN1EncodableVector();
		attrs.add(new Attribute(CMSAttributes.signingTime, new DERSet(new Time(signingTime))));
		CMSSignedDataGenerator gen = new CMSSignedDataGenerator();
		gen.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().setProvider(DSToolkit.provider()).build())
				.setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator(new AttributeTable(attrs)))
				.build(cs, cert.toJava()));
		gen.addCertificates(new JcaCertStore(Collections.singletonList(cert.toJava())));
		return gen.generate(new CMSProcessableByteArray(message), true).getEncoded();
	}

	private static String sigAlgFor(X509Certificate cert, String hashAlg) {
		String key = cert.toJava().getPublicKey().getAlgorithm();
		String h = hashAlg == null ? "SHA256" : hashAlg.toUpperCase().replace("-", "");
		return h + "with" + ("EC".equals(key) ? "ECDSA" : key);
	}

	/** Signs the message with the certificate's (decrypted, PKCS#8) private key. */
	public byte[] generate(X509Certificate cert, PrivateKey priKey) throws DSToolkitException {
		if (message == null || cert == null || priKey == null) {
			throw new DSToolkitException("The message, cert or private key is empty. You must input a value for it.");
		}
		try {
			String alg = cert.toJava().getPublicKey().getAlgorithm();
			java.security.PrivateKey key = KeyFactory.getInstance(alg, DSToolkit.provider()).generatePrivate(new PKCS8EncodedKeySpec(priKey.getKey()));
			signingTime = new Date();
			return build(cert, new JcaContentSignerBuilder(sigAlgFor(cert, "SHA256")).setProvider(DSToolkit.provider()).build(key));
		} catch (Exception e) {
			throw new DSToolkitException("Signing failed: " + e.getMessage());
		}
	}

	/** The DER signed attributes that the signer's key must sign with hashAlg (SHA1 or SHA256). */
	public byte[] makeTBSData(X509Certificate cert, String hashAlg) throws DSToolkitException {
		if (message == null || cert == null) {
			throw new DSToolkitException("The message or cert is empty. You must input a value for it.");
		}
		try {
			signer = cert;
			sigAlg = sigAlgFor(cert, hashAlg);
			signingTime = new Date();
			final ByteArrayOutputStream tbs = new ByteArrayOutputStream();
			build(cert, new FixedSigner(sigAlg, tbs, new byte[0]));
			return tbs.toByteArray();
		} catch (Exception e) {
			throw new DSToolkitException("Making the data to be signed failed: " + e.getMessage());
		}
	}

	/** The SignedData with the signature made over makeTBSData's result. */
	public byte[] compose(byte[] signature) throws DSToolkitException {
		if (signer == null || signature == null) {
			throw new DSToolkitException("Call makeTBSData first and give the signature.");
		}
		try {
			return build(signer, new FixedSigner(sigAlg, new ByteArrayOutputStream(), signature));
		} catch (Exception e) {
			throw new DSToolkitException("Composing the signed data failed: " + e.getMessage());
		}
	}

	/** Checks every signature with the certificates carried inside; the content becomes the message. */
	public void verify(byte[] signed) throws DSToolkitException {
		try {
			CMSSignedData sd = new CMSSignedData(signed);
			if (sd.getSignerInfos().size() == 0) {
				throw new DSToolkitException("The signed data has no signer.");
			}
			for (SignerInformation si : sd.getSignerInfos().getSigners()) {
				org.bouncycastle.cert.X509CertificateHolder h = (org.bouncycastle.cert.X509CertificateHolder)
						sd.getCertificates().getMatches(si.getSID()).iterator().next();
				if (!si.verify(new JcaSimpleSignerInfoVerifierBuilder().setProvider(DSToolkit.provider()).build(h))) {
					throw new DSToolkitException("The signature is not valid.");
				}
			}
			message = (byte[]) sd.getSignedContent().getContent();
		} catch (DSToolkitException e) {
			throw e;
		} catch (Exception e) {
			throw new DSToolkitException("Signature verification failed: " + e.getMessage());
		}
	}

	/** A signer that records what is signed and answers with a given signature. */
	private static class FixedSigner implements ContentSigner {
		private final AlgorithmIdentifier alg;
		private final OutputStream out;
		private final byte[] signature;

		FixedSigner(String sigAlg, OutputStream out, byte[] signature) {
			this.alg = new DefaultSignatureAlgorithmIdentifierFinder().find(sigAlg);
			this.out = out;
			this.signature = signature;
		}

		public AlgorithmIdentifier getAlgorithmIdentifier() {
			return alg;
		}

		public OutputStream getOutputStream() {
			return out;
		}

		public byte[] getSignature() {
			return signature;
		}
	}
}
