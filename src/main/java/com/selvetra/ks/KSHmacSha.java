package com.selvetra.ks;

import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

/** HMAC-SHA1. */
public class KSHmacSha {
	private final HMac mac = new HMac(new SHA1Digest());

	public KSHmacSha(byte[] key) {
		mac.init(new KeyParameter(key));
	}

	public void update(byte[] data) {
		mac.update(data, 0, data.length);
	}

	public byte[] doFinal() {
		byte[] out = new byte[mac.getMacSize()];
		mac.doFinal(out, 0);
		return out;
	}
}
