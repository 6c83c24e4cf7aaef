/*
 * Contract each algorithm class meets: string or byte input, with key and IV given per call, and
 * the result returned as a String.
 */
package kr.co.dorvanix.coremis.core.crypt;

/*
 * 알고리즘별 암호화, 복호화 기능 구현한다.
 */
public interface CryptProvider {

	String encrypt(String plainText, byte[] key, byte[] iv);
	String encrypt(byte[] plainData, byte[] key, byte[] iv);
	
	String decrypt(String encryptedData, byte[] key, byte[] iv);
	String decrypt(byte[] encryptedData, byte[] key, byte[] iv);
	
}
