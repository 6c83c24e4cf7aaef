package eldelor.jce.crypto.generators;

import eldelor.jce.crypto.common.PBEParametersGenerator;
import eldelor.jce.crypto.params.KeyParameterWithIV;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * PKCS#5 v1.5 (PBKDF1) over the given digest. When the key and IV together are longer than the
 * digest (SEED: 16 + 16 bytes from SHA-1), the key is the start of the derived bytes and the IV is
 * the digest of the derived bytes that follow the key, as the KISA SEED profile does.
 */
public class PKCS5S1ParametersGenerator extends PBEParametersGenerator {
	private final Digest digest;

	public PKCS5S1ParametersGenerator(Digest digest) {
		super(new org.bouncycastle.crypto.generators.PKCS5S1ParametersGenerator(digest));
		this.digest = digest;
	}

	@Override
	public CipherParameters generateDerivedParameters(int keySize, int ivSize) {
		int dkLen = digest.getDigestSize();
		if ((keySize + ivSize) / 8 <= dkLen) {
			return super.generateDerivedParameters(keySize, ivSize);
		}
		byte[] dk = ((KeyParameter) gen.generateDerivedParameters(dkLen * 8)).getKey();
		int k = keySize / 8;
		byte[] h = new byte[dkLen];
		digest.reset();
		digest.update(dk, k, dkLen - k);
		digest.doFinal(h, 0);
		byte[] iv = new byte[ivSize / 8];
		System.arraycopy(h, 0, iv, 0, iv.length);
		return new KeyParameterWithIV(new KeyParameter(dk, 0, k), iv);
	}
}
