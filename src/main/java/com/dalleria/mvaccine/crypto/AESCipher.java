package com.dalleria.mvaccine.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// AES in CBC mode without padding; the callers pad themselves.
public class AESCipher {
    public byte[] encrypt(byte[] data, byte[] iv, byte[] key) throws Exception {
        return run(Cipher.ENCRYPT_MODE, data, iv, key);
    }

    public byte[] decrypt(byte[] data, byte[] iv, byte[] key) throws Exception {
        return run(Cipher.DECRYPT_MODE, data, iv, key);
    }

    static byte[] run(int mode, byte[] data, byte[] iv, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }
}
