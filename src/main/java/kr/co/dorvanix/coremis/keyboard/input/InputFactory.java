package kr.co.dorvanix.coremis.keyboard.input;

import android.app.Activity;

import java.security.SecureRandom;
import java.util.ArrayList;

import kr.co.dorvanix.coremis.MisSettings;
import kr.co.dorvanix.coremis.keyboard.CoreMis;
import kr.co.dorvanix.coremis.keyboard.CryptoHelper;
import kr.co.dorvanix.coremis.util.cipher.CipherBase;
import kr.co.dorvanix.coremis.util.cipher.CipherFactory;

/**
 * Builds the keypad result for a security mode:
 * <ul>
 * <li>MODE_CRYPTO: "&lt;key_seq&gt;:" followed by the server's pattern token of each key (the
 * pattern that MisSettings.fillItems holds); only the server that issued it can read it.</li>
 * <li>MODE_PLAIN1: the characters typed.</li>
 * <li>MODE_LOCALCRYPTO: the characters AES-encrypted by CryptoHelper with a fresh key and IV,
 * which CoreMis.decryptString reverses.</li>
 * </ul>
 * Key indexes: lowercase 0-36, uppercase 37-73, special 74-110 (the number pad uses 0-9); the
 * last key of each layout is the space.
 */
public class InputFactory {
	private static final String LOWER = "1234567890qwertyuiopasdfghjklzxcvbnm ";
	private static final String UPPER = "1234567890QWERTYUIOPASDFGHJKLZXCVBNM ";
	private static final String SPECIAL = "!@#$%^&*()`~-_=+\\|[]{};:'\",.<>/?!@#$ ";
	private static final String KEYS = LOWER + UPPER + SPECIAL;
	private static final String RANDOM_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

	public static KeyInput createInput(final Activity activity, final int securityMode) {
		return new KeyInput() {
			@Override
			public String getInputString(ArrayList encIndexValues) {
				MisSettings settings = MisSettings.getInstance(activity);
				CipherBase cipher = settings.getService().getDeviceInfo();
				StringBuilder sb = new StringBuilder();
				for (Object value : encIndexValues) {
					int index = Integer.parseInt(cipher.decryptFromBase64((String) value));
					if (securityMode == CoreMis.MODE_CRYPTO) {
						sb.append(cipher.decryptFromBase64((String) settings.getItems().get(itemSlot(index))));
					} else {
						sb.append(KEYS.charAt(index));
					}
				}
				if (securityMode == CoreMis.MODE_CRYPTO) {
					return settings.getServerUrl() + ":" + sb;
				}
				if (securityMode == CoreMis.MODE_LOCALCRYPTO) {
					return new CryptoHelper().encryptString(CipherFactory.AES_TYPE, randomText(32).getBytes(),
							randomText(16).getBytes(), sb.toString());
				}
				return sb.toString();
			}
		};
	}

	/**
	 * The fillItems slot of a key: 0-105 as they are, the repeated "! @ # $" keys 106-109 as their
	 * first copies 74-77, the special space 110 as slot 106.
	 */
	private static int itemSlot(int index) {
		if (index >= 106 && index <= 109) {
			return index - 32;
		}
		return index == 110 ? 106 : index;
	}

	private static String randomText(int length) {
		SecureRandom random = new SecureRandom();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
		}
		return sb.toString();
	}
}
