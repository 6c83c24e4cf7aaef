package org.kisa;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.prng.EntropySource;
import org.bouncycastle.crypto.prng.drbg.CTRSP800DRBG;

/**
 * Stand-in for KISA's native CTR-DRBG (JNI, not to be had here), handing the work to
 * BouncyCastle's SP 800-90A CTR_DRBG over AES-256, seeded with the caller's entropy and nonce.
 */
public class CTRDRBG {
	private CTRSP800DRBG drbg;

	/**
	 * @param algorithm      the block cipher id (AES-256 is used)
	 * @param derivationFunc whether a derivation function is used (always on here)
	 */
	public int instantiate(byte algorithm, final byte[] entropy, final int entropyLen, byte[] nonce, int nonceLen,
			byte[] personal, int personalLen, byte derivationFunc) {
		final byte[] seed = new byte[entropyLen];
		System.arraycopy(entropy, 0, seed, 0, entropyLen);
		byte[] n = new byte[nonceLen];
		System.arraycopy(nonce, 0, n, 0, nonceLen);
		byte[] p = personal == null ? null : java.util.Arrays.copyOf(personal, personalLen);
		EntropySource source = new EntropySource() {
			@Override
			public boolean isPredictionResistant() {
				return false;
			}

			@Override
			public byte[] getEntropy() {
				return seed.clone();
			}

			@Override
			public int entropySize() {
				return seed.length * 8;
			}
		};
		drbg = new CTRSP800DRBG(AESEngine.newInstance(), 256, 256, source, p, n);
		return 0;
	}

	/** fills out with bits/8 random bytes */
	public int generate(byte[] out, int bits, byte[] additional, int additionalLen) {
		byte[] result = new byte[bits / 8];
		byte[] add = additional == null ? null : java.util.Arrays.copyOf(additional, additionalLen);
		drbg.generate(result, add, false);
		System.arraycopy(result, 0, out, 0, result.length);
		return 0;
	}
}
