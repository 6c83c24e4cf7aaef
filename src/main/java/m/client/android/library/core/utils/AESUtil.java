package m.client.android.library.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import m.client.android.library.core.common.CommonLibHandler;

/**
 * AES (CBC, PKCS5 padding) of the .enc resources and files, with the key and IV of the settings
 * (aes_key, aes_iv: 16 characters each).
 */
public class AESUtil {

	static Cipher cipher(int mode, String key, String iv) throws Exception {
		Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
		c.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new IvParameterSpec(iv.getBytes("UTF-8")));
		return c;
	}

	/** The decrypted content of the stream, or null when it can't be decrypted. */
	public byte[] decryptToBytes(InputStream is) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = is.read(buf)) != -1) bos.write(buf, 0, n);
		try {
			CommonLibHandler h = CommonLibHandler.getInstance();
			return cipher(Cipher.DECRYPT_MODE, h.g_strAESKey, h.g_strAESIv).doFinal(bos.toByteArray());
		} catch (Exception e) {
			PLog.printTrace(e);
			return null;
		}
	}

	public byte[] encryptToBytes(byte[] data) {
		try {
			CommonLibHandler h = CommonLibHandler.getInstance();
			return cipher(Cipher.ENCRYPT_MODE, h.g_strAESKey, h.g_strAESIv).doFinal(data);
		} catch (Exception e) {
			PLog.printTrace(e);
			return null;
		}
	}
}
