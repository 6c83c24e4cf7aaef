package com.selvetra.ks;

import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/** SEED-CBC decryption of whole blocks; padding is left to the caller. */
public class KSSeed {
	public byte[] CBCDecrypt(byte[] data, byte[] iv, byte[] key) throws KSException {
		if (data == null || iv == null || key == null || data.length % 16 != 0) {
			throw new KSException("SEED-CBC: invalid input");
		}
		CBCBlockCipher c = new CBCBlockCipher(new SEEDEngine());
		c.init(false, new ParametersWithIV(new KeyParameter(key), iv));
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i += 16) c.processBlock(data, i, out, i);
		return out;
	}
}
