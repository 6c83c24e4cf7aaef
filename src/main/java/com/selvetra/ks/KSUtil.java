package com.selvetra.ks;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class KSUtil {
	public static byte[] readFile(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	public static void saveFileAppend(String path, byte[] data, boolean append) throws IOException {
		File f = new File(path);
		if (f.getParentFile() != null) f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f, append);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}

	private static String dirOf(String userPath) {
		if (userPath.endsWith("/signCert.der") || userPath.endsWith("/signPri.key")) {
			return userPath.substring(0, userPath.lastIndexOf('/'));
		}
		return userPath;
	}

	/** The certificate file of a user folder (or of its key file): .../signCert.der. */
	public static String makeCertFilePath(String userPath) {
		return dirOf(userPath) + "/signCert.der";
	}

	/** The private key file of a user folder (or of its certificate file): .../signPri.key. */
	public static String makeKeyFilePath(String userPath) {
		return dirOf(userPath) + "/signPri.key";
	}

	private static byte[] seed(int mode, byte[] data, byte[] iv, byte[] key) {
		try {
			Cipher c = Cipher.getInstance("SEED/CBC/PKCS5Padding", new org.bouncycastle.jce.provider.BouncyCastleProvider());
			c.init(mode, new SecretKeySpec(key, "SEED"), new IvParameterSpec(iv));
			return c.doFinal(data);
		} catch (Exception e) {
			return null;
		}
	}

	/** SEED-CBC with PKCS#5 padding; null on failure. */
	public static byte[] encryptSeed(byte[] data, byte[] iv, byte[] key) {
		return seed(Cipher.ENCRYPT_MODE, data, iv, key);
	}

	public static byte[] decryptSeed(byte[] data, byte[] iv, byte[] key) {
		return seed(Cipher.DECRYPT_MODE, data, iv, key);
	}
}
