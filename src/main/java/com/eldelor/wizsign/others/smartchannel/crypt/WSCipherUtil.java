package com.eldelor.wizsign.others.smartchannel.crypt;

import com.eldelor.util.encoders.Base64;

import java.security.SecureRandom;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;

public class WSCipherUtil {
	private static final SecureRandom RANDOM = new SecureRandom();

	public static byte[] genRandomKey(int len) {
		byte[] key = new byte[len];
		RANDOM.nextBytes(key);
		return key;
	}

	public static String encodeBase64(byte[] data) {
		return new String(Base64.encode(data));
	}

	/** RSA (PKCS#1 v1.5) encryption of the text's UTF-8 bytes to the certificate's key, as Base64. */
	public static String doEncryptEncodeRSA(String text, X509Certificate cert) throws Exception {
		Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding", "Eldelor");
		c.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
		return encodeBase64(c.doFinal(text.getBytes("UTF-8")));
	}
}
