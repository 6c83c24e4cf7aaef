/*
 * Reversible Base64 transform behind the CryptAlgorithm contract; key and IV are ignored. Encoding
 * uses Base64.DEFAULT, and decoding turns bytes back into a String with the platform default
 * charset. Unlike the other implementations there is no null check, so a null String argument
 * throws instead of returning null.
 */
package kr.co.dorvanix.coremas.core.crypt;

import android.util.Base64;

public class CryptMND implements CryptAlgorithm {
	@Override
	public String encryptString(String plainText, byte[] key, byte[] iv) {
		/*
		 * Base64 encoding
		 */
		byte[] byte_result = Base64.encode(plainText.getBytes(), Base64.DEFAULT);
		String result = new String(byte_result);
		return result;
	}

	@Override
	public String encryptBytes(byte[] plainBytes, byte[] key, byte[] iv) {
		/*
		 * Base64 encoding
		 */
		byte[] byte_result = Base64.encode(plainBytes, Base64.DEFAULT);
		String result = new String(byte_result);
		return result;
	}

	@Override
	public String decryptString(String cipherText, byte[] key, byte[] iv) {
		/*
		 * Base64 decoding
		 */
		byte[] byte_result = Base64.decode(cipherText.getBytes(), Base64.DEFAULT);
		String result = new String(byte_result);
		return result;
	}

	@Override
	public String decryptBytes(byte[] cipherBytes, byte[] key, byte[] iv) {
		/*
		 * Base64 decoding
		 */
		byte[] byte_result = Base64.decode(cipherBytes, Base64.DEFAULT);
		String result = new String(byte_result);
		return result;
	}
}
