/*
 * Computes and checks MACs through native calls. getInstance accepts SHA1HMAC or SHA256HMAC in any
 * case, and init stores the key. generate and verify pass the native ID (1 or 4), that key and the
 * data to native code, and turn a positive result into DSToolkitException.
 */
package com.soltato.dstoolkit.crypto;

import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

public class Mac {
	private int algCode = 0;

	private byte[] outBuff = null;
	private byte[] errBuff;
	private byte[] macKey = null;

	protected Mac() {	
	}
	
	public static final Mac getInstance(String algorithm) throws DSToolkitException {
		
		if (null == algorithm || algorithm.length() == 0) {
			throw new DSToolkitException("The algorithm is empty. You must input a value for it.");
		}
		
		Mac mac = new Mac();

		mac.algCode = Algorithm.getMacAlg(algorithm);
		if (mac.algCode == 0) {
			throw new DSToolkitException("Unknown algorithm. (input :"+algorithm+")");
		}
		
		return mac;
	}

	public final void init(byte[] key) throws DSToolkitException {
	    		
		if (key == null || key.length == 0) {
			throw new DSToolkitException("The key is empty. You must input a value for it."); 			
		}
		// The array is stored by reference. init must run before generate or verify, because until
		// then macKey is null and is passed to native code as it stands.
		this.macKey = key; 
	}
	
	public final byte[] generate(final byte[] data) throws DSToolkitException {

		// Empty data is accepted; only null is rejected.
		if (null == data) {
			throw new DSToolkitException("The data is empty. You must input a value for it.");
		}
		
		int ret = _generate(Algorithm.code2id(this.algCode), this.macKey, data);		

		if (ret > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		return outBuff;
	}
	
	/**
	 * Returns nothing. Its only failure signal is a positive native result, which becomes an
	 * exception, so a normal return means success.
	 */
	public final void verify(final byte[] data, final byte[] mac) throws DSToolkitException {

		if (null == data) {
			throw new DSToolkitException("The data is empty. You must input a value for it.");
		}

		if (null == mac) {
			throw new DSToolkitException("The mac is empty. You must input a value for it.");
		}
		
		int ret = _verify(Algorithm.code2id(this.algCode), this.macKey, data, mac);
		if (ret > 0) {
			throw new DSToolkitException(errBuff2String());
		}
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

	private native int _generate(int algID, byte[] key, byte[] data);
	private native int _verify(int algID, byte[] key, byte[] data, byte[] mac);
}
