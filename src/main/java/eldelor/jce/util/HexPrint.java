package eldelor.jce.util;

public class HexPrint {
	/** Upper-case hex digits, no separators. */
	public static String byteArrayToHexString(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (byte x : b) sb.append(String.format("%02X", x & 0xff));
		return sb.toString();
	}

	/** Upper-case hex bytes separated by spaces, e.g. "0A 1B FF". */
	public static String prettyPrintHex(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 3);
		for (int i = 0; i < b.length; i++) sb.append(i > 0 ? " " : "").append(String.format("%02X", b[i] & 0xff));
		return sb.toString();
	}
}
