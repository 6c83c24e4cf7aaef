/*
 * Creates a new SecretKey through a native call. getInstance accepts only SEED, 3DES or ARIA, in
 * any case. generateKey passes the matching native ID, e.g. 48 for SEED, and wraps the resulting
 * keyBuff and ivBuff.
 */
package com.soltato.dstoolkit.crypto;

import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

public class KeyGenerator {
	private int algCode = 0;
	private String algName = ""; 

	private byte[] errBuff; 
	private byte[] keyBuff = null;
	private byte[] ivBuff = null; 

	protected KeyGenerator() {	
	}
	
	public static final KeyGenerator getInstance(String algorithm) throws DSToolkitException {
		
		if (null == algorithm || algorithm.length() == 0) {
			throw new DSToolkitException("The algorithm is empty. You must input a value for it.");
		}
		
		KeyGenerator keyGen = new KeyGenerator();

		keyGen.algCode = Algorithm.getSecretKeyAlg(algorithm);
		if (keyGen.algCode == 0) {
			throw new DSToolkitException("Unknown algorithm. (input :"+algorithm+")");
		}
		// The name is kept as given, not upper-cased; isSame upper-cases it when the key is used.
		keyGen.algName = algorithm;
		return keyGen;
	}
	
	public final SecretKey generateKey() throws DSToolkitException {
		int ret = _generateKey(Algorithm.code2id(this.algCode));

		if (ret > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		// The SecretKey constructor throws if keyBuff or ivBuff is null or empty.
		return new SecretKey(this.algName, keyBuff, ivBuff);
	}

	private String errBuff2String() {
		String errStr;
		try {
			errStr = new String(this.errBuff, "KSC5601");
		}catch (UnsupportedEncodingException e) {
			errStr  = new String(this.errBuff);
		}		return (errStr);
	}
	
	private native int _generateKey(int algID);
}
