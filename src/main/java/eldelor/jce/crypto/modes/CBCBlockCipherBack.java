package eldelor.jce.crypto.modes;

import org.bouncycastle.crypto.BlockCipher;

/** CBC mode, under the name that the PBES2 SEED key path uses. */
public class CBCBlockCipherBack extends CBCBlockCipher {
	public CBCBlockCipherBack(BlockCipher cipher) {
		super(cipher);
	}
}
