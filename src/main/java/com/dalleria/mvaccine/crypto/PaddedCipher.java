/*
 * Derives keys from a password and salt and encrypts or decrypts with CbcCipher using padding. Two
 * derivations exist: initKey hashes password||salt repeatedly with SHA-1 and also resets the
 * cipher key for MODE_V1 or MODE_V2, and expandKey produces HMAC-SHA1 blocks without touching the
 * key. decryptPadded pairs with encryptAndWipe and encryptDefault through initKey, and
 * decryptWithExpandedKey pairs with encryptPadded through expandKey. Both expandKey paths use
 * whatever key is already held, set by the byte constructor or an earlier initKey.
 */
package com.dalleria.mvaccine.crypto;

public final class PaddedCipher {
    public static final int MODE_V1 = 4;

    public static final int ALT_MODE = 13; // 0x0d
    public static final int SECOND_ALT_MODE = 12;
    public static final int MODE_V3 = 3;
    public static final int MODE_V2 = 15; // 0x0f

    public int mode;
    public byte[] key;

    public PaddedCipher(byte[] keyBytes) {
        this.mode = MODE_V1;
        this.key = new byte[16];
        // Only the first 16 bytes are kept. keyBytes must hold at least 16 bytes or arraycopy
        // throws.
        System.arraycopy(keyBytes, 0, this.key, 0, this.key.length);
    }

    public PaddedCipher() {
        // No key is created here, so a key must be set by initKey before any cipher call.
        this.mode = MODE_V2;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return this.mode;
    }

    // PBKDF2-style derivation: HMAC-SHA1 blocks of 20 bytes, XOR-folded over the iterations
    public byte[] expandKey(byte[] password, byte[] salt, int iterations, int length) throws ProtocolException2 {
        byte[] output = new byte[length];

        byte[] counter = new byte[4];
        byte[] block = new byte[20];
        int blockIndex = 1;
        int offset = 0;

        // Each pass emits one 20-byte block. For length 45, blocks 1 and 2 give 20 bytes each and
        // block 3 gives the final 5.
        while (length > 0) {
            // The block index is appended to the salt as a 4-byte big-endian counter starting at
            // 1.
            counter[0] = (byte)(blockIndex >>> 24);
            counter[1] = (byte)(blockIndex >>> 16);
            counter[2] = (byte)(blockIndex >>> 8);
            counter[3] = (byte)blockIndex;

            HmacSha1 hmac = new HmacSha1(password);
            hmac.update(salt);
            hmac.update(counter);
            byte[] digest = hmac.doFinal();
            System.arraycopy(digest, 0, block, 0, 20);

            // Each round HMACs the previous round's digest, not the first one, and XORs the result
            // into the block. With iterations of 1 or less, the block is just the first HMAC.
            for(int round = 2; round <= iterations; ++round) {
                hmac = new HmacSha1(password);
                hmac.update(digest);
                System.arraycopy(hmac.doFinal(), 0, digest, 0, 20);

                for(int j = 0; j < 20; ++j) {
                    block[j] ^= digest[j];
                }
            }

            if (length < 20) {
                System.arraycopy(block, 0, output, offset, length);
                offset += length;
                length = 0;
            } else {
                System.arraycopy(block, 0, output, offset, 20);
                length -= 20;
                offset += 20;
            }

            ++blockIndex;
        }

        return output;
    }

    public byte[] initKey(byte[] password, byte[] salt, int iterations, int length) throws ProtocolException2 {
        byte[] data = null;
        byte[] hash = null;
        TraceLog.debug(TextDecoder.decode((Object) ""));
        TraceLog.debug(StringDecoder.decode(""));
        TraceLog.debug(TextDecoder.decode((Object) ""));
        TraceLog.debug(StringDecoder.decode("") + iterations);
        // Output longer than one SHA-1 digest of 20 bytes cannot be served, because the result is
        // cut from a single hash.
        if (length > 20 && this.mode == MODE_V1 || length > 20 && this.mode == MODE_V2) {
            throw new ProtocolException2(TextDecoder.decode((Object) ""));
        }

        if (this.mode != MODE_V1 && this.mode != MODE_V2) {
            throw new ProtocolException2(StringDecoder.decode(""));
        } else {
            data = new byte[password.length + salt.length];
            System.arraycopy(password, 0, data, 0, password.length);
            System.arraycopy(salt, 0, data, password.length, salt.length);
            Sha1Digest sha1 = new Sha1Digest();
            hash = sha1.digest(data);

            // With iterations of 1 or less, only the first digest of password||salt is taken.
            for(int round = 1; round < iterations; ++round) {
                hash = sha1.digest(hash);
            }

            // The first length bytes of the final hash are returned and passed to CbcCipher as its
            // third argument, while this.key is the second.
            data = new byte[length];
            System.arraycopy(hash, 0, data, 0, length);
            if (this.mode == MODE_V1) {
                this.key = new byte[16];
                System.arraycopy(TextDecoder.decode((Object) "").getBytes(), 0, this.key, 0, 16);
            } else {
                if (this.mode != MODE_V2) {
                    throw new ProtocolException2(StringDecoder.decode(""));
                }

                // the key is the hash of the last four bytes of the 20-byte digest
                byte[] tail = new byte[4];
                System.arraycopy(hash, 16, tail, 0, 4);
                hash = sha1.digest(tail);
                this.key = new byte[16];
                System.arraycopy(hash, 0, this.key, 0, 16);
            }
            TraceLog.debug(TextDecoder.decode((Object) ""));
            TraceLog.debug(StringDecoder.decode(""));
            return data;
        }
    }

