package eldelor.jce.crypto.generators;

import eldelor.jce.crypto.common.PBEParametersGenerator;

import org.bouncycastle.crypto.Digest;

/** PKCS#5 v1.5 (PBKDF1) over the given digest. */
public class PKCS5S1ParametersGenerator extends PBEParametersGenerator {
	public PKCS5S1ParametersGenerator(Digest digest) {
		super(new org.bouncycastle.crypto.generators.PKCS5S1ParametersGenerator(digest));
	}
}
