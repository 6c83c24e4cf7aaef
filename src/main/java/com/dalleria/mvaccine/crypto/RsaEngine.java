/*
 * Performs RSA with padded blocks on numbers held as little-endian int word arrays. bytesToInts
 * turns bytes into words, ModularBigInteger raises them to a key exponent, and intsToBytes turns
 * the result back. sign pads a SHA-1 digest into a type-1 block and applies the private key.
 * verifySignature applies the public key to a signature and compares the result with a freshly
 * padded digest. publicEncrypt uses random type-2 padding, which privateOperation removes with
 * unpad. nativeVerify passes the check to a native routine instead.
 */
package com.dalleria.mvaccine.crypto;

import com.solrelia.smartmedic.core.AutoConnections;

public final class RsaEngine {
    public static final int BLOCK_SIZE = 64;

    // Builds a type-1 padded block around the SHA-1 digest of the data
    public byte[] padDigest(byte[] data, int length) throws ProtocolException2 {
        byte[] instBytes = new byte[0];
        Sha1Digest sha1 = new Sha1Digest();
        byte[] hash = new byte[20];
        sha1.update(data, 0, data.length);
        sha1.digest(hash, 0);
        // instBytes is empty, so digestInfo is just the 20-byte hash.
        byte[] digestInfo = new byte[hash.length + instBytes.length];
        System.arraycopy(instBytes, 0, digestInfo, 0, instBytes.length);
        System.arraycopy(hash, 0, digestInfo, instBytes.length, hash.length);
        // length must be at least the digest plus ten. For example, length 63 gives 41 FF bytes,
        // and 1 + 41 + 1 + 20 = 63.
        if (length < digestInfo.length + 10) {
            throw new ProtocolException2(new StringBuilder(ErrorMessages.decodeString("")).append(length).toString());
        }
        byte[] ff = new byte[(length - digestInfo.length) - 2];
        for (int i = 0; i < ff.length; i++) {
            ff[i] = (byte) -1;
        }
        byte[] block = new byte[length];
        block[0] = (byte) 1;
        System.arraycopy(ff, 0, block, 1, ff.length);
        block[ff.length + 1] = (byte) 0;
        System.arraycopy(digestInfo, 0, block, (ff.length + 1) + 1, digestInfo.length);
        return block;
    }

    public int verifySignature(KeyMaterial key, byte[] data, byte[] signature) throws ProtocolException2 {
        int modBits = ModularBigInteger.bitLength(key.modulus, key.wordLength);
        // modBits is compared with signature.length, so it acts as a byte count here.
        if (signature.length != modBits) {
            throw new ProtocolException2(AutoConnections.decodeString(""));
        }
        int[] publicRaw = modPowPublicChecked(key, bytesToInts(signature));
        byte[] actual = intsToBytes(publicRaw, modBits - 1);
        byte[] expected = padDigest(data, modBits - 1);
        // Both blocks have modBits - 1 bytes, matching the block size sign pads to. A return of 0
        // means they match, and any other value means they differ.
        return new Asn1Codec().compareBytes(actual, expected);
    }

    public int[] modPowPublic(KeyMaterial key, int[] input) throws ProtocolException2 {
        ModularBigInteger engine = new ModularBigInteger();
        // Rejects input with more words than the key. Otherwise it returns input raised to
        // key.exponent modulo key.modulus.
        if (input.length > key.wordLength) {
            throw new ProtocolException2(new StringBuilder(AutoConnections.decodeString("")).append(input.length).append(ErrorMessages.decodeString("")).append(key.wordLength).toString());
        }
        return engine.modPow(input, input.length, key.exponent, key.exponent.length, key.modulus, key.modulus.length);
    }

    public int[] modPowPublicChecked(KeyMaterial key, int[] input) throws ProtocolException2 {
        if (input.length > key.wordLength) {
            throw new ProtocolException2(AutoConnections.decodeString(""));
        }
        return modPowPublic(key, input);
    }

    public byte[] privateOperation(KeyParameters key, byte[] data) throws ProtocolException2 {
        int modBits = ModularBigInteger.bitLength(key.valueA, key.lenH);
        // data must be exactly the key size. The unpadded block uses modBits - 1 bytes, the size
        // publicEncrypt pads to.
        if (modBits != data.length) {
            throw new ProtocolException2(ErrorMessages.decodeString(""));
        }
        int[] privRaw = modPowPrivate(key, bytesToInts(data));
        return unpad(intsToBytes(privRaw, modBits - 1));
    }

