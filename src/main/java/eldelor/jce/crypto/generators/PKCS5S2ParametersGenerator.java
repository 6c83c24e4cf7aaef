package eldelor.jce.crypto.generators;

import eldelor.jce.crypto.common.PBEParametersGenerator;

/** PKCS#5 v2 PBKDF2 with HMAC-SHA1. */
public class PKCS5S2ParametersGenerator extends PBEParametersGenerator {
	public PKCS5S2ParametersGenerator() {
		super(new org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator());
	}
}
