package com.eldelor.util.x500;

import com.eldelor.asn1.x500.RDN;
import com.eldelor.asn1.x500.X500Name;
import com.eldelor.asn1.x509.X509Name;

public class DN {
	/** The name as X509Name text in its encoded order (as X509CertificateObject.getIssuerDN gives it). */
	public static String getAltDN(RDN[] rdns) {
		return X509Name.getInstance(new X500Name(rdns).getDERObject()).toString();
	}
}
