/*
 * Implements CryptAlgorithm with AES in CBC mode and PKCS5 padding, exchanging ciphertext as
 * Base64 text. Each call builds a fresh Cipher from the key and IV it is given, so the object
 * keeps no state between calls. Any failure is printed and becomes a null result. The String and
 * byte variants differ only in how the input is turned into bytes: it is either converted from a
 * String or decoded from Base64 bytes.
 */
package kr.co.dorvanix.coremas.core.crypt;

import android.annotation.SuppressLint;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptAES256 implements CryptAlgorithm {
	@SuppressLint("TrulyRandom")
	@Override
	public String encryptString(String plainText, byte[] key, byte[] iv) {
		String cipherText = null;
		try {
			SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
			IvParameterSpec ivSpec = new IvParameterSpec(iv);

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

			// The String is converted with the platform default charset, so decryptString restores
			// the same text only when both sides share that charset.
			byte[] encrypt = cipher.doFinal(plainText.getBytes());
			// Base64.DEFAULT inserts line breaks into longer output, so the returned text can span
			// several lines; decoding with the same flags reverses it.
			byte[] encrypted_byte = Base64.encode(encrypt, Base64.DEFAULT);
			cipherText = new String(encrypted_byte);
		} catch (Exception e) {
			cipherText = null;
			e.printStackTrace();
		}

		return cipherText;
	}

	@Override
	public String encryptBytes(byte[] plainBytes, byte[] key, byte[] iv) {
		String cipherText = null;
		try {
			SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
			IvParameterSpec ivSpec = new IvParameterSpec(iv);

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

			byte[] encrypt = cipher.doFinal(plainBytes);
			byte[] encrypted_byte = Base64.encode(encrypt, Base64.DEFAULT);
			cipherText = new String(encrypted_byte);
		} catch (Exception e) {
			cipherText = null;
			e.printStackTrace();
		}

		return cipherText;
	}

	@Override
	public String decryptString(String cipherText, byte[] key, byte[] iv) {
		String plainText = null;
		try {
			SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
			IvParameterSpec ivSpec = new IvParameterSpec(iv);

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
			// A wrong key, wrong IV or truncated input usually fails in doFinal as a padding
			// error, which is caught below and returned as null.
			byte[] decode_byte = Base64.decode(cipherText.getBytes(), Base64.DEFAULT);
			byte[] decrypted = cipher.doFinal(decode_byte);
			plainText = new String(decrypted);
		} catch (Exception e) {
			plainText = null;
			e.printStackTrace();
		}

		return plainText;
	}

	@Override
	public String decryptBytes(byte[] cipherBytes, byte[] key, byte[] iv) {
		String plainText = null;
		try {
			SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
			IvParameterSpec ivSpec = new IvParameterSpec(iv);

			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
			byte[] decode_byte = Base64.decode(cipherBytes, Base64.DEFAULT);
			byte[] decrypted = cipher.doFinal(decode_byte);
			plainText = new String(decrypted);
		} catch (Exception e) {
			plainText = null;
			e.printStackTrace();
		}

		return plainText;
	}
}
