package com.soltato.dstoolkit.util;

/** Standard Base64 without line breaks; decode skips whitespace. */
public class Base64 {
	public String encode(byte[] data) {
		return org.bouncycastle.util.encoders.Base64.toBase64String(data);
	}

	public byte[] decode(String data) {
		return org.bouncycastle.util.encoders.Base64.decode(data);
	}
}
