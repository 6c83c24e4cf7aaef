package com.eldelor.pkcs11.provider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Provider;
import java.security.ProviderException;
import java.security.Security;

/**
 * A PKCS#11 provider made from a SunPKCS11-style configuration (name, library, ...): the
 * platform's SunPKCS11 provider configured with it serves the token's key store, key pair
 * generators and signatures. Where the platform has no SunPKCS11 (Android), construction throws
 * ProviderException.
 */
public class EldeLorPKCS11Provider extends Provider {
	private final Provider token;

	public EldeLorPKCS11Provider(InputStream config) throws ProviderException {
		super("EldeLorPKCS11", 1.0, "Eldelor PKCS#11 provider");
		String cfg;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = config.read(buf)) > 0; ) out.write(buf, 0, n);
			cfg = out.toString("UTF-8");
		} catch (IOException e) {
			throw new ProviderException(e);
		}
		Provider sun = Security.getProvider("SunPKCS11");
		if (sun == null) {
			throw new ProviderException("SunPKCS11 is not available");
		}
		try {
			token = (Provider) Provider.class.getMethod("configure", String.class).invoke(sun, "--" + cfg);
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw new ProviderException(e.getCause());
		} catch (Exception e) {
			throw new ProviderException(e);
		}
	}

	@Override
	public synchronized Service getService(String type, String algorithm) {
		return token.getService(type, algorithm);
	}
}
