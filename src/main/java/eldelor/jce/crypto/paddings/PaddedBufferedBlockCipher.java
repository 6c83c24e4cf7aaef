package eldelor.jce.crypto.paddings;

import eldelor.jce.crypto.common.BufferedBlockCipher;

import org.bouncycastle.crypto.BlockCipher;

/** A buffered block cipher with PKCS#5/#7 padding. */
public class PaddedBufferedBlockCipher extends BufferedBlockCipher {
	public PaddedBufferedBlockCipher(BlockCipher cipher) {
		super(new org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher(cipher));
	}
}
