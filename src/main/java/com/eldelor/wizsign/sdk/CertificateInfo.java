/*
 * Plain data holder for one certificate's details: public mutable fields for identity, validity,
 * public key, extension values and signature, plus file paths for certificate and private-key
 * pairs.
 */
package com.eldelor.wizsign.sdk;

import java.util.Date;

public class CertificateInfo {
	public String serialNum;
	public int version;

	public String issuerDN,subjectDN;
	public String issuerName,subjectCN;
	public String issuerOrg;
	
	public Date notBefore, notAfter;
	public String pubKeyAlgo;
	public int pubKeyLength;
	public String pubkey;
	public String authorityCertSerialNumber;
	public String AuthorityInfoAccessOCSP;
	public String KeyUsage, policy, dp;
	public String SubjectKeyId, AuthorityKeyId;
	public String subjectAltName;
	
	public String signAlgo;
	public String signature;
	
	public String certPath, priPath;
	public String kmCertPath, kmPriPath;
}
