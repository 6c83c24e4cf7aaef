package com.selvetra.ks;

import org.bouncycastle.crypto.digests.SHA1Digest;

public class KSSha1 {
	/** out (20 bytes or more) gets SHA-1 of in. */
	public void digestOut(byte[] out, byte[] in) {
		SHA1Digest d = new SHA1Digest();
		d.update(in, 0, in.length);
		d.doFinal(out, 0);
	}
}
