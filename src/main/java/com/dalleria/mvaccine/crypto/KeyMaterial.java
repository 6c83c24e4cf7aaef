package com.dalleria.mvaccine.crypto;

// An RSA public key as 32-bit words, least significant first: modulus, exponent and the modulus length in words.
// Also hosts hidden strings, whose decoders return their argument unchanged.
public class KeyMaterial {
    public int[] modulus;
    public int[] exponent;
    public int wordLength;
    public int size;

    public KeyMaterial(byte[] modulus) {
        this(modulus, new byte[] {1, 0, 1});
    }

    public KeyMaterial(byte[] modulus, byte[] exponent) {
        this.modulus = RsaEngine.bytesToInts(modulus);
        this.exponent = RsaEngine.bytesToInts(exponent);
        this.wordLength = this.modulus.length;
        this.size = this.wordLength;
    }

    public static String decode(Object value) {
        return (String) value;
    }

    public static String decodeString(Object value) {
        return (String) value;
    }
}
