/*
 * Encrypts and decrypts strings and whole files with AES in CBC mode with padding, using Bouncy
 * Castle. The constructor hashes a password into a key and pairs it with the IV into ivAndKey.
 * Each public encrypt or decrypt method then re-initialises the one shared cipher for its
 * direction before passing bytes through it. Strings travel as UTF-8 and Base64, while files are
 * read whole into memory. Key and IV bytes sit in static fields, so each generateKey call
 * overwrites them for every instance.
 */
package com.rennedor.pdfform.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;
import org.bouncycastle.util.encoders.Base64;

public class AESUtil {
	private final static String ENCRYPTION_IV = "EBESExQVFhcYGRobHB0eHw==";
	/**
	 * Key lengths in bytes; keyMode picks both the digest used by generateKey and the resulting
	 * AES key size.
	 */
	public static final int AES_MODE_128 = 16;
	public static final int AES_MODE_192 = 24;
	public static final int AES_MODE_256 = 32;
	public static final int AES_BUFFER = 5 * 1024 * 1024;

	PaddedBufferedBlockCipher aes;
	CipherParameters ivAndKey;
	public static byte[] ivBytes = new byte[16];
	public static byte[] keyBytes = new byte[32];
	private static final byte[] dummy = "====".getBytes();
	/**
	 * Output buffer for file work, 5 * 1024 * 1024 = 5242880 bytes, reused by cipherData2 across
	 * calls.
	 */
	private byte[] mOutBuf = new byte[AES_BUFFER];

	public AESUtil(String password, int keyMode) {
		aes = new PaddedBufferedBlockCipher(new CBCBlockCipher(new AESEngine()));

		generateKey(password, keyMode);
	}

	public void generateKey(String password, int keyMode) {
		String alg = "";
		// The digest length sets the key length: MD5 gives 16 bytes and SHA-256 gives 32.
		if (keyMode == AES_MODE_128) {
			alg = "MD5";
		} else if (keyMode == AES_MODE_192) {
			alg = "SHA-1";
		} else if (keyMode == AES_MODE_256) {
			alg = "SHA-256";
		}

		try {
			MessageDigest digest = MessageDigest.getInstance(alg);
			digest.update(String.valueOf(password).getBytes("UTF-8"));
			byte[] bytes2 = digest.digest();

			// SHA-1 yields only 20 bytes, so the 4 bytes of dummy are appended to reach the 24
			// that AES-192 needs.
			if (keyMode == AES_MODE_192) {
				keyBytes = new byte[AES_MODE_192];
				System.arraycopy(bytes2, 0, keyBytes, 0, bytes2.length);
				System.arraycopy(dummy, 0, keyBytes, bytes2.length, dummy.length);
			} else if (keyMode == AES_MODE_128 || keyMode == AES_MODE_256) {
				keyBytes = bytes2;
			}

			ivBytes = Base64.decode(ENCRYPTION_IV.getBytes());
			ivAndKey = new ParametersWithIV(new KeyParameter(keyBytes), ivBytes);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static String bytesToHex(byte[] data) {
		if (data == null) {
			return null;
		} else {
			int len = data.length;
			String str = "";
			for (int i = 0; i < len; i++) {
				// Bytes below 16 get a leading zero so that every byte gives two hex digits, e.g.
				// 0x0A becomes "0a". An empty array gives an empty string.
				if ((data[i] & 0xFF) < 16)
					str = str + "0" + java.lang.Integer.toHexString(data[i] & 0xFF);
				else
					str = str + java.lang.Integer.toHexString(data[i] & 0xFF);
			}
			return str.toLowerCase();
		}
	}

	public String encrypt(String cleartext) throws Exception {
		// init sets the direction and resets the shared cipher, so it has to run before every
		// cipherData call.
		aes.init(true, ivAndKey);
		byte[] encrypted = cipherData1(cleartext.getBytes("UTF-8"));
		return new String(Base64.encode(encrypted));
	}

	public String decrypt(String cleartext) throws Exception {
		aes.init(false, ivAndKey);
		byte[] encrypted = cipherData1(Base64.decode(cleartext.getBytes()));
		return new String(encrypted, "UTF-8");
	}

	public void encryptFile(File in, File out) throws Exception {
		aes.init(true, ivAndKey);
		crypt(in, out);
	}

	public void decryptFile(File in, File out) throws Exception {
		aes.init(false, ivAndKey);
		crypt(in, out);
	}

	private void crypt(File in, File out) throws Exception {
		InputStream is = null;
		OutputStream os = null;
		try {
			is = new BufferedInputStream(new FileInputStream(in));
			os = new BufferedOutputStream(new FileOutputStream(out));
			// The whole file is read at once into an array sized from its length.
			byte[] plainText = new byte[(int) in.length()];
			new DataInputStream(is).readFully(plainText);
			// An empty input file leaves an empty output file, because the cipher is never run.
			if (plainText.length > 0) {
				os.write(cipherData2(plainText));
			}
		} finally {
			try {
				if (os != null)
					os.close();
				if (is != null)
					is.close();
			} catch (IOException e) {
			}
		}
	}

	private byte[] cipherData2(byte[] plainText) throws Exception {
		// Reuses the shared output buffer unless the output does not fit into it
		int olen = aes.getOutputSize(plainText.length);
		// E.g. encrypting 100 bytes needs 112, which fits, so mOutBuf is used. The result is then
		// copied out, so callers never hold the shared buffer.
		byte[] out = (olen < mOutBuf.length) ? mOutBuf : new byte[olen];
		int len = aes.processBytes(plainText, 0, plainText.length, out, 0);
		len += aes.doFinal(out, len);
		byte[] result = new byte[len];
		System.arraycopy(out, 0, result, 0, result.length);
		return result;
	}

	private byte[] cipherData1(byte[] plainText) throws Exception {
		// getOutputSize gives the padded maximum. Decryption strips padding, so the real length
		// can be smaller, which is why the result is trimmed. For example, 5 bytes encrypt to 16,
		// which Base64 turns into 24 characters.
		int minSize = aes.getOutputSize(plainText.length);
		byte[] outBuf = new byte[minSize];

		// processBytes（byte[] in, int inOff, int len, byte[] out, int outOff）:
		// in – the input byte array. inOff –
		// the offset into the in array where the data to be processed starts. len – the number of bytes to be
		// processed. out – the output buffer the processed bytes go into. outOff – the offset into the output byte
		// array the processed data starts at.

		int length1 = aes.processBytes(plainText, 0, plainText.length, outBuf, 0);
		// doFinal writes the last padded block, or removes the padding when decrypting, and
		// returns how many bytes it wrote after length1.
		int length2 = aes.doFinal(outBuf, length1);
		byte[] result = new byte[length1 + length2];
		System.arraycopy(outBuf, 0, result, 0, result.length);
		return result;
	}

}
