package com.eldelor.wizsign.others.smartchannel.crypt;

import eldelor.jce.util.JCEUtil;

/** Entry to the secure channel's crypto: hashes and block ciphers of the "Eldelor" provider. */
public class Crypto {
	private static Crypto instance;

	/** Registers the "Eldelor" provider, which the channel's certificate and cipher calls name. */
	public static synchronized void initialize() throws Exception {
		JCEUtil.initProvider();
		if (instance == null) {
			instance = new Crypto();
		}
	}

	public static synchronized Crypto getInstance() throws Exception {
		if (instance == null) {
			initialize();
		}
		return instance;
	}

	public Hash getHash(String name) {
		return new Hash(name);
	}

	public Algorithm getAlgorithm(String name) {
		return new Algorithm(name);
	}
}
