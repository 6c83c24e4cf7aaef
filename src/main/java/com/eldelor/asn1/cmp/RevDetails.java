package com.eldelor.asn1.cmp;

import com.eldelor.asn1.ASN1Encodable;
import com.eldelor.asn1.ASN1EncodableVector;
import com.eldelor.asn1.ASN1Sequence;
import com.eldelor.asn1.DERBitString;
import com.eldelor.asn1.DERObject;
import com.eldelor.asn1.DERSequence;
import com.eldelor.asn1.crmf.CertTemplate;
import com.eldelor.asn1.x509.ReasonFlags;
import com.eldelor.asn1.x509.X509Extensions;

/**
 * RevDetails ::= SEQUENCE { certDetails CertTemplate, revocationReason ReasonFlags OPTIONAL,
 * crlEntryDetails Extensions OPTIONAL } (the RFC 2510 form, which carries the reason flags).
 */
public class RevDetails extends ASN1Encodable {
	private final CertTemplate certDetails;
	private ReasonFlags revocationReason;
	private X509Extensions crlEntryDetails;

	private RevDetails(ASN1Sequence seq) {
		certDetails = CertTemplate.getInstance(seq.getObjectAt(0));
		for (int i = 1; i < seq.size(); i++) {
			Object o = seq.getObjectAt(i);
			if (o instanceof DERBitString) {
				revocationReason = new ReasonFlags((DERBitString) o);
			} else {
				crlEntryDetails = X509Extensions.getInstance(o);
			}
		}
	}

	public static RevDetails getInstance(Object o) {
		if (o instanceof RevDetails) {
			return (RevDetails) o;
		}
		if (o instanceof ASN1Sequence) {
			return new RevDetails((ASN1Sequence) o);
		}
		throw new IllegalArgumentException("Invalid object: " + o.getClass().getName());
	}

	public RevDetails(CertTemplate certDetails, ReasonFlags revocationReason) {
		this.certDetails = certDetails;
		this.revocationReason = revocationReason;
	}

	public DERObject toASN1Object() {
		ASN1EncodableVector v = new ASN1EncodableVector();
		v.add(certDetails);
		if (revocationReason != null) v.add(revocationReason);
		if (crlEntryDetails != null) v.add(crlEntryDetails);
		return new DERSequence(v);
	}
}
