package com.eldelor.asn1.cms;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.ASN1EncodableVector;
import com.eldelor.asn1.ASN1Sequence;
import com.eldelor.asn1.ASN1Set;
import com.eldelor.asn1.ASN1TaggedObject;
import com.eldelor.asn1.BERSequence;
import com.eldelor.asn1.DEREncodable;
import com.eldelor.asn1.DERInteger;
import com.eldelor.asn1.DERObject;
import com.eldelor.asn1.DERTaggedObject;

/**
 * PKCS#7 SignedAndEnvelopedData ::= SEQUENCE { version, recipientInfos, digestAlgorithms,
 * encryptedContentInfo, certificates [0] IMPLICIT OPTIONAL, crls [1] IMPLICIT OPTIONAL, signerInfos }.
 */
public class SignedAndEnveloped extends ASN1Encodable {
	private DERInteger version = new DERInteger(1);
	private ASN1Set recipientInfos;
	private ASN1Set digestAlgorithms;
	private EncryptedContentInfo encryptedContentInfo;
	private ASN1Set certificates;
	private ASN1Set crls;
	private ASN1Set signerInfos;

	public SignedAndEnveloped(ASN1Set recipientInfos, ASN1Set digestAlgorithms, EncryptedContentInfo encryptedContentInfo, ASN1Set certificates, ASN1Set signerInfos) {
		this.recipientInfos = recipientInfos;
		this.digestAlgorithms = digestAlgorithms;
		this.encryptedContentInfo = encryptedContentInfo;
		this.certificates = certificates;
		this.signerInfos = signerInfos;
	}

	private SignedAndEnveloped(ASN1Sequence seq) {
		int i = 0;
		version = (DERInteger) seq.getObjectAt(i++);
		recipientInfos = ASN1Set.getInstance(seq.getObjectAt(i++));
		digestAlgorithms = ASN1Set.getInstance(seq.getObjectAt(i++));
		encryptedContentInfo = EncryptedContentInfo.getInstance(seq.getObjectAt(i++));
		while (seq.getObjectAt(i) instanceof ASN1TaggedObject) {
			ASN1TaggedObject t = (ASN1TaggedObject) seq.getObjectAt(i++);
			if (t.getTagNo() == 0) certificates = ASN1Set.getInstance(t, false);
			else crls = ASN1Set.getInstance(t, false);
		}
		signerInfos = ASN1Set.getInstance(seq.getObjectAt(i));
	}

	public static SignedAndEnveloped getInstance(Object o) {
		if (o instanceof SignedAndEnveloped) {
			return (SignedAndEnveloped) o;
		}
		if (o instanceof ASN1Sequence) {
			return new SignedAndEnveloped((ASN1Sequence) o);
		}
		if (o instanceof DEREncodable) {
			return new SignedAndEnveloped(ASN1Sequence.getInstance(((DEREncodable) o).getDERObject()));
		}
		throw new IllegalArgumentException("Invalid object: " + o);
	}

	public ASN1Set getRecipientInfos() {
		return recipientInfos;
	}

	public EncryptedContentInfo getEncryptedContentInfo() {
		return encryptedContentInfo;
	}

	/** The first certificate (the signer's), or null. */
	public DEREncodable getCertificate() {
		return certificates == null || certificates.size() == 0 ? null : certificates.getObjectAt(0);
	}

	public ASN1Set getSignerInfos() {
		return signerInfos;
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(version);
		v.add(recipientInfos);
		v.add(digestAlgorithms);
		v.add(encryptedContentInfo);
		if (certificates != null) v.add(new DERTaggedObject(false, 0, certificates));
		if (crls != null) v.add(new DERTaggedObject(false, 1, crls));
		v.add(signerInfos);
		return new BERSequence(v);
	}
}
