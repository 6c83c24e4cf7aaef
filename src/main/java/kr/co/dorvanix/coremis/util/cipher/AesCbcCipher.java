/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding, using the key and IV held by
 * CipherBase. Each method builds a fresh Cipher, so calls share no cipher state. Any exception,
 * such as null plain text, a key of invalid AES length, or a wrong key on decryption, is swallowed
 * and the method returns null. Text is turned into bytes and back with the platform default
 * charset on both sides.
 */
package kr.co.dorvanix.coremis.util.cipher;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class AesCbcCipher extends CipherBase {

	public AesCbcCipher(byte[] key, byte[] iv) {
		super(key, iv);
	}

	@Override
	public String encryptToBase64(String plainText) {
		String encryptedText = null;
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			SecretKey secretKey = new SecretKeySpec(getKey(), "AES");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(getIv()));

			// Base64.DEFAULT wraps output lines and ends with a newline; decryptFromBase64 decodes
			// with the same flag, so the two round-trip.
			encryptedText = Base64.encodeToString(cipher.doFinal(plainText.getBytes()), Base64.DEFAULT);
		} catch (Exception e) {
		}
		
		return encryptedText;
	}
	
	@Override
	public byte[] encryptToBytes(String plainText) {
		byte[] encryptedBytes = null;
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			SecretKey secretKey = new SecretKeySpec(getKey(), "AES");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(getIv()));

			encryptedBytes = cipher.doFinal(plainText.getBytes());
		} catch (Exception e) {
		}
		
		return encryptedBytes;
	}
	
	@Override
	public String decryptFromBase64(String encryptedBase64Text) {
		String decryptedText = null;
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			SecretKey secretKey = new SecretKeySpec(getKey(), "AES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(getIv()));

			// A key or IV that differs from the one used to encrypt normally fails the padding
			// check, which lands in the catch and yields null.
			decryptedText = new String(cipher.doFinal(Base64.decode(encryptedBase64Text, Base64.DEFAULT)));
		} catch (Exception e) {
		}

		return decryptedText;
	}
	
	@Override
	public byte[] decryptToBytes(String encryptedBase64Text) {
		byte[] decryptedBytes = null;
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			SecretKey secretKey = new SecretKeySpec(getKey(), "AES");
			cipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(getIv()));

			// The input is Base64 text, as in decryptFromBase64; only the result stays as raw
			// bytes.
			decryptedBytes = cipher.doFinal(android.util.Base64.decode(encryptedBase64Text, Base64.DEFAULT));
		} catch (Exception e) {
		}
		
		return decryptedBytes;
	}
}