    public byte[] unpad(byte[] block) throws ProtocolException2 {
        if (block.length < 10) {
            throw new ProtocolException2(ErrorMessages.decodeString(""));
        }
        // start marks where padding begins: 1 after a leading 02, otherwise 2, which also requires
        // block[1] to be zero.
        int start = 1;
        if (block[0] != 2) {
            start = 2;
            if (block[1] != 0) {
                throw new ProtocolException2(new StringBuilder(AutoConnections.decodeString("")).append(block[0]).toString());
            }
        }
        // Skip the padding up to and including the zero separator
        for (int i = 0; i < block.length - 2; i++) {
            byte value = block[start];
            start++;
            if (value == 0) {
                break;
            }
        }
        // start - 1 is the last byte read. If it is not zero, no separator was found. Fewer than
        // eight leading bytes before the payload are also rejected. For example, 02, nine non-zero
        // bytes, 00 and three data bytes leave start at 11 and a three-byte payload.
        if (block[start - 1] != 0) {
            throw new ProtocolException2(ErrorMessages.decodeString(""));
        } else if (start < 8) {
            throw new ProtocolException2(AutoConnections.decodeString(""));
        } else {
            byte[] payload = new byte[(block.length - start)];
            System.arraycopy(block, start, payload, 0, block.length - start);
            return payload;
        }
    }

    // Builds a type-2 padded block with random non-zero padding
    public byte[] padRandom(byte[] data, int length) throws ProtocolException2 {
        int dataLen = data.length;
        // Ten bytes of overhead: length 63 allows up to 53 data bytes, giving 02, eight random
        // bytes, 00 and the data.
        if (dataLen > length - 10) {
            throw new ProtocolException2(new StringBuilder(ErrorMessages.decodeString("")).append(dataLen).append(AutoConnections.decodeString("")).append(length).toString());
        }
        int padLen = (length - dataLen) - 2;
        Checker randomSource = new Checker((short) 1);
        byte[] pad = randomSource.nextBytes(padLen);
        // A zero byte would be read as the separator by unpad, so each zero is drawn again until
        // it is non-zero.
        for (int i = 0; i < padLen; i++) {
            if (pad[i] == 0) {
                while (true) {
                    pad[i] = randomSource.nextBytes(1)[0];
                    if (pad[i] != 0) {
                        break;
                    }
                }
            }
        }
        byte[] block = new byte[length];
        block[0] = (byte) 2;
        System.arraycopy(pad, 0, block, 1, padLen);
        int offset = 1 + padLen;
        block[offset] = (byte) 0;
        System.arraycopy(data, 0, block, offset + 1, dataLen);
        return block;
    }

    public int[] modPowPrivateChecked(KeyParameters key, int[] input) throws ProtocolException2 {
        if (input.length > key.lenH) {
            throw new ProtocolException2(new StringBuilder(ErrorMessages.decodeString("")).append(input.length).toString());
        }
        return modPowPrivate(key, input);
    }

    public byte[] sign(KeyParameters key, byte[] data) throws ProtocolException2 {
        int modBits = ModularBigInteger.bitLength(key.valueA, key.lenH);
        // The digest is padded to modBits - 1 bytes and the output has modBits bytes, the length
        // verifySignature requires.
        return intsToBytes(modPowPrivateChecked(key, bytesToInts(padDigest(data, modBits - 1))), modBits);
    }

    public byte[] publicEncrypt(KeyMaterial key, byte[] data) throws ProtocolException2 {
        int modBits = ModularBigInteger.bitLength(key.modulus, key.wordLength);
        return intsToBytes(modPowPublic(key, bytesToInts(padRandom(data, modBits - 1))), modBits);
    }

