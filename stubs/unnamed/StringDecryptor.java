package unnamed;

/**
 * Stand-in for the runtime of the code's string hiding (the original decryptor is not part of the
 * sources, and its arguments hold no recoverable text). It decodes nothing: every overload returns
 * the number of bytes it was handed, in decimal, so that the callers' Integer.parseInt(...) wrappers
 * run. The int keys and the flag are ignored.
 */
public final class StringDecryptor {
	private StringDecryptor() {
	}

	private static String count(byte[] data) {
		return String.valueOf(data == null ? 0 : data.length);
	}

	public static String decrypt(byte[] data, int k0, int k1, boolean flag) {
		return count(data);
	}

	public static String decrypt(byte[] data, int k0, int k1, int k2, int k3, boolean flag) {
		return count(data);
	}

	public static String decrypt(int k0, byte[] data, int k1, boolean flag) {
		return count(data);
	}

	public static String decrypt2(byte[] data, int k0, int k1, boolean flag) {
		return count(data);
	}

	public static String decrypt2(int k0, byte[] data, int k1, boolean flag) {
		return count(data);
	}

	public static String decrypt2(int k0, int k1, byte[] data, boolean flag) {
		return count(data);
	}

	public static String decrypt3(byte[] data, int k0, int k1, int k2, boolean flag) {
		return count(data);
	}

	public static String decrypt3(int k0, byte[] data, int k1, int k2, boolean flag) {
		return count(data);
	}

	public static String decrypt3(int k0, int k1, byte[] data, int k2, boolean flag) {
		return count(data);
	}

	public static String decrypt3(int k0, int k1, int k2, byte[] data, boolean flag) {
		return count(data);
	}

	public static String decrypt4(byte[] data, int k0, int k1, int k2, int k3, boolean flag) {
		return count(data);
	}

	public static String decrypt4(int k0, byte[] data, int k1, int k2, int k3, boolean flag) {
		return count(data);
	}

	public static String decrypt4(int k0, int k1, byte[] data, int k2, int k3, boolean flag) {
		return count(data);
	}

	public static String decrypt4(int k0, int k1, int k2, byte[] data, int k3, boolean flag) {
		return count(data);
	}

	public static String decrypt4(int k0, int k1, int k2, int k3, byte[] data, boolean flag) {
		return count(data);
	}

	public static String decryptAlt(byte[] data, int k0, int k1, int k2, boolean flag) {
		return count(data);
	}

	public static String decryptAlt(int k0, byte[] data, int k1, int k2, boolean flag) {
		return count(data);
	}

	public static String decryptAlt(int k0, int k1, byte[] data, int k2, boolean flag) {
		return count(data);
	}

	public static String decryptFromFourInts(byte[] data, int k0, int k1, int k2, int k3, boolean flag) {
		return count(data);
	}

	public static String decryptFromFourInts(int k0, byte[] data, int k1, int k2, int k3, boolean flag) {
		return count(data);
	}

	public static String decryptFromFourInts(int k0, int k1, byte[] data, int k2, int k3, boolean flag) {
		return count(data);
	}

	public static String decryptFromFourInts(int k0, int k1, int k2, byte[] data, int k3, boolean flag) {
		return count(data);
	}

	public static String decryptFromFourInts(int k0, int k1, int k2, int k3, byte[] data, boolean flag) {
		return count(data);
	}

	public static String decryptFromThreeInts(byte[] data, int k0, int k1, int k2, boolean flag) {
		return count(data);
	}

	public static String decryptFromThreeInts(int k0, byte[] data, int k1, int k2, boolean flag) {
		return count(data);
	}

	public static String decryptFromThreeInts(int k0, int k1, byte[] data, int k2, boolean flag) {
		return count(data);
	}

	public static String decryptFromThreeInts(int k0, int k1, int k2, byte[] data, boolean flag) {
		return count(data);
	}

	public static String decryptFromTwoInts(byte[] data, int k0, int k1, boolean flag) {
		return count(data);
	}

	public static String decryptFromTwoInts(int k0, byte[] data, int k1, boolean flag) {
		return count(data);
	}

	public static String decryptFromTwoInts(int k0, int k1, byte[] data, boolean flag) {
		return count(data);
	}

	public static String decryptWide(byte[] data, int k0, int k1, int k2, int k3, boolean flag) {
		return count(data);
	}

	public static String decryptWide(int k0, int k1, byte[] data, int k2, int k3, boolean flag) {
		return count(data);
	}

	public static String decryptWide(int k0, int k1, int k2, int k3, byte[] data, boolean flag) {
		return count(data);
	}

}
