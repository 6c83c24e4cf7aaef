package com.dalleria.mvaccine.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// SHA-1 digest, of one array at once or of the data given to update().
public class Sha1Digest {
    private final MessageDigest md;

    public Sha1Digest() {
        try {
            md = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] digest(byte[] data) {
        md.reset();
        return md.digest(data);
    }

    public void update(byte[] data, int offset, int length) {
        md.update(data, offset, length);
    }

    // Writes the digest of the data given so far into out at offset and returns its length
    public int digest(byte[] out, int offset) {
        byte[] hash = md.digest();
        System.arraycopy(hash, 0, out, offset, hash.length);
        return hash.length;
    }

    public int doFinal(byte[] out, int offset) {
        return digest(out, offset);
    }
}
