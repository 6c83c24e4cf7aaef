/*
 * Stand-in for the native KeySharp core (libKeySharp_Android_Core.so), which is not here. It
 * loads nothing, and its QR decryption passes the QR payload through unchanged: a QR code made
 * for this build carries its packet in the clear.
 */
package com.selvetra.ks;

public class KSNative {
	private static KSNative instance;

	public static synchronized void initialize() {
		if (instance == null) {
			instance = new KSNative();
		}
	}

	public static synchronized KSNative getInstance() {
		initialize();
		return instance;
	}

	/** Copies in[0..len) to out; -1 when it does not fit or is empty. */
	public int qrdecrypt(byte[] out, byte[] in, int len) {
		if (in == null || len <= 0 || len > in.length || len > out.length) {
			return -1;
		}
		System.arraycopy(in, 0, out, 0, len);
		return len;
	}
}
