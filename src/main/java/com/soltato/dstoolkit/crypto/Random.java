package com.soltato.dstoolkit.crypto;

import java.security.SecureRandom;

public class Random {
	private static final SecureRandom RANDOM = new SecureRandom();

	public static byte[] generateRandom(int len) {
		byte[] out = new byte[len];
		RANDOM.nextBytes(out);
		return out;
	}
}
