package com.dalleria.mvaccine.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// SHA-1 digest.
public class Sha1Digest {
    public byte[] digest(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
