package eldelor.jce.crypto.macs;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

/** CBC-MAC over a block cipher (BouncyCastle's CBCBlockCipherMac), keyed with raw key bytes. */
public class CBCBlockCipherMac {
	private final org.bouncycastle.crypto.macs.CBCBlockCipherMac mac;

	public CBCBlockCipherMac(BlockCipher cipher, int macSizeInBits) {
		mac = new org.bouncycastle.crypto.macs.CBCBlockCipherMac(cipher, macSizeInBits);
	}

	public int getMacSize() {
		return mac.getMacSize();
	}

	public void init(byte[] key) {
		mac.init(new KeyParameter(key));
	}

	public void EldeLorUpdate(byte[] in, int off, int len) {
		mac.update(in, off, len);
	}

	public int doFinal(byte[] out, int off) {
		return mac.doFinal(out, off);
	}
}
