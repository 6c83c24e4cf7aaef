package kr.co.dorvanix.coremis.core.util;

import java.io.InputStream;
import java.util.Properties;

import kr.co.dorvanix.coremis.core.crypt.CryptManager;

/**
 * Reads an encrypted property file from the classpath (e.g. project.properties) and AES-256-CBC
 * decrypts the entry under its cipher key, as coremas' EncryptedPropertyReader does.
 */
public class ConfigLoader {
	private final static String CIPHER_PROPERTY_NAME = "yVpsTVp6+3OyQgy1mDrIIA11";
	private static final byte[] AES_KEY = new byte[32];
	private static final byte[] AES_IV = new byte[16];

	/** the decrypted value, "" when the file cannot be read */
	public static String loadEncryptedProperty(Class owner, String resPath) {
		try {
			InputStream in = owner.getResourceAsStream(resPath);
			Properties prop = new Properties();
			prop.load(in);
			in.close();
			return new CryptManager("CryptAES256").decrypt(prop.getProperty(CIPHER_PROPERTY_NAME), AES_KEY, AES_IV);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
