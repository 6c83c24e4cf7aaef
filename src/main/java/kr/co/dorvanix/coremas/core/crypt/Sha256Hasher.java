/*
 * Computes SHA-256 digests and renders them through AppUtils.toHexString as 64 lowercase hex
 * characters. If hashing throws, for example on null input, the exception is printed and the
 * initial empty hexString is returned.
 */
package kr.co.dorvanix.coremas.core.crypt;

import java.security.MessageDigest;

import kr.co.dorvanix.coremas.core.util.AppUtils;

public class Sha256Hasher {
	public String hashString(String data) {
		String hexString = "";

		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.reset();
			md.update(data.getBytes());

			byte[] digested = md.digest();
			hexString = AppUtils.toHexString(digested);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return hexString;
	}

	public String hashBytes(byte[] data) {
		String hexString = "";

		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			md.reset();
			md.update(data);

			byte[] digested = md.digest();
			hexString = AppUtils.toHexString(digested);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return hexString;
	}
}
