package com.selvetra.ks;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.KeyAgreement;

/**
 * The client side of a session with a KeySharp server: an ECDH (P-256) key exchange whose shared
 * secret, through SHA-256, gives a SEED key and IV; messages are then SEED-CBC encrypted.
 */
public class KSClient {
	private KeyPair pair;
	private byte[] key;
	private byte[] iv;

	/** The client's public key (X.509 SubjectPublicKeyInfo) to send to the server. */
	public byte[] keyInit() throws Exception {
		KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
		g.initialize(new ECGenParameterSpec("secp256r1"));
		pair = g.generateKeyPair();
		return pair.getPublic().getEncoded();
	}

	/** Takes the server's public key; 0 on success, -1 when it can't be used. */
	public int keyFinal(byte[] serverPublic) {
		try {
			KeyAgreement ka = KeyAgreement.getInstance("ECDH");
			ka.init(pair.getPrivate());
			ka.doPhase(KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(serverPublic)), true);
			byte[] h = MessageDigest.getInstance("SHA-256").digest(ka.generateSecret());
			key = Arrays.copyOfRange(h, 0, 16);
			iv = Arrays.copyOfRange(h, 16, 32);
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	public byte[] encrypt(byte[] data) throws KSException {
		byte[] out = key == null ? null : KSUtil.encryptSeed(data, iv, key);
		if (out == null) throw new KSException("No session key");
		return out;
	}

	public byte[] decrypt(byte[] data) throws KSException {
		byte[] out = key == null ? null : KSUtil.decryptSeed(data, iv, key);
		if (out == null) throw new KSException("Decryption failed");
		return out;
	}
}
