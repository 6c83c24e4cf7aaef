package eldelor.jce.util;

/** Base64 without line breaks. */
public class Base64 {
	public static String encode2(byte[] data) {
		return new String(com.eldelor.util.encoders.Base64.encode(data));
	}

	public static byte[] decode(String data) {
		return com.eldelor.util.encoders.Base64.decode(data);
	}
}
