/*
 * Holds the fields parsed from decrypted QR data. Setters keep array references without copying.
 * Only url, authNum and key have getters: they are read to build the server request and to decrypt
 * its reply.
 */
package com.selvetra.qrrelay;

/**
 * QR 인증 연계와 관련된 QR패킷 정보 클래스이다.
 */
public class QRPacket {
	private byte type;
	private byte[] url;
	private byte mode;
	private byte flags;
	private byte[] authNum;
	
	/**
	 * Set by parsePacket from a one-byte length (0 to 255 bytes), then used as the SEED CBC key in
	 * decryptPayload.
	 */
	private byte[] key;

	public QRPacket() {
		super();
	}

	public void setType(byte type) {
		this.type = type;
	}
	
	public void setUrl(byte[] url) {
		this.url = url;
	}
	
	public byte[] getUrl() {
		return url;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public void setAuthNum(byte[] authNum) {
		this.authNum = authNum;
	}
	
	public byte[] getAuthNum() {
		return authNum;
	}
	
	public void setFlags(byte flags) {
		this.flags = flags;
	}

	public void setKey(byte[] key) {
		this.key = key;
	}

	public byte[] getKey() {
		return key;
	}
}
