package com.dalleria.kswireless2.encdec;

/** One SID's encrypted IV, key and MAC key, with the time it was stored. */
public class KSW_EncDecData {
	private final String sid;
	private final byte[] iv;
	private final byte[] key;
	private final byte[] macKey;
	private final long time;

	public KSW_EncDecData(String sid, byte[] iv, byte[] key, byte[] macKey) {
		this.sid = sid;
		this.iv = iv;
		this.key = key;
		this.macKey = macKey;
		this.time = System.nanoTime();
	}

	public String getSid() {
		return sid;
	}

	public byte[] getIv() {
		return iv;
	}

	public byte[] getKey() {
		return key;
	}

	public byte[] getMacKey() {
		return macKey;
	}

	public long getTime() {
		return time;
	}
}
