/*
 * Reads one Base64 AES-encrypted value from a properties resource and decrypts it through
 * CryptManager with the fixed key and IV below. A missing resource makes load throw, which gives
 * "". A missing entry passes null to the AES layer, which returns null.
 */
package kr.co.dorvanix.coremas.core.util;

import java.io.InputStream;
import java.util.Properties;

import kr.co.dorvanix.coremas.core.crypt.CryptManager;

public class EncryptedPropertyReader {
	/**
	 * 암호화된 Property 파일들의 key
	 */
	private final static String CIPHER_PROPERTY_NAME = "yVpsTVp6+3OyQgy1mDrIIA11";
	// placeholder: 32-byte AES key
	private static final byte[] AES_KEY = new byte[32];
	private static final byte[] AES_IV = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

	public static String readDecryptedProperty(Class className, String propertyPath) {
		String property = "";
		try {
			Properties encryptProp = new Properties();
			// The path resolves relative to the given class's package unless it starts with "/";
			// try-with-resources closes the stream even when load throws.
			try (InputStream confFile = className.getResourceAsStream(propertyPath)) {
				encryptProp.load(confFile);
			}
			String cipherName = encryptProp.getProperty(CIPHER_PROPERTY_NAME);
			CryptManager cryptManager = new CryptManager("CryptAES256");
			property = cryptManager.decryptString(cipherName, AES_KEY, AES_IV);
		} catch (Exception e) {
			property = "";
			e.printStackTrace();
		}

		return property;
	}
}
