/*
 * Signs and verifies data through native calls, choosing the RSAV20 PSS flag once at construction.
 * An init method stores raw key bytes and a hash code. sign and verify then convert that code with
 * Algorithm.code2id (SHA256 1024 becomes 4) and pass keys, data and the flag to native code. A
 * positive result becomes DSToolkitException. Each init overwrites only the keys it takes, so
 * earlier keys persist.
 */
package com.soltato.dstoolkit.crypto;

import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

public class Signature {

	
	public static int OPT_USE_RSAV20_PSS = 0x01;
	
	byte[] outBuff;
	byte[] errBuff;
	int hashAlg;
	byte[] privateKey;
	byte[] publicKey;
	boolean _isRSA20 = false; 
	
	public Signature() { 
		_isRSA20 = false;
	} 

	public Signature(int opt) { 
	    // Only bit 0x01 is tested, so opt 0x03 turns PSS on and 0x02 does not.
	    if ((opt & OPT_USE_RSAV20_PSS) != 0x00) { 
	    	_isRSA20 = true;
	    } else { 
	    	_isRSA20 = false;
	    } 
	} 


	public final void initSign(PrivateKey priKey, String msgDigestAlg) throws DSToolkitException {		
		
		if (null == priKey) {
			throw new DSToolkitException("The priKey is empty. You must input a value for it.");
		}
		if (null == msgDigestAlg || msgDigestAlg.length() == 0) {
			throw new DSToolkitException("The msgDigestAlg is empty. You must input a value for it.");
		}
		// A key named exactly "KCDSA" is refused here and must go through the overload that also
		// takes its public key.
		if (priKey.getKeyAlg().equals("KCDSA")) { 
			throw new DSToolkitException("The publicKey is required when generating kcdsa signature.");
		} 

		this.hashAlg = Algorithm.getHashAlg(msgDigestAlg);
		if (this.hashAlg == 0) {
			throw new DSToolkitException("Unknown algorithm. (input :"+hashAlg+")");
		}
		privateKey = priKey.getKey();
	}
	
	public final void initSign(PrivateKey priKey, PublicKey pubKey, String msgDigestAlg) throws DSToolkitException {		
		
		if (null == priKey) {
			throw new DSToolkitException("The priKey is empty. You must input a value for it.");
		}
		if (null == pubKey) {
			throw new DSToolkitException("The pubKey is empty. You must input a value for it.");
		}
			
		if (null == msgDigestAlg || msgDigestAlg.length() == 0) {
			throw new DSToolkitException("The msgDigestAlg is empty. You must input a value for it.");
		}
		
	
		
		this.hashAlg = Algorithm.getHashAlg(msgDigestAlg);
		if (this.hashAlg == 0) {
			throw new DSToolkitException("Unknown algorithm. (input :"+hashAlg+")");
		}
		this.privateKey = priKey.getKey();
		// sign passes publicKey to native code on every call, whichever overload stored it.
		this.publicKey = pubKey.getKey();
		
	}
	
	public final void initVerify(PublicKey pubKey, String msgDigestAlg) throws DSToolkitException {
		if (null == pubKey) {
			throw new DSToolkitException("The pubKey is empty. You must input a value for it.");
		}
		
		if (null == msgDigestAlg || msgDigestAlg.length() == 0) {
			throw new DSToolkitException("The msgDigestAlg is empty. You must input a value for it.");
		}
		
		this.hashAlg = Algorithm.getHashAlg(msgDigestAlg);
		if (this.hashAlg == 0) {
			throw new DSToolkitException("Unknown algorithm. (input :"+this.hashAlg+")");
		}
		this.publicKey = pubKey.getKey();
	}
	
	public final byte[] sign(final byte[] data) throws DSToolkitException {

		if (null == data) {
			throw new DSToolkitException("The data is null. You must input a value for it.");
		}
		
		// The public key bytes are those from the last init that stored one, or null if none did.
		int ret = _sign(Algorithm.code2id(this.hashAlg), this.privateKey, this.publicKey, data, this._isRSA20);

		if (ret > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		return outBuff;
	
	}

	public final void verify(final byte[] data, final byte[] signature) throws DSToolkitException {	
		
		if (null == data) {
			throw new DSToolkitException("The data is null. You must input a value for it.");
		}
		
		// Data may be empty, but the signature must have at least one byte.
		if (null == signature || signature.length == 0) {
			throw new DSToolkitException("The signature is empty. You must input a value for it.");			
		}
		
		int ret = _verify(Algorithm.code2id(this.hashAlg), this.publicKey, data, signature, this._isRSA20);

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

	private native int _sign(int digestAlg, byte[] privateKey, byte[] publicKey, byte[] data, boolean isISDSSA);
	private native int _verify(int digestAlg, byte[] publicKey, byte[] data, byte[] signature, boolean isISDSSA);
}
