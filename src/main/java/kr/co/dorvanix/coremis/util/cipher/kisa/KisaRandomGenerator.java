/*
 * Seeds a native CTR-DRBG with an entropy string and a nonce string built from SecureRandom
 * digits, then draws 32-byte blocks from it to pick distinct small integers. The native library
 * loads once, when the class initialises, before any constructor runs.
 */
package kr.co.dorvanix.coremis.util.cipher.kisa;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

import org.kisa.CTRDRBG;

public class KisaRandomGenerator {
	private CTRDRBG drbg;

	static {
		System.loadLibrary("KISACrypto");
	}

	public KisaRandomGenerator() {
		drbg = new CTRDRBG();
		// Each value is 0 to 254 written in decimal, so 16 values give between 16 and 48 bytes.
		byte[] entropy = randomDigitBytes(255, 16);
		byte[] nonce = randomDigitBytes(255, 8);

		drbg.instantiate((byte) 1, entropy,
				entropy.length, nonce, nonce.length, null, 0, (byte) 0xFF);
	}

	/**
	 * Uses a single 32-byte draw and keeps picking random positions in it until count distinct
	 * values are found. This needs maxValue > 0, and count no larger than the distinct values that
	 * 32 bytes mod maxValue can give, or the loop never ends.
	 */
	public ArrayList randomDistinctValues(int maxValue, int count) {
		ArrayList resultList = new ArrayList();
		Random rnd = new Random();
		byte[] temp = nextRandomBytes();
		int idx = 0;
		int value = 0;
		int len = temp.length;

		while (resultList.size() != count) {
			idx = rnd.nextInt(len);

			// The hex round trip yields the byte's unsigned value. For example, byte -1 gives
			// "0ff", then "ff", then 255, and with maxValue 10 the value is 5.
			String hexValue = "0" + Integer.toHexString(0xff & temp[idx]);
			hexValue = hexValue.substring(hexValue.length() - 2);

			value = Integer.parseInt(hexValue, 16) % maxValue; // 0 ~ maxValue 미만의 값만 걸러내기

			if (!resultList.contains(value))
				resultList.add(value);
		}

		return resultList;
	}

	private byte[] nextRandomBytes() {
		byte[] random = new byte[32];

		// 256 is the buffer size in bits: 32 bytes times 8.
		drbg.generate(random, 256, null, 0);

		return random;
	}

	// DRBG 초기화에 쓰는 숫자 문자열 바이트
	private byte[] randomDigitBytes(int maxValue, int length) {
		SecureRandom rnd = new SecureRandom();
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < length; i++)
			builder.append(rnd.nextInt(maxValue));

		return builder.toString().getBytes();
	}
}
