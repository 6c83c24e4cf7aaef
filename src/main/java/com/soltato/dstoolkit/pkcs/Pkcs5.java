/*
 * Encrypts a private key's raw bytes under a password and decrypts them back through two native
 * calls. The Java side checks inputs, turns a return value above zero into a DSToolkitException,
 * and reads result fields that no Java code here writes after construction.
 */
package com.soltato.dstoolkit.pkcs;

import com.soltato.dstoolkit.crypto.Algorithm;
import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

public class Pkcs5 {

	private byte[] errBuff;
	private byte[] outBuff = null; 
	private String strBuff = "";
	private String strBuff2 = "";
	
	public byte[] encrypt(PrivateKey priKey, String passwd, String algorithm) throws DSToolkitException {
		if( priKey == null ) {
			throw new DSToolkitException("The priKey is empty. You must input a value for it.");
		}
		if( passwd == null || passwd.length() == 0 ) {
			throw new DSToolkitException("The passwd is empty. You must input a value for it.");
		}
		if( algorithm == null || algorithm.length() == 0 ) {
			throw new DSToolkitException("The algorithm is empty. You must input a value for it.");
		}
		
		// The algorithm name becomes a code here, and code2id turns that code into the id the
		// native call takes.
		int algCode = Algorithm.getSecretKeyAlg(algorithm);
		
		if( _encrypt(priKey.getKey(), passwd, Algorithm.code2id(algCode)) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		return this.outBuff;
	}
	
	public PrivateKey decrypt(byte[] encPriKey, String passwd) throws DSToolkitException {
		if( encPriKey == null || encPriKey.length == 0 ) {
			throw new DSToolkitException("The encPriKey is empty. You must input a value for it.");
		}
		if( passwd == null || passwd.length() == 0 ) {
			throw new DSToolkitException("The passwd is empty. You must input a value for it.");
		}
		// Only a return above zero is a failure; zero or a negative value goes on to build the
		// key.
		if( _decrypt(encPriKey, passwd) > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		// strBuff and strBuff2 take the places where Pkcs12.getPrikey passes the algorithm and the
		// key length.
		PrivateKey priKey = new PrivateKey(this.strBuff, this.strBuff2, this.outBuff);
		return priKey;
	}
	
	private String errBuff2String() {
		String errMsg = null;
		try {
			// Falls back to the platform default charset when KSC5601 is not supported.
			errMsg = new String(this.errBuff, "KSC5601");
		} catch (UnsupportedEncodingException e) {
			errMsg = new String(this.errBuff);
		}
		return errMsg;
	}
	
	private native int _encrypt(byte[] plain, String passwd, int algId);
	private native int _decrypt(byte[] encPriKey, String passwd);
}
