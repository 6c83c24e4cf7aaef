package com.soltato.dstoolkit.crypto;

import java.security.interfaces.DSAKey;
import java.security.interfaces.ECKey;
import java.security.interfaces.RSAKey;

/** A public key as its algorithm name and DER SubjectPublicKeyInfo. */
public class PublicKey implements Key {
	private final String keyAlg;
	private final byte[] key;
	private final int keyLen;

	public PublicKey(java.security.PublicKey pub) {
		this.keyAlg = pub.getAlgorithm();
		this.key = pub.getEncoded();
		if (pub instanceof RSAKey) {
			keyLen = ((RSAKey) pub).getModulus().bitLength();
		} else if (pub instanceof ECKey) {
			keyLen = ((ECKey) pub).getParams().getOrder().bitLength();
		} else if (pub instanceof DSAKey) {
			keyLen = ((DSAKey) pub).getParams().getP().bitLength();
		} else {
			keyLen = 0;
		}
	}

	@Override
	public String getKeyAlg() {
		return keyAlg;
	}

	@Override
	public byte[] getKey() {
		return key;
	}

	public int getKeyLen() {
		return keyLen;
	}
}
