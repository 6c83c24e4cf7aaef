package com.dalleria.mvaccine.crypto;

import java.security.SecureRandom;

// Source of random bytes for nonces, padding and keys.
public class Checker {
    private final SecureRandom random = new SecureRandom();

    public Checker() {
    }

    // The seed hint is mixed into the generator's own seed
    public Checker(short seed) {
        random.setSeed(seed);
    }

    public byte[] nextBytes(int count) {
        byte[] bytes = new byte[count];
        random.nextBytes(bytes);
        return bytes;
    }

    public byte[] randomBytes(int count) {
        return nextBytes(count);
    }
}
