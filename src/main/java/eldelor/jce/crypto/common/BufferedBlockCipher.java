package eldelor.jce.crypto.common;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.InvalidCipherTextException;

/** A block cipher over a buffer (BouncyCastle's BufferedBlockCipher; calcBytes is its processBytes). */
public class BufferedBlockCipher {
	protected final org.bouncycastle.crypto.BufferedBlockCipher cipher;

	protected BufferedBlockCipher(org.bouncycastle.crypto.BufferedBlockCipher cipher) {
		this.cipher = cipher;
	}

	public void init(boolean forEncryption, CipherParameters params) {
		cipher.init(forEncryption, params);
	}

	public int getOutputSize(int len) {
		return cipher.getOutputSize(len);
	}

	public int calcBytes(byte[] in, int inOff, int len, byte[] out, int outOff) {
		return cipher.processBytes(in, inOff, len, out, outOff);
	}

	public int doFinal(byte[] out, int outOff) throws InvalidCipherTextException {
		return cipher.doFinal(out, outOff);
	}
}
