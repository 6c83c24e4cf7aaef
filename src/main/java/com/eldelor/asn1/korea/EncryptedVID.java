package com.eldelor.asn1.korea;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.ASN1Sequence;
import com.eldelor.asn1.DERObject;

/**
 * EncryptedVID: a SEQUENCE of [2] the key-encryption AlgorithmIdentifier, [3] the CA's
 * IssuerAndSerialNumber and [4] the encrypted VID octets (as the certificate request builds it).
 */
public class EncryptedVID extends ASN1Encodable {
	private final ASN1Sequence seq;

	private EncryptedVID(ASN1Sequence seq) {
		this.seq = seq;
	}

	public static EncryptedVID getInstance(Object o) {
		if (o instanceof EncryptedVID) {
			return (EncryptedVID) o;
		}
		return new EncryptedVID(ASN1Sequence.getInstance(o));
	}

	public DERObject toASN1Object() {
		return seq.getDERObject();
	}
}
