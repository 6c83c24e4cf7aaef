package com.selvetra.ks;

import eldelor.jce.provider.pkcs.PKCS7;
import eldelor.jce.util.JCEUtil;

import java.io.ByteArrayInputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

/** PKCS#7 EnvelopedData (SEED) to one recipient certificate. */
public class KSPkcs7 {
	public byte[] EncodeEnvelopedData(byte[] data, byte[] certDer) throws KSException {
		try {
			JCEUtil.initProvider();
			Certificate cert = CertificateFactory.getInstance("X.509", "Eldelor").generateCertificate(new ByteArrayInputStream(certDer));
			return PKCS7.envelopedData(data, new Certificate[] {cert}, "SEED");
		} catch (Exception e) {
			throw new KSException("Enveloping failed: " + e.getMessage());
		}
	}
}
