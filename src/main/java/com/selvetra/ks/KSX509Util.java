package com.selvetra.ks;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.Certificate;

/** The names of a DER certificate. */
public class KSX509Util {
	/** One distinguished name, read attribute by attribute. */
	public static class Name {
		private final X500Name name;

		Name(X500Name name) {
			this.name = name;
		}

		private String get(ASN1ObjectIdentifier type) {
			RDN[] r = name.getRDNs(type);
			return r.length == 0 ? "" : IETFUtils.valueToString(r[0].getFirst().getValue());
		}

		public String getOrganization() {
			return get(BCStyle.O);
		}

		public String getCommonName() {
			return get(BCStyle.CN);
		}

		@Override
		public String toString() {
			return name.toString();
		}
	}

	public final Name issuer;
	public final Name subject;

	public KSX509Util(byte[] der) throws KSException {
		try {
			Certificate c = Certificate.getInstance(der);
			issuer = new Name(c.getIssuer());
			subject = new Name(c.getSubject());
		} catch (RuntimeException e) {
			throw new KSException("Invalid certificate: " + e.getMessage());
		}
	}

	/** The subject name in its encoded order, e.g. "CN=alice,O=Test,C=KR". */
	public String getSubjectDN() {
		return subject.toString();
	}
}
