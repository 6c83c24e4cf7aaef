/*
 * Runs SEED in CBC mode through the native SEEDCBC engine, using the key and IV from CipherBase.
 * Encryption feeds the default-charset bytes of the text through the engine in 128-byte chunks,
 * and close then emits the final block. Decryption Base64-decodes the input, feeds 144-byte
 * chunks, then trims the last block by its final byte. The single engine is re-initialised at the
 * start of every call, so one object must not be used by two threads at once.
 */
package kr.co.dorvanix.coremis.util.cipher.kisa;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import kr.co.dorvanix.coremis.util.cipher.CipherBase;

import org.kisa.SEEDCBC;

public class KisaSeedCipher extends CipherBase {
	/**
	 * Shared by all four methods; the encrypt methods initialise it with mode 1 and the decrypt
	 * methods with mode 0.
	 */
	private SEEDCBC seed;
	
	static {
		// If the native library cannot be found, loading the class fails with
		// UnsatisfiedLinkError.
		System.loadLibrary("KISACrypto");
	}

	public KisaSeedCipher(byte[] key, byte[] iv) {
		super(key, iv);
		seed = new SEEDCBC();
	}

	@Override
	public String encryptToBase64(String plainText) {
		if (plainText == null || plainText.length() <= 0)
			return null;
		
		int encSize = 0;
		int idx = 0;
		String result = null;
		byte[] buffer = new byte[128];
		// 144 bytes leaves one extra 16-byte block of room beyond a full 128-byte input chunk for
		// whatever the engine emits.
		byte[] lastBuffer = new byte[144];
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		if (seed == null)
			seed = new SEEDCBC();

		ByteArrayInputStream bis = null;
		try {
			bis = new ByteArrayInputStream(plainText.getBytes());
			seed.init(1, super.getKey(), super.getIv());

			// 읽을 수 없을 때까지 while문을 돌면서 계속 암호화 실시
			while ((idx = bis.read(buffer)) > -1) {
				encSize = seed.process(buffer, 0, idx, lastBuffer, 0);
				bos.write(lastBuffer, 0, encSize);
			}

			// close writes its tail into lastBuffer just past the last process output. It returns
			// the tail's length, which is copied out only when it is not negative.
			idx = seed.close(lastBuffer, encSize);
			if (idx > -1) {
				byte[] tmp = new byte[idx];
				System.arraycopy(lastBuffer, encSize, tmp, 0, idx);
				bos.write(tmp, 0, idx);
			}

			result = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
		} catch (Exception ex) {
			// Any failure is logged and gives null, and the finally block still closes both
			// streams.
			ex.printStackTrace();
			
			return null;
		} finally {
			try {
				if (bis != null)
					bis.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				bos.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return result;
	}
	
	@Override
	public byte[] encryptToBytes(String plainText) {
		// Follows encryptToBase64 step for step but returns the raw cipher bytes instead of
		// Base64.
		if (plainText == null || plainText.length() <= 0)
			return null;
		
		int encSize = 0;
		int idx = 0;
		byte[] result = null;
		byte[] buffer = new byte[128];
		byte[] lastBuffer = new byte[144];
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		ByteArrayInputStream bis = null;
		try {
			bis = new ByteArrayInputStream(plainText.getBytes());
			seed.init(1, super.getKey(), super.getIv());

			// 읽을 수 없을 때까지 while문을 돌면서 계속 암호화 실시
			while ((idx = bis.read(buffer)) > -1) {
				encSize = seed.process(buffer, 0, idx, lastBuffer, 0);
				bos.write(lastBuffer, 0, encSize);
			}

			idx = seed.close(lastBuffer, encSize);
			if (idx > -1) {
				byte[] tmp = new byte[idx];
				System.arraycopy(lastBuffer, encSize, tmp, 0, idx);
				bos.write(tmp, 0, idx);
			}

			result = bos.toByteArray();
		} catch (Exception ex) {
			ex.printStackTrace();
			
			return null;
		} finally {
			try {
				if (bis != null)
					bis.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				bos.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return result;
	}

	@Override
	public String decryptFromBase64(String encryptedBase64Text) {
		if (encryptedBase64Text == null || encryptedBase64Text.length() <= 0)
			return null;
		
		int idx = 0;
		int decSize = 0;
		// 144 is nine 16-byte blocks; the output buffer holds one block more.
		byte[] buffer = new byte[144];
		byte[] lastBuffer = new byte[144 + 16];
		// Decoding runs outside the try, so malformed Base64 throws IllegalArgumentException to
		// the caller instead of returning null.
		ByteArrayInputStream bis = new ByteArrayInputStream(android.util.Base64.decode(encryptedBase64Text, Base64.DEFAULT));
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		// Also outside the try, so an init failure reaches the caller.
		seed.init(0, super.getKey(), super.getIv());
		
		try {
			while ((idx = bis.read(buffer)) > -1) {
				decSize = seed.process(buffer, 0, idx, lastBuffer, 0);
				bos.write(lastBuffer, 0, decSize);
			}
			
			idx = seed.close(lastBuffer, decSize);
			if (idx > -1) {
				// 마지막 블록의 패딩 길이를 빼고 남은 평문만 기록
				idx = 16 - lastBuffer[decSize+15];
				byte[] tmp = new byte[16];
				System.arraycopy(lastBuffer, decSize, tmp, 0, idx);
				bos.write(tmp, 0, idx);
			}
			
			// Decodes with the platform default charset, matching the getBytes call in the encrypt
			// methods.
			return bos.toString();
		} catch (Exception ex) {
			// An exception in the loop or trimming is logged and falls through to the null return.
			ex.printStackTrace();
		} finally {
			try {
				bis.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				bos.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		return null;
	}

	@Override
	public byte[] decryptToBytes(String encryptedBase64Text) {
		if (encryptedBase64Text == null || encryptedBase64Text.length() <= 0)
			return null;
		
		int idx = 0;
		int decSize = 0;
		byte[] result = null;
		byte[] buffer = new byte[144];
		byte[] lastBuffer = new byte[144 + 16];
		ByteArrayInputStream bis = new ByteArrayInputStream(android.util.Base64.decode(encryptedBase64Text, Base64.DEFAULT));
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		
		seed.init(0, super.getKey(), super.getIv());
		
		try {
			while ((idx = bis.read(buffer)) > -1) {
				decSize = seed.process(buffer, 0, idx, lastBuffer, 0);
				bos.write(lastBuffer, 0, decSize);
			}
			
			idx = seed.close(lastBuffer, decSize);
			if (idx > -1) {
				// Same pad arithmetic as decryptFromBase64: 16 minus the last block's final byte.
				idx = 16 - lastBuffer[decSize+15];
				byte[] tmp = new byte[16];
				System.arraycopy(lastBuffer, decSize, tmp, 0, idx);
				bos.write(tmp, 0, idx);
			}
			
			// result stays null if anything above threw.
			result = bos.toByteArray();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				bis.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			try {
				bos.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		
		return result;
	}
}
