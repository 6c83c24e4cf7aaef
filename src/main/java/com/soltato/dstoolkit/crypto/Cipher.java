/*
 * Wraps native symmetric and RSA encryption behind a sequence of getInstance, init and doFinal.
 * getInstance parses the transformation string into a cipher code, a padding type and, for RSAV20,
 * a hash code. init checks that the key suits that code and records the mode. doFinal chooses a
 * native overload by the key's class and turns a positive native result into DSToolkitException.
 * After a zero result with a SecretKey, doFinal writes keyBuff and ivBuff back into that key.
 */
package com.soltato.dstoolkit.crypto;

import com.soltato.dstoolkit.exception.DSToolkitException;

import java.io.UnsupportedEncodingException;

public class Cipher {

	public static final int ENCRYPT_MODE = 1;
	public static final int DECRYPT_MODE = 2;
	
	private static final int PAD_PKCS5 = 1;
	private static final int PAD_SSL = 2;
	private static final int PAD_NONE = 3;
	
	int algCode;
	int padType;
	int mode;
	/**
	 * Holds a hash code, not a native ID; doFinal converts it with code2id, e.g. SHA256 1024
	 * becomes 4.
	 */
	int hashAlg;
	Key keySpec;
	boolean isRSAV20 = false; 
	
	/**
	 * No Java code in this class assigns these buffers; doFinal reads them after the native call
	 * returns.
	 */
	private byte[] outBuff;
	private byte[] errBuff;
	private byte[] keyBuff;
	private byte[] ivBuff;
	
	protected Cipher() {	
	}
	
	public static final Cipher getInstance(String algorithm) throws DSToolkitException { 

		if (null == algorithm || algorithm.length() == 0) { 
			throw new DSToolkitException("The algorithm is empty. You must input a value for it."); 
		} 

		Cipher cipher = new Cipher();
		int i;
		
		String algorithmName = null;
		String padName = null;
		
		i = algorithm.length();
		// A hash name may follow one separator character: "RSAV20/SHA256" gives "SHA256" and hash
		// code 1024. Plain "RSAV20" defaults to SHA1, and padType stays 0.
		if (algorithm.startsWith("RSAV20")) {
			cipher.isRSAV20 = true;
			if (algorithm.length() > 6) {
				cipher.hashAlg = Algorithm.getHashAlg(algorithm.substring("RSAV20".length()+1));				
	 		} else {
	 			// default sha1
	 			cipher.hashAlg = Algorithm.getHashAlg("SHA1");
	 		}
			algorithmName = "RSAV20"; 
		} else { 
			// The loop scans back to the last '/'. For "SEED/CBC/PKCS5" it stops at i = 9, giving
			// padName "PKCS5" and algorithmName "SEED/CBC". Any other last segment, as in
			// "SEED/CBC", keeps the whole string as the name with PKCS5 padding. The comparison is
			// case-sensitive.
			if (i>=4) { 
				for (; i>0; i--) { 
					if (algorithm.charAt(i-1)=='/') break; 
				} 
				padName = algorithm.substring(i);
				if (padName.equals("PKCS5")) { 
					cipher.padType = PAD_PKCS5;
					algorithmName = algorithm.substring(0,i-1); 
				} else if (padName.equals("NONE")) { 
					cipher.padType = PAD_NONE;
					algorithmName = algorithm.substring(0,i-1); 
				} else { 
					cipher.padType = PAD_PKCS5;
					algorithmName = algorithm; 
				} 
			} else { 
				// Names under four characters, such as "RSA", leave padType at 0.
				algorithmName = algorithm; 
			}
		}
		cipher.algCode = Algorithm.getCipherAlg(algorithmName); 
		

		if (cipher.algCode == 0) {
			throw new DSToolkitException("Unknown algorithm. (input :"+algorithm+")");
		}
		return(cipher);
	}

	public final void init(int mode, Key keySpec) throws DSToolkitException { 
		
		if (null == keySpec) { 
			throw new DSToolkitException("The key is empty. You must input a value for it."); 
		}

		if (mode != ENCRYPT_MODE && mode != DECRYPT_MODE) { 
			throw new DSToolkitException("The given opmode is unknown mode."); 
		}
		
		this.mode = mode;
		// mode is already stored when this throws for a mismatch, e.g. an ARIA key for a SEED/CBC
		// cipher.
		if (!Algorithm.isSame(keySpec.getKeyAlg(), this.algCode)) {
			throw new DSToolkitException("The given key is inappropriate for initializing this cipher"); 
		}
		
		if (keySpec.getKey() == null || keySpec.getKey().length == 0) {
			throw new DSToolkitException("The key is empty."); 			
		}
		if (keySpec instanceof SecretKey) {
			SecretKey _key = (SecretKey)keySpec;
			if (_key.getIv() == null || _key.getIv().length == 0) {
				throw new DSToolkitException("The iv is empty."); 
			}
			
		}
		this.keySpec = keySpec;
	}
	
	public final byte[] doFinal(byte[] input) throws DSToolkitException { 

		if (null == input) {
			throw new DSToolkitException("The input is null. You must input a value for it.");
		}

		int ret = 0;
		if (this.mode == Cipher.ENCRYPT_MODE) { 
			
			if (this.keySpec instanceof SecretKey) {
				// The symmetric overload gets the native ID of the cipher code (SEED/CBC 17
				// becomes 48), the key's current IV and the padding type.
				ret = _encrypt(Algorithm.code2id(algCode), this.keySpec.getKey(), ((SecretKey)this.keySpec).getIv(), input, false, this.padType);
			} else if(this.keySpec instanceof PrivateKey) {			
				// Any key that is neither a SecretKey nor a PrivateKey takes the branch below with
				// the private flag false.
				ret = _encrypt(this.keySpec.getKey(), input, true, this.isRSAV20, Algorithm.code2id(this.hashAlg));				 
			} else {			
				ret = _encrypt(this.keySpec.getKey(), input, false, this.isRSAV20, Algorithm.code2id(this.hashAlg));				 			
			}
		} else if (this.mode == Cipher.DECRYPT_MODE) { 

			if (this.keySpec instanceof SecretKey) {
				ret = _decrypt(Algorithm.code2id(algCode), this.keySpec.getKey(), ((SecretKey)this.keySpec).getIv(), input, false, this.padType);				 
			} else if(this.keySpec instanceof PrivateKey) {				
				ret = _decrypt(this.keySpec.getKey(), input, true, this.isRSAV20, Algorithm.code2id(this.hashAlg));	
			} else {
				ret= _decrypt(this.keySpec.getKey(), input, false, this.isRSAV20, Algorithm.code2id(this.hashAlg));				
			}

		}

		// A zero or negative result returns outBuff, but the key update below runs only for zero.
		if (ret > 0) {
			throw new DSToolkitException(errBuff2String());
		}
		
		// 네이티브 호출이 돌려준 키와 IV를 비밀키에 반영한다.
		if (this.keySpec instanceof SecretKey && ret == 0) { 
			((SecretKey)this.keySpec).setChangedKeyAndIV(keyBuff, ivBuff);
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
	
	private native int _encrypt(int algID, byte[] key, byte[] iv, byte[] input, boolean biPriKey, int padType);
	private native int _encrypt(byte[] key, byte[] input, boolean bPriKey, boolean isRSAV20, int hashAlg);

	private native int _decrypt(int algID, byte[] key, byte[] iv, byte[] input, boolean biSymKey, int padType);
	private native int _decrypt(byte[] key, byte[] input, boolean bPriKey, boolean isRSAV20, int hashAlg);
}
