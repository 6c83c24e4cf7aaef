package eldelor.jce.crypto.params;

import org.bouncycastle.crypto.CipherParameters;

public class KeyParameterWithIV extends org.bouncycastle.crypto.params.ParametersWithIV {
	public KeyParameterWithIV(CipherParameters params, byte[] iv) {
		super(params, iv);
	}
}
