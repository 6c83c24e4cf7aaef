package com.dalleria.mvaccine.crypto;

/**
 * STAND-IN for the Java face of the crypto package's native library, which is not part of this project.
 * Without the library every call fails: the int calls return -1 and the key calls leave their buffers as they are.
 */
public final class KSNative {
    public static final int NOT_AVAILABLE = -1;

    public static int nativeEmeEncrypt(byte[] out, byte[] data, int dataLength, byte[] key, int keyLength) {
        return NOT_AVAILABLE;
    }

    public static void nativeGetDHK(byte[] secret, byte[] peerPublicKey) {
    }

    public static void nativeGetDHPubKey(byte[] publicKey) {
    }

    public static int nativePkcs1Verify(byte[] data, int dataLength, byte[] key, int keyLength, byte[] signature, int signatureLength, int digestId) {
        return NOT_AVAILABLE;
    }
}
