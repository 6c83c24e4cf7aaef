package com.selvetra.ks;

public class KSBase64 {
	public static byte[] encode(byte[] data) throws KSException {
		if (data == null) throw new KSException("Base64 encoding of null");
		return org.bouncycastle.util.encoders.Base64.encode(data);
	}

	public static byte[] decode(byte[] data) throws KSException {
		try {
			return org.bouncycastle.util.encoders.Base64.decode(data);
		} catch (RuntimeException e) {
			throw new KSException("Base64 decoding failed: " + e.getMessage());
		}
	}

	public static byte[] decode(String data) throws KSException {
		if (data == null) throw new KSException("Base64 decoding of null");
		return decode(data.getBytes());
	}
}
