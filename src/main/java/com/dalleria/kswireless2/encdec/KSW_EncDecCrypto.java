/*
 * Wraps KSUtil SEED encryption and decryption with a derived iv and key: each raw input is hashed
 * with KSSha1 and its 20-byte digest is cut to 16 bytes. The derived pair is used only when the
 * caller passes both Iv and Key as null; otherwise those two are used as given.
 */
package com.dalleria.kswireless2.encdec;

import com.selvetra.ks.KSSha1;
import com.selvetra.ks.KSUtil;

public class KSW_EncDecCrypto {
	private final int KSH_IV_LEN = 16;
	private final int KSH_KEY_LEN = 16;
	private final int SHA_DIGEST_LENGTH = 20;


	public KSW_EncDecCrypto () {}
	
	/**
	 * iv 값 생성
	 */
	public byte[] KSH_makeIvDB(byte[] System) {
		byte[] digest = new byte[SHA_DIGEST_LENGTH];
		byte[] iv = new byte[KSH_IV_LEN];
		KSSha1 ksSha1 = new KSSha1();
		ksSha1.digestOut(digest, System);
		System = digest;

		for (int i = 0; i < KSH_IV_LEN; i++)
			iv[i] = System[i];

		return iv;
	}

	/**
	 * key 값 생성
	 */
	public byte[] KSH_makeKeyDB(byte[] System) {
		byte[] digest = new byte[SHA_DIGEST_LENGTH];
		byte[] key = new byte[KSH_KEY_LEN];
		KSSha1 ksSha1 = new KSSha1();
		ksSha1.digestOut(digest, System);
		System = digest;

		for (int i = 0; i < KSH_KEY_LEN; i++)
			key[i] = System[i];

		return key;
	}

	/**
	 * SEED 를 이용한 암호화
	 */
	public byte[] KSH_SEED_CBC_Encrypt_DB(byte[] pPlain, byte[] Iv, byte[] Key,
			byte[] Iv1, byte[] key1) {
		byte[] pValue = null;

		// Derivation happens only when both are null; if just one is null, both are passed to
		// KSUtil as they stand.
		if (Iv == null && Key == null) {
			Iv = KSH_makeIvDB(Iv1);
			Key = KSH_makeKeyDB(key1);
		}

		pValue = KSUtil.encryptSeed(pPlain, Iv, Key);

		if (pValue == null)
			return null;
		return pValue;
	}

	/**
	 * SEED 를 이용한 복호화
	 */
	public byte[] KSH_SEED_CBC_Decrypt_DB(byte[] pPlain, byte[] Iv, byte[] Key,
			byte[] Iv1, byte[] key1) {
		byte[] pValue = null;

		if (Iv == null && Key == null) {
			Iv = KSH_makeIvDB(Iv1);
			Key = KSH_makeKeyDB(key1);
		}

		pValue = KSUtil.decryptSeed(pPlain, Iv, Key);

		if (pValue == null)
			return null;
		return pValue;
	}

}
