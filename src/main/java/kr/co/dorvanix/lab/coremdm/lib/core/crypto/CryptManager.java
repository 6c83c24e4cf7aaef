package kr.co.dorvanix.lab.coremdm.lib.core.crypto;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cipher of the MDM server protocol: AES-256/CBC/PKCS5 over the UTF-8 text, Base64 (NO_WRAP) out.
 * A null key or iv uses the protocol's default (all-zero) one, which the MDM stand-in server uses
 * too. Failures return null, so NetworkHandler falls back to the raw reply.
 */
public class CryptManager {
	private static final byte[] DEFAULT_KEY = new byte[32];
	private static final byte[] DEFAULT_IV = new byte[16];

	public String encrypt(String plainText, byte[] key, byte[] iv) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key != null ? key : DEFAULT_KEY, "AES"),
				new IvParameterSpec(iv != null ? iv : DEFAULT_IV));
		return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public String decrypt(String cipherText, byte[] key, byte[] iv) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key != null ? key : DEFAULT_KEY, "AES"),
					new IvParameterSpec(iv != null ? iv : DEFAULT_IV));
			return new String(cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