    public byte[] decryptDefault(byte[] data, byte[] password, byte[] salt) throws ProtocolException2 {
        // Uses 1024 iterations.
        return this.decryptPadded(data, password, salt, 1024);
    }

    public byte[] decryptPadded(byte[] data, byte[] password, byte[] salt, int iterations) throws ProtocolException2 {
        byte[] derivedKey = this.initKey(password, salt, iterations, 16);
        byte[] plain = (new CbcCipher()).decrypt(data, this.key, derivedKey);
        // The last plaintext byte gives the padding length. For example, a plaintext ending in 04
        // 04 04 04 loses those four bytes.
        int padding = plain[plain.length - 1] & 0xff;
        // Any plaintext whose first byte is not 48 is reported as failure by returning null, not
        // by throwing.
        if (plain[0] != 48) {
            return null;
        } else {
            for(int i = 0; i < padding; ++i) {
                if (plain[plain.length - 1 - i] != (byte) padding) {
                    return null;
                }
            }

            byte[] result = new byte[plain.length - padding];
            System.arraycopy(plain, 0, result, 0, result.length);
            return result;
        }
    }

    public byte[] decryptWithExpandedKey(byte[] data, byte[] password, byte[] salt, int iterations) throws ProtocolException2 {
        TraceLog.dump(StringDecoder.decode(""), data);
        TraceLog.debug(TextDecoder.decode((Object) ""));
        TraceLog.debug(StringDecoder.decode(""));
        TraceLog.debug(TextDecoder.decode((Object) "") + iterations);
        byte[] derivedKey = this.expandKey(password, salt, iterations, 16);
        byte[] plain = (new CbcCipher()).decrypt(data, this.key, derivedKey);
        // Same checks as decryptPadded, but the second argument to CbcCipher comes from expandKey,
        // so only data made by encryptPadded matches.
        int padding = plain[plain.length - 1] & 0xff;
        if (plain[0] != 48) {
            TraceLog.info(StringDecoder.decode(""), TextDecoder.decode((Object) ""));
            return null;
        }

        for(int i = 0; i < padding; ++i) {
            if (plain[plain.length - 1 - i] != (byte) padding) {
                TraceLog.info(StringDecoder.decode(""), TextDecoder.decode((Object) ""));
                return null;
            }
        }

        byte[] result = new byte[plain.length - padding];
        System.arraycopy(plain, 0, result, 0, result.length);
        TraceLog.debug(StringDecoder.decode(""));
        return result;
    }

    public byte[] encryptDefault(byte[] data, byte[] password, byte[] salt) throws ProtocolException2 {
        // Uses 1024 iterations, through the initKey-based path that decryptDefault reverses.
        return this.encryptAndWipe(data, password, salt, 1024);
    }

    public byte[] encryptPadded(byte[] data, byte[] password, byte[] salt, int iterations) throws ProtocolException2 {
        byte[] derivedKey = this.expandKey(password, salt, iterations, 16);
        // Always adds 1 to 16 bytes, each equal to the count. A 5-byte input gets 11 bytes of 11,
        // and a 32-byte input gets a full block of 16s.
        int padding = 16 - data.length % 16;
        byte[] padded = new byte[data.length + padding];
        System.arraycopy(data, 0, padded, 0, data.length);

        for(int i = 0; i < padding; ++i) {
            padded[data.length + i] = (byte)padding;
        }

        return (new CbcCipher()).encrypt(padded, this.key, derivedKey);
    }

    public byte[] encryptAndWipe(byte[] data, byte[] password, byte[] salt, int iterations) throws ProtocolException2 {
        byte[] derivedKey = this.initKey(password, salt, iterations, 16);
        // cipherKey is the same array as this.key, so the wipe below zeroes the object's key too.
        // Only initKey-based calls, which rebuild the key, keep working afterwards.
        byte[] cipherKey = this.key;
        int padding = 16 - data.length % 16;
        byte[] padded = new byte[data.length + padding];
        System.arraycopy(data, 0, padded, 0, data.length);

        for(int i = 0; i < padding; ++i) {
            padded[data.length + i] = (byte)padding;
        }

        byte[] encrypted = (new CbcCipher()).encrypt(padded, cipherKey, derivedKey);
        TraceLog.debug(StringDecoder.decode(""));
        TraceLog.debug(TextDecoder.decode((Object) ""));
        TraceLog.debug(StringDecoder.decode(""));
        TraceLog.debug(TextDecoder.decode((Object) "") + iterations);
        int i;
        // Zeroes the derived bytes, the cipher key and the caller's salt array after encrypting.
        // The salt passed in cannot be reused after this call.
        for(i = 0; i < derivedKey.length; ++i) {
            derivedKey[i] = 0;
        }

        for(i = 0; i < cipherKey.length; ++i) {
            cipherKey[i] = 0;
        }

        for(i = 0; i < salt.length; ++i) {
            salt[i] = 0;
        }

        TraceLog.dump(StringDecoder.decode(""), derivedKey);
        TraceLog.dump(TextDecoder.decode((Object) ""), cipherKey);
        TraceLog.dump(StringDecoder.decode(""), salt);
        TraceLog.debug(TextDecoder.decode((Object) "") + 0);
        return encrypted;
    }
}
