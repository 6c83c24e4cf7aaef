package com.selvetra.ks;

/** PEM (or bare Base64) text to DER bytes. */
public class KSPem {
	public static byte[] decode(String pem) throws KSException {
		if (pem == null) throw new KSException("PEM decoding of null");
		StringBuilder b64 = new StringBuilder();
		for (String line : pem.split("\r?\n|\\\\n")) {
			if (!line.startsWith("-----")) b64.append(line.trim());
		}
		return KSBase64.decode(b64.toString());
	}
}