    public int[] modPowPrivate(KeyParameters key, int[] input) throws ProtocolException2 {
        ModularBigInteger engine = new ModularBigInteger();
        if (input.length > key.lenH) {
            throw new ProtocolException2(new StringBuilder(AutoConnections.decodeString("")).append(input.length).toString());
        } else if (key.lenA == 0 || key.lenG == 0 || key.lenF == 0) {
            return engine.modPow(input, input.length, key.valueC, key.lenC, key.valueA, key.lenH);
        } else {
            // CRT: compute both partial roots and recombine them
            int[] dataCopy = new int[input.length];
            System.arraycopy(input, 0, dataCopy, 0, input.length);
            // modRoota is the input reduced and raised modulo valueD; modRootb is the same modulo
            // valueE.
            int[] reduceda = engine.remainder(dataCopy, dataCopy.length, key.valueD, key.lenD);
            int[] modRoota = engine.modPow(reduceda, reduceda.length, key.valueF, key.lenA, key.valueD, key.lenD);
            System.arraycopy(input, 0, dataCopy, 0, input.length);
            int[] reducedb = engine.remainder(dataCopy, dataCopy.length, key.valueE, key.lenM);
            int[] modRootb = engine.modPow(reducedb, reducedb.length, key.valueG, key.lenG, key.valueE, key.lenM);
            // addLength returns only a length and leaves the sum in engine.addResult, while
            // subtract leaves its difference in engine.result. Adding valueD before subtracting
            // modRootb stops the difference going negative when modRootb exceeds modRoota. One
            // conditional subtraction then keeps it at most valueD.
            int len = engine.addLength(modRoota, modRoota.length, key.valueD, key.lenD);
            int diffLen = engine.subtract(engine.addResult, len, modRootb, modRootb.length);
            if (engine.compareMagnitude(engine.result, diffLen, key.valueD, key.lenD) > 0) {
                diffLen = engine.subtract(engine.result, diffLen, key.valueD, key.lenD);
            }
            // The difference times valueH, reduced modulo valueD and multiplied by valueE, is
            // added to modRootb to give the full result.
            int[] product = engine.multiplyMagnitude(engine.result, diffLen, key.valueH, key.lenF);
            int[] reducedProduct = engine.remainder(product, product.length, key.valueD, key.lenD);
            int[] partial = engine.multiplyMagnitude(reducedProduct, reducedProduct.length, key.valueE, key.lenM);
            int resultLen = engine.addLength(modRootb, modRootb.length, partial, partial.length);
            int[] result = new int[resultLen];
            System.arraycopy(engine.addResult, 0, result, 0, resultLen);
            return result;
        }
    }

    /**
     * Writes the low length bytes of the word array in big-endian order. Byte i comes from word
     * i/4 shifted by 8*(i%4) and lands at length-1-i. For example, {0x0A0B0C0D} with length 3
     * gives 0B 0C 0D.
     */
    public static byte[] intsToBytes(int[] source, int length) {
        byte[] buffer = new byte[length];
        for (int i = 0; i < length; i++) {
            buffer[(length - i) - 1] = (byte) ((source[i >>> 2] >>> ((i & 3) << 3)) & 255);
        }
        return buffer;
    }

    /**
     * Inverse of intsToBytes: the last byte goes to the low bits of word 0. For example, 01 02 03
     * 04 05 gives {0x02030405, 0x01}.
     */
    public static int[] bytesToInts(byte[] data) {
        int[] words = new int[((data.length + 3) / 4)];
        for (int i = 0; i < data.length; i++) {
            int offset = i >>> 2;
            words[offset] = words[offset] ^ ((data[(data.length - i) - 1] & 255) << ((i & 3) * 8));
        }
        return words;
    }

    public static int nativeVerify(byte[] data, byte[] signature, byte[] keyBlob) throws Exception {
        // keyBlob is replaced by the bundle's encodedKey before it is passed on. digestId stays 0
        // unless hashName matches a branch.
        KeyBundle bundle = new KeyBundle(keyBlob);
        keyBlob = bundle.encodedKey();
        int digestId = 0;
        if (bundle.hashName.equals("")) {
            digestId = 2;
        } else if (bundle.hashName.equals("")) {
            digestId = 20;
        }

        int verifyResult = KSNative.nativePkcs1Verify(data, data.length, keyBlob, keyBlob.length, signature, signature.length, digestId);
        // Non-negative native results are returned; a negative code becomes an Exception carrying
        // it.
        if (verifyResult >= 0) {
            return verifyResult;
        }
        throw new Exception(new StringBuilder(ErrorMessages.decodeString("")).append(verifyResult).toString());
    }

    /**
     * Converts only the last data.length - offset bytes; the leading offset bytes are left out.
     */
    public static int[] bytesToIntsOffset(byte[] data, int offset) {
        int[] words = new int[(((data.length - offset) + 3) / 4)];
        for (int i = 0; i < data.length - offset; i++) {
            int index = i >>> 2;
            words[index] = words[index] ^ ((data[(data.length - i) - 1] & 255) << ((i & 3) * 8));
        }
        return words;
    }
}
