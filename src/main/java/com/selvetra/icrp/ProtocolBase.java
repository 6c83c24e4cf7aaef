package com.selvetra.icrp;

import com.selvetra.ks.KSAppfreeKDF;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSSha1;
import com.selvetra.ks.KSUtil;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * The ICR relay protocol: moving a certificate and key from one device to another through a relay
 * server. The importing device shows a 16-digit random number; the SEED key and IV and the
 * transfer index are derived from it, so the exporting device, given the number, encrypts to the
 * importer and the relay only sees the index.
 * <pre>
 * header (44 bytes): type (2, "R1" "R2" "S1" "S2") | index (32 hex) | body length (10 decimal)
 * request body:      R1/R2 client info; S1 the encrypted [cert][key] (each a 4-byte length + bytes)
 * response body:     code (5, "SC..." on success) | message length (4 decimal) | message | payload
 * </pre>
 */
public abstract class ProtocolBase {
	/** SEED key (16) and IV (16) from the user random value. */
	protected static byte[][] keyOf(String userRandom) {
		byte[] kdf = new byte[32];
		byte[] in = userRandom.getBytes();
		KSAppfreeKDF.kdf1(kdf, in, in.length);
		return new byte[][] {Arrays.copyOfRange(kdf, 0, 16), Arrays.copyOfRange(kdf, 16, 32)};
	}

	/** The transfer index of a user random value: 32 hex digits of SHA-1. */
	protected static byte[] indexOf(String userRandom) {
		byte[] d = new byte[20];
		new KSSha1().digestOut(d, ("ICR-INDEX" + userRandom).getBytes());
		return new String(org.bouncycastle.util.encoders.Hex.encode(d)).substring(0, 32).getBytes();
	}

	protected Hashtable makeIndex() {
		SecureRandom r = new SecureRandom();
		String userRandom = String.format("%08d%08d", r.nextInt(100000000), r.nextInt(100000000));
		byte[][] k = keyOf(userRandom);
		Hashtable t = new Hashtable();
		t.put("USERRANDOMVALUE", userRandom);
		t.put("SEED_SECRETKEY", k[0]);
		t.put("SEED_IV", k[1]);
		t.put("INDEX", indexOf(userRandom));
		return t;
	}

	protected byte[] getIndex(Hashtable madeIndex) {
		return (byte[]) madeIndex.get("INDEX");
	}

	protected static byte[] frame(String type, byte[] index, byte[] body) throws KSICRProtocolException {
		if (type == null || type.length() != 2 || index == null || index.length != 32) {
			throw new KSICRProtocolException();
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			out.write(type.getBytes("US-ASCII"));
			out.write(index);
			out.write(String.format("%010d", body.length).getBytes("US-ASCII"));
			out.write(body);
		} catch (Exception e) {
			throw new KSICRProtocolException();
		}
		return out.toByteArray();
	}

	protected byte[] buildRequest(String type, byte[] index, byte[] clientInfo) throws KSICRProtocolException {
		return frame(type, index, clientInfo == null ? new byte[0] : clientInfo);
	}

	/** A request that carries the payload encrypted under the key of userRandom. */
	protected byte[] buildIndexRequest(String type, String userRandom, byte[] payload) throws KSICRProtocolException, KSException {
		if (userRandom == null || userRandom.length() == 0) {
			throw new KSICRProtocolException();
		}
		byte[][] k = keyOf(userRandom);
		byte[] enc = KSUtil.encryptSeed(payload, k[1], k[0]);
		if (enc == null) {
			throw new KSException("SEED encryption failed");
		}
		return frame(type, indexOf(userRandom), enc);
	}

	protected static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] p : parts) {
			int n = p == null ? 0 : p.length;
			out.write(n >>> 24);
			out.write(n >>> 16);
			out.write(n >>> 8);
			out.write(n);
			if (n > 0) out.write(p, 0, n);
		}
		return out.toByteArray();
	}

	protected byte[] concatCertAndKey(byte[] cert, byte[] key) {
		return concat(cert, key);
	}

	/** The i-th length-prefixed part, or null. */
	private static byte[] part(byte[] b, int i) {
		int off = 0;
		for (int k = 0; b != null && off + 4 <= b.length; k++) {
			int n = ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
			off += 4;
			if (n < 0 || off + n > b.length) return null;
			if (k == i) return n == 0 ? null : Arrays.copyOfRange(b, off, off + n);
			off += n;
		}
		return null;
	}

	protected byte[] pickCert(byte[] b) {
		return part(b, 0);
	}

	protected byte[] pickKey(byte[] b) {
		return part(b, 1);
	}

	protected byte[] pickKmCert(byte[] b) {
		return part(b, 2);
	}

	protected byte[] pickKmKey(byte[] b) {
		return part(b, 3);
	}

	protected String pickType(byte[] header) {
		return new String(header, 0, 2);
	}

	protected int pickLength(byte[] header) throws KSICRProtocolException {
		try {
			return Integer.parseInt(new String(header, 34, 10, "US-ASCII").trim());
		} catch (Exception e) {
			throw new KSICRProtocolException();
		}
	}

	protected String pickCode(byte[] body) {
		return body.length < 5 ? "" : new String(body, 0, 5);
	}

	private static int messageLength(byte[] body) {
		try {
			return Integer.parseInt(new String(body, 5, 4, "US-ASCII"));
		} catch (Exception e) {
			return -1;
		}
	}

	protected String pickMessage(byte[] body) {
		int n = messageLength(body);
		if (n < 0 || 9 + n > body.length) return "";
		try {
			return new String(body, 9, n, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

	/** Decrypts the payload after the message with the SEED key and IV. */
	protected byte[] decryptPayload(byte[] body, byte[] iv, byte[] key) throws KSICRProtocolException, KSException {
		int n = messageLength(body);
		if (n < 0 || 9 + n >= body.length) {
			throw new KSICRProtocolException();
		}
		byte[] plain = KSUtil.decryptSeed(Arrays.copyOfRange(body, 9 + n, body.length), iv, key);
		if (plain == null) {
			throw new KSException("SEED decryption failed");
		}
		return plain;
	}
}
