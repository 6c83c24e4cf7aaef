package m.client.android.library.core.utils;

import android.util.Base64;

import javax.crypto.Cipher;

import m.client.android.library.core.common.CommonLibHandler;

/**
 * AES of strings for the pages (wnEncryptString and its relatives): UTF-8 text in, Base64 out,
 * with the settings' key and IV or the ones given. Returns "" when it fails.
 */
public class AESUtilSub {

	public String encrypt(String text) {
		CommonLibHandler h = CommonLibHandler.getInstance();
		return encrypt(text, h.g_strAESKey, h.g_strAESIv);
	}

	public String decrypt(String text) {
		CommonLibHandler h = CommonLibHandler.getInstance();
		return decrypt(text, h.g_strAESKey, h.g_strAESIv);
	}

	public String encrypt(String text, String key, String iv) {
		try {
			return Base64.encodeToString(AESUtil.cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			PLog.printTrace(e);
			return "";
		}
	}

	public String decrypt(String text, String key, String iv) {
		try {
			return new String(AESUtil.cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
		} catch (Exception e) {
			PLog.printTrace(e);
			return "";
		}
	}
}
