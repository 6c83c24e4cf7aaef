package com.soltato.dstoolkit.cms;

import com.soltato.dstoolkit.DSToolkit;
import com.soltato.dstoolkit.cert.X509Certificate;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.crypto.SecretKey;
import com.soltato.dstoolkit.exception.DSToolkitException;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedData;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.RecipientInformation;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransEnvelopedRecipient;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientId;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.operator.OutputEncryptor;

import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * CMS EnvelopedData: the content is encrypted under a fresh key of the named block cipher (SEED,
 * ARIA or 3DES, CBC) and that key is RSA-wrapped to each recipient certificate.
 */
public class EnvelopedData {
	private final int option;
	private final String algName;
	private final List<X509Certificate> recipients = new ArrayList<X509Certificate>();
	private SecretKey secretKey;

	public EnvelopedData() {
		this(2, "SEED");
	}

	/** option is the toolkit's enveloping option; only the CMS form is made. */
	public EnvelopedData(int option, String algName) {
		this.option = option;
		this.algName = algName;
	}

	public void addRecipient(X509Certificate cert) throws DSToolkitException {
		if (cert == null) {
			throw new DSToolkitException("The cert is empty. You must input a value for it.");
		}
		recipients.add(cert);
	}

	private static ASN1ObjectIdentifier cipherOid(String alg) throws DSToolkitException {
		String a = alg == null ? "" : alg.toUpperCase();
		if (a.startsWith("SEED")) return CMSAlgorithm.SEED_CBC;
		if (a.startsWith("ARIA")) return org.bouncycastle.asn1.nsri.NSRIObjectIdentifiers.id_aria128_cbc;
		if (a.startsWith("3DES") || a.startsWith("DESEDE")) return CMSAlgorithm.DES_EDE3_CBC;
		throw new DSToolkitException("Unknown cipher algorithm (" + alg + ").");
	}

	public byte[] generate(byte[] data) throws DSToolkitException {
		if (data == null) {
			throw new DSToolkitException("The data is null. You must input a value for it.");
		}
		if (recipients.isEmpty()) {
			throw new DSToolkitException("No recipient. Call addRecipient first.");
		}
		try {
			CMSEnvelopedDataGenerator gen = new CMSEnvelopedDataGenerator();
			for (X509Certificate cert : recipients) {
				gen.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(cert.toJava()).setProvider(DSToolkit.provider()));
			}
			OutputEncryptor enc = new JceCMSContentEncryptorBuilder(cipherOid(algName)).setProvider(DSToolkit.provider()).build();
			Object rep = enc.getKey().getRepresentation();
			byte[] key = rep instanceof byte[] ? (byte[]) rep : ((java.security.Key) rep).getEncoded();
			byte[] iv = ASN1OctetString.getInstance(enc.getAlgorithmIdentifier().getParameters()).getOctets();
			byte[] out = gen.generate(new CMSProcessableByteArray(data), enc).getEncoded();
			secretKey = new SecretKey(algName, key, iv);
			return out;
		} catch (DSToolkitException e) {
			throw e;
		} catch (Exception e) {
			throw new DSToolkitException("Enveloping failed: " + e.getMessage());
		}
	}

	/** Opens an EnvelopedData addressed to cert with its decrypted (PKCS#8) private key. */
	public byte[] process(byte[] message, X509Certificate cert, PrivateKey priKey) throws DSToolkitException {
		if (message == null || cert == null || priKey == null) {
			throw new DSToolkitException("The message, cert or private key is empty. You must input a value for it.");
		}
		try {
			String alg = cert.toJava().getPublicKey().getAlgorithm();
			java.security.PrivateKey key = KeyFactory.getInstance(alg, DSToolkit.provider()).generatePrivate(new PKCS8EncodedKeySpec(priKey.getKey()));
			RecipientInformation ri = new CMSEnvelopedData(message).getRecipientInfos().get(new JceKeyTransRecipientId(cert.toJava()));
			if (ri == null) {
				throw new DSToolkitException("The message is not addressed to this certificate.");
			}
			return ri.getContent(new JceKeyTransEnvelopedRecipient(key).setProvider(DSToolkit.provider()));
		} catch (DSToolkitException e) {
			throw e;
		} catch (Exception e) {
			throw new DSToolkitException("Opening the enveloped data failed: " + e.getMessage());
		}
	}

	public SecretKey getSecretKey() {
		return secretKey;
	}
}
