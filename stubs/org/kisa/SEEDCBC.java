package org.kisa;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * Stand-in for KISA's native SEED-CBC (JNI, not to be had here), handing the work to
 * BouncyCastle's SEEDEngine in CBC mode. Streaming as the callers use it: process() writes whole
 * blocks and keeps the rest (on decrypt also the last full block); close() writes the final block,
 * PKCS#7-padded when encrypting and still padded when decrypting (the caller strips it).
 */
public class SEEDCBC {
	private static final int BLOCK = 16;
	private CBCBlockCipher cipher;
	private boolean encrypting;
	private byte[] pending = new byte[0];

	/** @param mode 1 encrypt, 0 decrypt */
	public int init(int mode, byte[] key, byte[] iv) {
		encrypting = mode == 1;
		cipher = new CBCBlockCipher(new SEEDEngine());
		cipher.init(encrypting, new ParametersWithIV(new KeyParameter(key), iv));
		pending = new byte[0];
		return 0;
	}

	public int process(byte[] in, int inOff, int inLen, byte[] out, int outOff) {
		byte[] all = new byte[pending.length + inLen];
		System.arraycopy(pending, 0, all, 0, pending.length);
		System.arraycopy(in, inOff, all, pending.length, inLen);
		int blocks = all.length / BLOCK;
		if (!encrypting && blocks > 0 && all.length % BLOCK == 0) {
			blocks--; // keep the last block for close()
		}
		for (int i = 0; i < blocks; i++) {
			cipher.processBlock(all, i * BLOCK, out, outOff + i * BLOCK);
		}
		pending = new byte[all.length - blocks * BLOCK];
		System.arraycopy(all, blocks * BLOCK, pending, 0, pending.length);
		return blocks * BLOCK;
	}

	/** the length written at outOff, -1 on bad input */
	public int close(byte[] out, int outOff) {
		if (encrypting) {
			byte[] last = new byte[BLOCK];
			System.arraycopy(pending, 0, last, 0, pending.length);
			for (int i = pending.length; i < BLOCK; i++) {
				last[i] = (byte) (BLOCK - pending.length);
			}
			cipher.processBlock(last, 0, out, outOff);
		} else {
			if (pending.length != BLOCK) {
				return -1;
			}
			cipher.processBlock(pending, 0, out, outOff);
		}
		pending = new byte[0];
		return BLOCK;
	}
}
