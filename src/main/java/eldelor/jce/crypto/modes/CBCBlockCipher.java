package eldelor.jce.crypto.modes;

import org.bouncycastle.crypto.BlockCipher;

public class CBCBlockCipher extends org.bouncycastle.crypto.modes.CBCBlockCipher {
	public CBCBlockCipher(BlockCipher cipher) {
		super(cipher);
	}
}
