package com.dalleria.mvaccine.crypto;

import java.security.MessageDigest;

// Wraps a key for an account: AES-CBC (zero IV) under a key made from the account id and the device uid,
// SHA-1 based in version 1 and SHA-256 based after it. Public keys are only padded, not encrypted.
public final class KeyWrap {
    public static byte[] wrapV1(byte[] key, String accountId, byte[] uid, int blockSize, boolean isPublic) throws ProtocolException2 {
        return wrap(key, accountId, uid, blockSize, isPublic, "SHA-1");
    }

    public static byte[] wrap(byte[] key, String accountId, byte[] uid, int blockSize, boolean isPublic) throws ProtocolException2 {
        return wrap(key, accountId, uid, blockSize, isPublic, "SHA-256");
    }

    static byte[] wrap(byte[] key, String accountId, byte[] uid, int blockSize, boolean isPublic, String digest) throws ProtocolException2 {
        byte[] padded = new byte[Math.max(blockSize, (key.length + 15) / 16 * 16)];
        System.arraycopy(key, 0, padded, 0, key.length);
        if (isPublic) {
            return padded;
        }
        try {
            MessageDigest md = MessageDigest.getInstance(digest);
            md.update(accountId.getBytes("UTF-8"));
            if (uid != null) {
                md.update(uid);
            }
            byte[] kek = new byte[16];
            System.arraycopy(md.digest(), 0, kek, 0, 16);
            return new CbcCipher().encrypt(padded, new byte[16], kek);
        } catch (java.io.UnsupportedEncodingException | java.security.NoSuchAlgorithmException e) {
            throw new ProtocolException2(e.toString());
        }
    }
}
