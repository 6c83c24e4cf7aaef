package com.dalleria.mvaccine.crypto;

import java.math.BigInteger;

// An RSA public key: modulus, exponent and size in 32-bit words. Also hosts hidden strings, whose decoders return their argument unchanged.
public class KeyMaterial {
    public byte[] modulus;
    public byte[] exponent;
    public int wordLength;
    public int size;

    public KeyMaterial(byte[] modulus) {
        this(modulus, new byte[] {1, 0, 1});
    }

    public KeyMaterial(byte[] modulus, byte[] exponent) {
        this.modulus = modulus;
        this.exponent = exponent;
        int bits = new BigInteger(1, modulus).bitLength();
        this.wordLength = (bits + 31) / 32;
        this.size = this.wordLength;
    }

    public static String decode(Object value) {
        return (String) value;
    }

    public static String decodeString(Object value) {
        return (String) value;
    }
}
