/*
 * Holds one session's key material: a 128-byte Diffie-Hellman shared secret produced by native
 * code, plus an AES key, IV and MAC key split from it. It also does AES encryption with padding in
 * which every pad byte holds the pad length. The expected order is getPublicKey to obtain the
 * local public key, deriveKey with the peer's key, and then encrypt or decrypt, which read aesKey
 * and iv. Before deriveKey those arrays are all zeros. The static decode routine is used across
 * the package to turn string constants back into text.
 */
package com.dalleria.mvaccine.crypto;

public final class ErrorMessages {

    /**
     * Filled in place by nativeGetDHK; deriveKey returns this same array, so callers hold a
     * reference to the live secret.
     */
    public byte[] dhSecret = new byte[128];
    public byte[] aesKey = new byte[16];
    public byte[] iv = new byte[16];
    public byte[] macKey = new byte[20];

    public byte[] deriveKey(byte[] peerPubKey) {
        KSNative.nativeGetDHK(dhSecret, peerPubKey);
        splitKeys();
        return dhSecret;
    }

    /**
     * Chains three SHA-1 digests, h1 = H(secret), h2 = H(h1) and h3 = H(h2), into 60 bytes. aesKey
     * takes bytes 0–15, iv takes 16–31 (the last 4 of h1 and the first 12 of h2), and macKey takes
     * 32–51. Bytes 52–59 are unused.
     */
    private void splitKeys() {
        Sha1Digest md = new Sha1Digest();

        byte[] h1 = md.digest(dhSecret);
        byte[] h2 = md.digest(h1);
        byte[] h3 = md.digest(h2);

        byte[] material = new byte[60];
        System.arraycopy(h1, 0, material, 0, 20);
        System.arraycopy(h2, 0, material, 20, 20);
        System.arraycopy(h3, 0, material, 40, 20);

        System.arraycopy(material, 0, aesKey, 0, 16);
        System.arraycopy(material, 16, iv, 0, 16);
        System.arraycopy(material, 32, macKey, 0, 20);
    }

    public byte[] getPublicKey() {
        byte[] pubKey = new byte[128];
        KSNative.nativeGetDHPubKey(pubKey);
        return pubKey;
    }

    public byte[] decrypt(byte[] encrypted) {
        AESCipher aes = null;
        byte[] plaintext = null;

        try {
            aes = new AESCipher();
            byte[] decrypted = aes.decrypt(encrypted, iv, aesKey);

            // The trailing byte is read as the pad count, the same scheme encrypt writes.
            byte padLen = decrypted[decrypted.length - 1];
            if (padLen > 16) {
                TraceLog.trace(ProtocolException2.decode(""));
            }

            // Any exception in the decrypt or in sizing this array is caught, and the method then
            // returns null.
            plaintext = new byte[decrypted.length - padLen];
            System.arraycopy(decrypted, 0, plaintext, 0, decrypted.length - padLen);

        } catch (Exception e) {
            TraceLog.trace(e.toString());
        }
        return plaintext;
    }

    public byte[] encrypt(byte[] plaintext) {
        // For example, 20 bytes gives 20 % 16 = 4, so padLen = 12 and the result has 32 bytes. An
        // exact multiple such as 32 gets a full 16-byte pad block, so a pad is always present for
        // decrypt to strip.
        int padLen = 16 - (plaintext.length % 16);
        byte[] padded = new byte[plaintext.length + padLen];
        System.arraycopy(plaintext, 0, padded, 0, plaintext.length);

        for (int i = 0; i < padLen; i++) {
            padded[plaintext.length + i] = (byte) padLen;
        }

        AESCipher aes = null;
        try {
            aes = new AESCipher();
            return aes.encrypt(padded, iv, aesKey);
        } catch (Exception e) {
            TraceLog.trace(e.toString());
        }
        // Reached only when the cipher throws; callers must handle null.
        return null;
    }

    public static String decodeString(String value) {
        return decode(value);
    }

    // Reverses the string obfuscation: characters are XOR-ed alternately with 0x2a and 0x12, from the end
    public static String decode(Object o) {
        // A non-String argument throws ClassCastException. For a length of 3, indices 2 and 0 get
        // 0x2a and index 1 gets 0x12. An even length puts 0x12 at index 0.
        String str = (String) o;
        int length = str.length();
        char[] chars = new char[length];
        int idx = length - 1;
        while (idx >= 0) {
            char ch = str.charAt(idx);
            int next = idx - 1;
            chars[idx] = (char) (ch ^ 0x2a);
            if (next < 0) {
                break;
            }
            idx = next - 1;
            chars[next] = (char) (str.charAt(next) ^ 0x12);
        }
        return new String(chars);
    }
}
