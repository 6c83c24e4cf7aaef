/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding, using the key and IV the caller
 * passes on each call, and carries ciphertext as Base64 text. Each method builds its own
 * SecretKeySpec, IvParameterSpec and Cipher, so calls share no state. Any exception, such as a key
 * that is not 16, 24 or 32 bytes long or an IV that is not 16 bytes, is printed and the method
 * returns null.
 */
package kr.co.dorvanix.coremis.core.crypt;

import android.annotation.SuppressLint;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES256 암호화
 */
public class CryptAES256 implements CryptProvider {

	@Override
	@SuppressLint("TrulyRandom")
	public String encrypt(String plainText, byte[] key, byte[] iv) {
		String encrypted = null;
		try {
			SecretKeySpec sksSpec = new SecretKeySpec(key, "AES");
			IvParameterSpec ivSpec = new IvParameterSpec(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, sksSpec, ivSpec);
			// getBytes() uses the platform default charset, and decrypt rebuilds text with the
			// same default, so a round trip holds only when both sides share it; Base64.DEFAULT
			// also inserts line breaks into the output.
			encrypted = new String(Base64.encode(cipher.doFinal(plainText.getBytes()), Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypted;
	}

	@Override
	public String encrypt(byte[] plainData, byte[] key, byte[] iv) {
		String encrypted = null;
		try {
			SecretKeySpec sksSpec = new SecretKeySpec(key, "AES");
			IvParameterSpec ivSpec = new IvParameterSpec(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, sksSpec, ivSpec);
			encrypted = new String(Base64.encode(cipher.doFinal(plainData), Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encrypted;
	}
	
	@Override
	public String decrypt(String encryptedData, byte[] key, byte[] iv) {
		String decrypted = null;
		try {
			SecretKeySpec sksSpec = new SecretKeySpec(key, "AES");
			IvParameterSpec ivSpec = new IvParameterSpec(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, sksSpec, ivSpec);
			// Base64 is decoded first, then decrypted; a wrong key, IV or altered text usually
			// fails the padding check and yields null.
			decrypted = new String(cipher.doFinal(Base64.decode(encryptedData.getBytes(), Base64.DEFAULT)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypted;
	}

	@Override
	public String decrypt(byte[] encryptedData, byte[] key, byte[] iv) {
		String decrypted = null;
		try {
			SecretKeySpec sksSpec = new SecretKeySpec(key, "AES");
			IvParameterSpec ivSpec = new IvParameterSpec(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, sksSpec, ivSpec);
			// Expects the Base64 text as bytes, not raw ciphertext, matching what the encrypt
			// methods return.
			decrypted = new String(cipher.doFinal(Base64.decode(encryptedData, Base64.DEFAULT)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypted;
	}
	
}
