package com.eldelor.wizsign.others.smartchannel.crypt;

import com.eldelor.util.encoders.Hex;

import java.security.MessageDigest;

public class Hash {
	private final String name;

	Hash(String name) {
		this.name = name;
	}

	/** The digest of the text's UTF-8 bytes, as lower-case hex. */
	public String hash(String text) throws Exception {
		return new String(Hex.encode(MessageDigest.getInstance(name, "Eldelor").digest(text.getBytes("UTF-8"))));
	}
}
