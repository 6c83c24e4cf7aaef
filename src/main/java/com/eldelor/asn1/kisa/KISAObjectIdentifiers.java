package com.eldelor.asn1.kisa;

import com.eldelor.asn1.ASN1ObjectIdentifier;

/** KISA object identifiers: BouncyCastle's two, plus the SEED, ARIA, KCDSA and VID ones the code reads. */
public interface KISAObjectIdentifiers {
	ASN1ObjectIdentifier id_seedCBC = new ASN1ObjectIdentifier("1.2.410.200004.1.4");
	ASN1ObjectIdentifier id_npki_app_cmsSeed_wrap = new ASN1ObjectIdentifier("1.2.410.200004.7.1.1.1");

	ASN1ObjectIdentifier seedCBC = id_seedCBC;
	/** pbeWithSHA1AndSEED-CBC */
	ASN1ObjectIdentifier seedCBCWithSHA1 = new ASN1ObjectIdentifier("1.2.410.200004.1.15");
	/** ARIA-128-CBC */
	ASN1ObjectIdentifier ariaCBC = new ASN1ObjectIdentifier("1.2.410.200046.1.1.2");
	ASN1ObjectIdentifier kcdsa = new ASN1ObjectIdentifier("1.2.410.200004.1.1");
	ASN1ObjectIdentifier kcdsa1 = new ASN1ObjectIdentifier("1.2.410.200004.1.21");
	ASN1ObjectIdentifier kcdsaWithHAS160 = new ASN1ObjectIdentifier("1.2.410.200004.1.2");
	ASN1ObjectIdentifier kcdsa256 = new ASN1ObjectIdentifier("1.2.410.200004.1.24");
	/** the VID random number attribute of a private key */
	ASN1ObjectIdentifier id_randomNum = new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.3");
	/** the encrypted VID control of a certificate request */
	ASN1ObjectIdentifier id_EncryptedVID = new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.4");
}
