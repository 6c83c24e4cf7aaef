package com.eldelor.wizsign.others.smartchannel.crypt;

import com.eldelor.util.encoders.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** A block cipher in CBC mode with PKCS#5 padding, whose ciphertext travels as Base64. */
public class Algorithm {
	private final String name;

	Algorithm(String name) {
		this.name = name;
	}

	private byte[] run(int mode, byte[] data, byte[] key, byte[] iv) throws Exception {
		Cipher c = Cipher.getInstance(name + "/CBC/PKCS5Padding", "Eldelor");
		c.init(mode, new SecretKeySpec(key, name), new IvParameterSpec(iv));
		return c.doFinal(data);
	}

	public byte[] encrypt_b64eOut(byte[] data, byte[] key, byte[] iv) throws Exception {
		return Base64.encode(run(Cipher.ENCRYPT_MODE, data, key, iv));
	}

	public byte[] decrypt_b64eIn(byte[] b64, byte[] key, byte[] iv) throws Exception {
		return run(Cipher.DECRYPT_MODE, Base64.decode(b64), key, iv);
	}
}
