/*
 * Maps an option number to a cipher. Only AES_TYPE (1) gives an AesCbcCipher; any other value
 * returns null, so callers must check the result.
 */
package kr.co.dorvanix.coremis.util.cipher;

public class CipherFactory {
	public final static int AES_TYPE = 1;
	
	public static CipherBase createCipher(int option, byte[] key, byte[] iv) {
		CipherBase cipher = null;
		switch(option) {
		case AES_TYPE:
			cipher = new AesCbcCipher(key, iv);
			break;
		default:
			cipher = null;
		}
		
		return cipher;
	}
}
