/*
 * Maps algorithm names to internal integer codes, and those codes to the numeric IDs passed to
 * native calls. Five static tables are filled once when the class loads. They hold the
 * name-to-code pairs for ciphers, key pairs, secret keys, hashes and MACs. Each getter upper-cases
 * its argument before the lookup and throws DSToolkitException on an empty or unknown name, so a
 * getter never returns 0. isSame checks that a key's algorithm name fits a cipher code. The two
 * code2id overloads turn codes into native IDs and return 0 where no mapping exists.
 */
package com.soltato.dstoolkit.crypto;

import com.soltato.dstoolkit.exception.DSToolkitException;

import java.util.Hashtable;

public class Algorithm {
	
	private static final int ALG_RSA = 1;
	private static final int ALG_RSAV20 = 2;

	private static final int ALG_KCDSA = 3;

	private static final int ALG_ECC = 4;

	/**
	 * Each CBC cipher code is one above its secret key code: SEED is 16 and SEED/CBC 17, 3DES is
	 * 32 and 33, ARIA is 128 and 129. isSame pairs them through explicit checks, not through this
	 * arithmetic.
	 */
	private static final int ALG_SEED = 16;
	
	private static final int ALG_SEED_CBC = 17;

	private static final int ALG_3DES = 32;

	private static final int ALG_3DES_CBC = 33;

	private static final int ALG_ARIA = 128;
	
	private static final int ALG_ARIA_CBC = 129;

	private static final int ALG_SHA1 = 256;

	private static final int ALG_MD5 = 512;

	private static final int ALG_SHA256 = 1024;

	private static final int ALG_SHA1_HMAC = 4096;
	
	private static final int ALG_SHA256_HMAC = 16384;
	
	
	/**
	 * Keys are stored in upper case to match the toUpperCase call in every getter, so an entry
	 * added here in mixed case would never be found.
	 */
	private static Hashtable<String, Integer> cipherAlg = new Hashtable<String, Integer>();
	private static Hashtable<String, Integer> keyPairAlg = new Hashtable<String, Integer>();
	private static Hashtable<String, Integer> secretKeyAlg = new Hashtable<String, Integer>();
	private static Hashtable<String, Integer> hashAlg = new Hashtable<String, Integer>();
	private static Hashtable<String, Integer> macAlg = new Hashtable<String, Integer>();
	
	static {
		cipherAlg.put("RSA" , new Integer(ALG_RSA));
		cipherAlg.put("RSAV20" , new Integer(ALG_RSAV20));
		
		cipherAlg.put("SEED/CBC",new Integer(ALG_SEED_CBC));
		cipherAlg.put("3DES/CBC",new Integer(ALG_3DES_CBC));
		cipherAlg.put("ARIA/CBC",new Integer(ALG_ARIA_CBC));
		
		keyPairAlg.put("RSA" , new Integer(ALG_RSA));
		keyPairAlg.put("ECC" , new Integer(ALG_ECC));
		keyPairAlg.put("KCDSA" , new Integer(ALG_KCDSA));
		
		secretKeyAlg.put("SEED",new Integer(ALG_SEED));
		secretKeyAlg.put("3DES",new Integer(ALG_3DES));
		secretKeyAlg.put("ARIA",new Integer(ALG_ARIA));
		
		hashAlg.put("SHA1" , new Integer(ALG_SHA1));
		hashAlg.put("MD5", new Integer(ALG_MD5));
		hashAlg.put("SHA256", new Integer(ALG_SHA256));
		
		macAlg.put("SHA1HMAC",new Integer(ALG_SHA1_HMAC));
		macAlg.put("SHA256HMAC",new Integer(ALG_SHA256_HMAC));
	}
	
	/**
	 * 입력된 알고리즘 이름에 해당하는 구분값을 반환한다.
	 */
	public static final int getCipherAlg(String algo) throws DSToolkitException { 
		if (null == algo || algo.length() == 0) {
			throw new DSToolkitException("The algo is empty. You must input a value for it.");
		}
		// "seed/cbc" becomes "SEED/CBC" and yields 17, while "SEED" alone is not in this table and
		// throws.
		Integer val = cipherAlg.get(algo.toUpperCase());
		if (val == null) {
			throw new DSToolkitException("Unknown ciher algorithm ("+algo+").");
		}
		return(val.intValue());
	}

	/**
	 * 입력된 알고리즘 이름에 해당하는 구분값을 반환한다.
	 */
	public static final int getSecretKeyAlg(String algo) throws DSToolkitException { 
		if (null == algo || algo.length() == 0) {
			throw new DSToolkitException("The algo is empty. You must input a value for it.");
		}
		Integer val = secretKeyAlg.get(algo.toUpperCase());
		if (val == null) {
			throw new DSToolkitException("Unknown secret key algorkthm ("+algo+").");
		}
		return(val.intValue());
	}

