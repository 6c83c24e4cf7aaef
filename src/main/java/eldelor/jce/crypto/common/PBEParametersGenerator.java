package eldelor.jce.crypto.common;

import org.bouncycastle.crypto.CipherParameters;

/** Password-based key derivation (BouncyCastle's PBEParametersGenerator). */
public abstract class PBEParametersGenerator {
	protected final org.bouncycastle.crypto.PBEParametersGenerator gen;

	protected PBEParametersGenerator(org.bouncycastle.crypto.PBEParametersGenerator gen) {
		this.gen = gen;
	}

	public static byte[] PKCS5PassToBytes(char[] password) {
		return org.bouncycastle.crypto.PBEParametersGenerator.PKCS5PasswordToBytes(password);
	}

	public void init(byte[] password, byte[] salt, int iterationCount) {
		gen.init(password, salt, iterationCount);
	}

	public CipherParameters generateDerivedParameters(int keySize) {
		return gen.generateDerivedParameters(keySize);
	}

	/** The key and the IV, as a KeyParameterWithIV. */
	public CipherParameters generateDerivedParameters(int keySize, int ivSize) {
		org.bouncycastle.crypto.params.ParametersWithIV p = (org.bouncycastle.crypto.params.ParametersWithIV) gen.generateDerivedParameters(keySize, ivSize);
		return new eldelor.jce.crypto.params.KeyParameterWithIV(p.getParameters(), p.getIV());
	}
}
