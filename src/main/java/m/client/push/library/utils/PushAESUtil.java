package m.client.push.library.utils;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the push library's stored strings. The key and IV come from the package name, so the
 * same text always gives the same Base64 output: PushUtils uses encrypted names as storage keys.
 */
public class PushAESUtil {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final SecretKeySpec mKey;
	private final IvParameterSpec mIv;

	public PushAESUtil(Context context) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("SHA-256").digest(context.getPackageName().getBytes(UTF8));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		mKey = new SecretKeySpec(Arrays.copyOfRange(hash, 0, 16), "AES");
		mIv = new IvParameterSpec(Arrays.copyOfRange(hash, 16, 32));
	}

	public String encrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, mKey, mIv);
		return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF8)), Base64.NO_WRAP);
	}

	public String decrypt(String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, mKey, mIv);
		return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), UTF8);
	}
}
