package com.eldelor.wizsign.others.crl;

import com.novell.ldap.LDAPConnection;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.x509.CRLDistPoint;
import org.bouncycastle.asn1.x509.DistributionPoint;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;

import java.security.cert.Certificate;
import java.security.cert.X509CRL;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import eldelor.jce.util.JCEUtil;

/**
 * Validates certificates against their issuers and CRLs held in LDAP directories (through
 * WizsignLDAPUtil): each certificate must be within its validity period, carry one of the
 * initial policies when they are required, be signed by the CA certificate found under its issuer
 * DN, and, with the CRL check on, be absent from the CRL named by its distribution point.
 */
public class WizsignValidateCert {
	private final List<String> policies = new ArrayList<String>();
	private boolean requirePolicy = false;
	private boolean checkCrl = true;
	private int option = 0;

	/** policies: OIDs separated by '|'; explicit: a certificate must carry one of them. */
	public void setInitialPolicy_wizsign(String policyList, boolean explicit) {
		policies.clear();
		for (String p : policyList.split("\\|")) {
			if (p.trim().length() > 0) policies.add(p.trim());
		}
		requirePolicy = explicit;
	}

	/** checkCrl: look the certificate up in its CRL; option is the caller's validation option. */
	public void setValidateOption_wizsign(boolean checkCrl, int option) {
		this.checkCrl = checkCrl;
		this.option = option;
	}

	private static String crlUrl(X509Certificate cert) throws Exception {
		byte[] v = cert.getExtensionValue(Extension.cRLDistributionPoints.getId());
		if (v == null) return null;
		for (DistributionPoint dp : CRLDistPoint.getInstance(ASN1Primitive.fromByteArray(ASN1OctetString.getInstance(v).getOctets())).getDistributionPoints()) {
			if (dp.getDistributionPoint() != null && dp.getDistributionPoint().getType() == 0) {
				for (GeneralName gn : GeneralNames.getInstance(dp.getDistributionPoint().getName()).getNames()) {
					if (gn.getTagNo() == GeneralName.uniformResourceIdentifier) return gn.getName().toString();
				}
			}
		}
		return null;
	}

	private boolean hasPolicy(X509Certificate cert) throws Exception {
		if (!requirePolicy || policies.isEmpty()) return true;
		byte[] v = cert.getExtensionValue(Extension.certificatePolicies.getId());
		if (v == null) return false;
		for (org.bouncycastle.asn1.x509.PolicyInformation pi : org.bouncycastle.asn1.x509.CertificatePolicies.getInstance(
				ASN1Primitive.fromByteArray(ASN1OctetString.getInstance(v).getOctets())).getPolicyInformation()) {
			if (policies.contains(pi.getPolicyIdentifier().getId())) return true;
		}
		return false;
	}

	/** true when every certificate is valid; false when one is revoked; throws when it can't tell. */
	public boolean validateCertificateFromLDAP_wizsign(Certificate[] certs, int option) throws Exception {
		if (certs == null || certs.length == 0) {
			throw new Exception("(EldeLor) validateCertificate's certificate is null");
		}
		for (Certificate c : certs) {
			X509Certificate cert = (X509Certificate) c;
			cert.checkValidity();
			if (!hasPolicy(cert)) {
				throw new Exception("(EldeLor) validateCertificate : the certificate policy is not accepted");
			}
			String url = crlUrl(cert);
			if (url == null) {
				if (checkCrl) throw new Exception("(EldeLor) validateCertificate : the certificate names no CRL");
				continue;
			}
			String[] server = WizsignLDAPUtil.divisionFromLDAPUrl_wizsign(url);
			LDAPConnection cx = new LDAPConnection();
			try {
				WizsignLDAPUtil.createLDAP_wizsign(cx, server[0], null, null);
				X509Certificate[] ca = WizsignLDAPUtil.findCertificatesFromLDAP_wizsign(cx, cert.getIssuerX500Principal().getName());
				cert.verify(ca[0].getPublicKey());
				if (checkCrl) {
					X509CRL[] crl = new X509CRL[1];
					WizsignLDAPUtil.findCRLFromLDAP_wizsign(cx, server[1], false, crl);
					crl[0].verify(ca[0].getPublicKey());
					if (crl[0].getNextUpdate() != null && crl[0].getNextUpdate().getTime() < System.currentTimeMillis()) {
						throw new Exception("(EldeLor) validateCertificate : the CRL is out of date");
					}
					if (crl[0].isRevoked(cert)) {
						JCEUtil.setErrorcode("50057");
						return false;
					}
				}
			} finally {
				try {
					cx.disconnect();
				} catch (Exception ignored) {
				}
			}
		}
		return true;
	}
}
