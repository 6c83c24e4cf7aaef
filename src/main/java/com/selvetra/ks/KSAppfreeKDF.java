package com.selvetra.ks;

import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.generators.KDF1BytesGenerator;
import org.bouncycastle.crypto.params.KDFParameters;

/** KDF1 (ISO 18033-2) with SHA-1. */
public class KSAppfreeKDF {
	/** Fills out from the first len bytes of in. */
	public static void kdf1(byte[] out, byte[] in, int len) {
		byte[] seed = new byte[len];
		System.arraycopy(in, 0, seed, 0, len);
		KDF1BytesGenerator g = new KDF1BytesGenerator(new SHA1Digest());
		g.init(new KDFParameters(seed, new byte[0]));
		g.generateBytes(out, 0, out.length);
	}
}
