/*
 * Hashes a byte array through one native call. getInstance maps SHA1, MD5 or SHA256, in any case,
 * to a hash code. digest converts that code to a native ID, e.g. MD5 512 becomes 2, passes the
 * input and returns outBuff, which no Java code here assigns.
 */
package com.soltato.dstoolkit.crypto;

import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

public class MessageDigest {
	private int algCode = 0;
	
	private byte[] outBuff = null;
	private byte[] errBuff;

	protected MessageDigest() {	
	}
	
	public static final MessageDigest getInstance(String algorithm) throws DSToolkitException {
		
		if (null == algorithm || algorithm.length() == 0) {
			throw new DSToolkitException("The algorithm is empty. You must input a value for it.");
		}
		
		MessageDigest sha = new MessageDigest();

		sha.algCode = Algorithm.getHashAlg(algorithm);
		if (sha.algCode == 0) {
			throw new DSToolkitException("Unknown algorithm. (input :"+algorithm+")");
		}
		return sha;
	}
	
	public final byte[] digest(final byte[] input) throws DSToolkitException {

		// An empty array is accepted and hashed; only null is rejected.
		if (null == input) {
			throw new DSToolkitException("The input is empty. You must input a value for it.");
		}
		
		int ret = _digest(Algorithm.code2id(this.algCode), input);

		// Only a positive native result counts as a failure.
		if (ret > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		return outBuff;
	}
	
	private String errBuff2String() {
		String errStr;
		try {
			errStr = new String(this.errBuff, "KSC5601");
		}catch (UnsupportedEncodingException e) {
			errStr  = new String(this.errBuff);
		}
		return (errStr);
	}
	
	private native int _digest(int algID , byte[] input);

}
