/*
 * Contract that CryptManager delegates to; key and IV travel with every call, and each shown
 * implementation returns encrypt output as Base64 text.
 */
package kr.co.dorvanix.coremas.core.crypt;

public interface CryptAlgorithm {
	public String encryptString(String plainText, byte[] key, byte[] iv);
	public String encryptBytes(byte[] plainBytes, byte[] key, byte[] iv);
	public String decryptString(String cipherText, byte[] key, byte[] iv);
	public String decryptBytes(byte[] cipherBytes, byte[] key, byte[] iv);
}
