package com.selvetra.ks;

public class KSHex {
	public static byte[] decode(String hex) throws KSException {
		try {
			return org.bouncycastle.util.encoders.Hex.decode(hex);
		} catch (RuntimeException e) {
			throw new KSException("Hex decoding failed: " + e.getMessage());
		}
	}
}
