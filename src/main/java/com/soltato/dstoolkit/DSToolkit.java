package com.soltato.dstoolkit;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.Provider;
import java.security.Security;

/**
 * Toolkit start-up. The toolkit's crypto runs on the JCA with BouncyCastle, which init registers;
 * confDir (the folder that holds DSToolkitV30.conf) is not read.
 */
public class DSToolkit {
	private static final Provider BC = new BouncyCastleProvider();

	public static synchronized void init(String confDir) {
		provider();
	}

	public static synchronized Provider provider() {
		if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
			Security.addProvider(BC);
		}
		return BC;
	}
}