	/**
	 * 입력된 알고리즘 이름에 해당하는 구분값을 반환한다.
	 */
	public static final int getKeyPairAlg(String algo) throws DSToolkitException {
		if (null == algo || algo.length() == 0) {
			throw new DSToolkitException("The algo is empty. You must input a value for it.");
		}
		Integer val = keyPairAlg.get(algo.toUpperCase());
		if (val == null) {
			throw new DSToolkitException("Unknown key pair algorkthm ("+algo+").");
		}
		return(val.intValue());
	}
	
	/**
	 * 입력된 알고리즘 이름에 해당하는 구분값을 반환한다.
	 */
	public static final int getMacAlg(String algo) throws DSToolkitException {
		if (null == algo || algo.length() == 0) {
			throw new DSToolkitException("The algo is empty. You must input a value for it.");
		}
		Integer val = macAlg.get(algo.toUpperCase());
		if (val == null) {
			throw new DSToolkitException("Unknown mac algorithm ("+algo+").");
		}
		return(val.intValue());
	}

	/**
	 * 입력된 알고리즘 이름에 해당하는 구분값을 반환한다.
	 */
	public static final int getHashAlg(String algo) throws DSToolkitException {
		if (null == algo || algo.length() == 0) {
			throw new DSToolkitException("The algo is empty. You must input a value for it.");
		}
		Integer val = hashAlg.get(algo.toUpperCase());
		if (val == null) {
			throw new DSToolkitException("Unknown hash algorkthm ("+algo+").");
		}
		return(val.intValue()); 
	} 

	/**
	 * 키 생성에 사용한 알고리즘과 입력된 알고리즘이 상이할 경우 실패로 처리한다.
	 * @param keyAlgo 키 생성에 사용한 알고리즘
	 * @param algID cipher 생성에 사용할 알고리즘
	 */
	public static final boolean isSame(String keyAlgo, int algID) throws DSToolkitException {
		if (null == keyAlgo || keyAlgo.length() == 0) {
			throw new DSToolkitException("The keyAlgo is empty. You must input a value for it.");
		}
		// No name appears in both the secret key table and the key pair table, so the lookup order
		// cannot change the result.
		Integer secretKeyAlgVal = secretKeyAlg.get(keyAlgo.toUpperCase());
		// 비밀키 알고리즘에 없으면 키쌍 알고리즘에서 찾고, 둘 다 없으면 false를 리턴한다.
		int secretKeyAlgInt; 
		if (secretKeyAlgVal == null) {
			secretKeyAlgVal = keyPairAlg.get(keyAlgo.toUpperCase());
			if (secretKeyAlgVal == null) {
				return false;
			}
		} 
		secretKeyAlgInt  = secretKeyAlgVal.intValue();
		
		// An exact match covers an RSA key with the RSA cipher. The checks below accept a base key
		// for its CBC or RSAV20 cipher, e.g. a "SEED" key (16) with SEED/CBC (17). Any other
		// pairing, such as ARIA with 3DES/CBC, returns false.
		if (secretKeyAlgInt == algID) {
			return true;
		}
		
		if (secretKeyAlgInt == ALG_SEED && algID == ALG_SEED_CBC) { 
			return true;
		}
		
		
		if (secretKeyAlgInt == ALG_3DES && algID == ALG_3DES_CBC) { 
			return true;
		}
		

		if (secretKeyAlgInt == ALG_ARIA && algID == ALG_ARIA_CBC) { 
			return true;
		}

		if (secretKeyAlgInt == ALG_RSA && algID == ALG_RSAV20) { 
			return true;
		}
		
		return false; 
	} 

	// 키쌍 알고리즘과 키 길이를 네이티브 라이브러리의 알고리즘 ID로 변환한다.
	public static final int code2id(int code, String bit) {
		switch (code) {
			case ALG_RSA:
				// An empty bit string counts as the default. Any other value except "1024" yields
				// 0, so code2id(ALG_RSA, "") returns 16 and code2id(ALG_RSA, "2048") returns 0.
				if (bit.length() != 0 && !bit.equals("1024")) {
					return 0;
				}
				return 16;
			case ALG_KCDSA:
				if (bit.length() != 0 && !bit.equals("1024")) {
					return 0;
				}
				return 32;
			case ALG_ECC:
				if (bit.length() != 0 && !bit.equals("5")) {
					return 0;
				}
				return 48;
		
			default:
				return 0;
		}
	}
	
	// 대칭키, 해시, MAC 알고리즘을 네이티브 라이브러리의 알고리즘 ID로 변환한다.
	public static final int code2id(int code) {
		// A base code and its CBC code share one native ID, so 16 and 17 both give 48. A MAC and
		// its hash also share one: ALG_SHA256_HMAC and ALG_SHA256 both give 4. Key pair codes such
		// as ALG_RSA give 0 here.
		switch (code) {
			case ALG_SEED:
			case ALG_SEED_CBC:
				return 48;
			case ALG_3DES:
			case ALG_3DES_CBC:
				return 32;
			case ALG_ARIA:
			case ALG_ARIA_CBC:
				return 64;
				
			case ALG_SHA1_HMAC:
			case ALG_SHA1:
				return 1;
			case ALG_SHA256_HMAC:
			case ALG_SHA256:
				return 4;
			case ALG_MD5:				
				return 2;
				 
		}
		return 0;
	}
	
}
