package com.eldelor.wizsign.sdk;

import android.content.Context;

import eldelor.jce.util.JCEUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password-based file encryption: a SEED-CBC key is derived from the password with PBKDF2
 * (HMAC-SHA1, random salt); the file holds salt, IV and ciphertext. In MODE_BYTES (1) the source
 * argument is itself the text to encrypt, otherwise it names the file to read.
 */
public class FileEncryption {
	private static final int MODE_BYTES = 1;
	private static final int SALT_LEN = 16, IV_LEN = 16, ITERATIONS = 2048;

	private static byte[] crypt(int mode, String password, byte[] salt, byte[] iv, byte[] data) throws Exception {
		JCEUtil.initProvider();
		PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 128);
		byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
		Cipher c = Cipher.getInstance("SEED/CBC/PKCS5Padding", "Eldelor");
		c.init(mode, new SecretKeySpec(key, "SEED"), new IvParameterSpec(iv));
		return c.doFinal(data);
	}

	private static byte[] read(File f) throws Exception {
		InputStream in = new FileInputStream(f);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	public void doEncrypt(Context context, String source, String target, String password, int mode) throws Exception {
		byte[] data = mode == MODE_BYTES ? source.getBytes("UTF-8") : read(new File(source));
		byte[] salt = new byte[SALT_LEN], iv = new byte[IV_LEN];
		SecureRandom random = new SecureRandom();
		random.nextBytes(salt);
		random.nextBytes(iv);
		byte[] enc = crypt(Cipher.ENCRYPT_MODE, password, salt, iv, data);
		FileOutputStream out = new FileOutputStream(target);
		try {
			out.write(salt);
			out.write(iv);
			out.write(enc);
		} finally {
			out.close();
		}
	}

	/** The decrypted bytes, or null when the file can't be read or the password is wrong. */
	public byte[] doDecrypt(Context context, String file, String password) {
		try {
			byte[] all = read(new File(file));
			byte[] salt = Arrays.copyOfRange(all, 0, SALT_LEN);
			byte[] iv = Arrays.copyOfRange(all, SALT_LEN, SALT_LEN + IV_LEN);
			return crypt(Cipher.DECRYPT_MODE, password, salt, iv, Arrays.copyOfRange(all, SALT_LEN + IV_LEN, all.length));
		} catch (Exception e) {
			return null;
		}
	}
}
