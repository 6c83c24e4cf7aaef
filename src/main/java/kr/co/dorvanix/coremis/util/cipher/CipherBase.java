/*
 * Abstract base that stores the key and IV for concrete ciphers such as AesCbcCipher and
 * KisaSeedCipher, which read them through getKey and getIv on every call. The setters can swap
 * either array between calls, and the arrays are kept by reference, not copied.
 */
package kr.co.dorvanix.coremis.util.cipher;

public abstract class CipherBase {
	private byte[] key;
	private byte[] iv;
	
	public CipherBase(byte[] key, byte[] iv) {
		this.setKey(key);
		this.setIv(iv);
	}

	/**
	 * Returns the file.encoding system property, which is null when that property is unset.
	 */
	public String getFileEncoding() {
		return System.getProperty("file.encoding");
	}

	
	public byte[] getKey() {
		return key;
	}

	public void setKey(byte[] key) {
		this.key = key;
	}

	public byte[] getIv() {
		return iv;
	}

	public void setIv(byte[] iv) {
		this.iv = iv;
	}
	
	public abstract String encryptToBase64(String plainText);
	public abstract byte[] encryptToBytes(String plainText);
	
	public abstract String decryptFromBase64(String cipherText);
	public abstract byte[] decryptToBytes(String cipherText);
	
}
