/*
 * Runs a record protocol with a peer. buildHello produces the opening record and saves its body as
 * the transcript. parse then takes either a record carrying a client hello (type 10) or the peer's
 * reply (type 2); for the reply it derives six keys and IVs from the nonce, resets both sequence
 * counters and checks a 20-byte MAC over the transcript plus the reply. After that, encrypt and
 * decrypt frame application data with those keys. All state lives in the instance fields, so calls
 * must follow the order buildHello, parse of the reply, then encrypt and decrypt, with the Base64
 * and string methods only converting around them.
 */
package com.dalleria.mvaccine.crypto;

import java.io.IOException;

public final class SecureChannel2 {
    /**
     * Set only by parse from the type 2 reply; encrypt writes it into each record and decrypt
     * requires an exact match, so both throw a NullPointerException before a reply has been
     * parsed.
     */
    byte[] sessionId;
    byte[] clientHello = null;
    byte[] hashKey = null;
    byte[] nonce = null;
    /**
     * Body of the last hello from buildHello, without its 5-byte header; parse puts it in front of
     * the reply before hashing.
     */
    byte[] transcript = null;
    byte[] macKey = null;
    byte[] verifyKey = null;
    byte[] encIv = null;
    byte[] decIv = null;
    byte[] encKey = null;
    byte[] decKey = null;
    /**
     * encrypt increments sendSeq before writing it, so the first record after a handshake carries
     * 1; decrypt keeps the highest accepted value in recvSeq.
     */
    int sendSeq = 0;
    int recvSeq = 0;

    /**
     * Each call builds a new HmacSha1, so no state carries over between the MAC, key expansion and
     * verification uses.
     */
    public byte[] hmac(byte[] key, byte[] data) {
        HmacSha1 mac = new HmacSha1(key);
        mac.update(data);
        return mac.doFinal();
    }

    /**
     * Plaintext is seq(4) | length(2) | data | padding, CBC-encrypted with encKey and encIv, then
     * framed as 3, 2, 0, record length(2), session id length, session id, ciphertext length(2),
     * ciphertext and a 20-byte MAC under macKey. Input must be 1 to 32767 bytes long.
     */
    public byte[] encrypt(byte[] input) throws IOException, ProtocolException2 {
        if (input == null || input.length == 0) {
            throw new ProtocolException2(ErrorMessages.decode(""));
        }
        if (input.length >= 32768) {
            throw new ProtocolException2(ModularBigInteger.decode(""));
        }
        // padding ensure total len multiple of 16
        int blockSize = 16;
        int sum = 4 + 2 + input.length;
        // Always adds 1 to 16 bytes: input length 5 gives sum 11 and pad 5 (16 bytes total), while
        // input length 10 gives sum 16 and pad 16 (32 bytes total).
        int pad = blockSize - sum % blockSize;
        byte[] combined = new byte[4 + 2 + input.length + pad];
        // seq encode
        sendSeq++;
        combined[0] = (byte)(sendSeq >> 24 & 255);
        combined[1] = (byte)(sendSeq >> 16 & 255);
        combined[2] = (byte)(sendSeq >> 8 & 255);
        combined[3] = (byte)(sendSeq & 255);
        combined[4] = (byte)(input.length >> 8 & 255);
        combined[5] = (byte)(input.length & 255);
        // copy data
        System.arraycopy(input, 0, combined, 6, input.length);
        // pad
        int i = 0;
        while (i < pad) {
            // Each padding byte holds the pad count; decrypt rejects a last byte above 16.
            combined[4 + 2 + input.length + i] = (byte)pad;
            ++i;
        }
        byte[] encData = new CbcCipher().encrypt(combined, encKey, this.encIv);

        int hmacLen = 20;
        // The 8 fixed bytes are 3 of record header, 2 of record length, 1 of session id length and
        // 2 of ciphertext length.
        byte[] result = new byte[8 + sessionId.length + encData.length + hmacLen];
        int o = 0;
        result[o++] = 3;
        result[o++] = 2;
        result[o++] = 0;
        int lenPos = o;
        // The record length stays zero here and is filled in once the MAC has been appended.
        o += 2;
        result[lenPos] = 0;
        result[lenPos + 1] = 0;

        // sessionId length
        result[o++] = (byte)sessionId.length;
        System.arraycopy(sessionId, 0, result, o, sessionId.length);
        o += sessionId.length;

        // encrypted length
        result[o++] = (byte)(encData.length >> 8 & 255);
        result[o++] = (byte)(encData.length & 255);
        // encrypted data
        System.arraycopy(encData, 0, result, o, encData.length);
        o += encData.length;

        // hmac over (sessionId length, sessionId, encrypted length and data)
        byte[] macInput = new byte[sessionId.length + 3 + encData.length];
        // Offset 5 is just past the record header, so the MAC covers everything from the header to
        // the MAC itself.
        System.arraycopy(result, 5, macInput, 0, macInput.length);
        byte[] mac = this.hmac(this.macKey, macInput);
        System.arraycopy(mac, 0, result, o, hmacLen); o += hmacLen;

        // record length
        int recordLen = o - 5;
        result[3] = (byte)(recordLen >> 8 & 255);
        result[4] = (byte)(recordLen & 255);
        return result;
    }

    /**
     * When a client hello is held, hashKey becomes its SHA-1 and a 48-byte nonce is drawn and
     * RSA-encrypted to that hello's key; otherwise hashKey is twenty zero bytes and no encrypted
     * nonce is sent.
     */
    public byte[] buildHello() throws IOException, ProtocolException2 {
        DerDecoder cipher = new DerDecoder();
        byte[] enc;
        if (this.clientHello != null) {
            this.hashKey = this.sha1(this.clientHello);
            this.nonce = cipher.nextBytes(48);
            enc = this.decryptHello();
        } else {
            if (this.hashKey == null) {
                this.hashKey = new byte[20];
            }
            int index = 0;
            while (index < 20) {
                this.hashKey[index] = 0;
                ++index;
            }
            enc = null;
        }

        int totalLen;
        int encLen = enc != null ? enc.length : 0;
        // After the 5-byte header come 3 fixed bytes, a 20-byte session id, 4 fixed bytes, the
        // 20-byte hashKey and a 1-byte length, which is 48 bytes plus the encrypted nonce; without
        // a client hello the record is 53 bytes and declares length 48.
        totalLen = 48 + encLen;
        byte[] h = new byte[totalLen + 5];
        int o = 0;
        h[o++] = 1;
        h[o++] = 2;
        h[o++] = 0;
        h[o++] = 0;
        h[o++] = 0;
        h[o++] = 2;
        h[o++] = 0;
        h[o++] = 20;
        // This random session id only goes into the message; the sessionId field is filled later
        // from the reply in parse.
        byte[] sessionId = cipher.nextBytes(20);
        System.arraycopy(sessionId, 0, h, o, sessionId.length); o += sessionId.length;
        h[o++] = 1;
        h[o++] = 1;
        h[o++] = 33;
        h[o++] = 0;
        System.arraycopy(this.hashKey, 0, h, o, this.hashKey.length); o += this.hashKey.length;
        if (enc != null) {
            // The encrypted nonce length is written as a single byte.
            h[o++] = (byte)enc.length;
            System.arraycopy(enc, 0, h, o, enc.length);
            o += enc.length;
        } else {
            h[o++] = 0;
        }
        this.transcript = new byte[totalLen];
        // The transcript is copied before the header is rewritten and excludes it; parse later
        // hashes it together with the reply.
        System.arraycopy(h, 5, this.transcript, 0, this.transcript.length);
        // record header
        h[0] = 1;
        h[1] = 2;
        h[2] = 0;
        h[3] = (byte)(totalLen >>> 8 & 255);
        h[4] = (byte)(totalLen & 255);
        return h;
    }

    /**
     * Returns -100 after storing a client hello (type 10) or 1 after accepting the peer's reply
     * (type 2); any other type, a version byte other than 2 or a declared length running past the
     * array throws ProtocolException2.
     */
    public int parse(byte[] data) throws IOException, ProtocolException2 {
        if (data == null || data.length < 8) {
            throw new ProtocolException2(ErrorMessages.decode(""));
        }
        byte type = data[0]; // record type
        if (data[1] != 2) { // version
            throw new ProtocolException2(ModularBigInteger.decode(""));
        }
        int recordLen = (data[3] & 0xFF) << 8 | data[4] & 0xFF;
        if (recordLen + 5 > data.length) {
            throw new ProtocolException2(ErrorMessages.decode(""));
        }
        if (type != 2) {
            if (type != 10) {
                throw new ProtocolException2(new StringBuilder().insert(0, ErrorMessages.decode("")).append(type).append(ModularBigInteger.decode("")).toString());
            }
            // data[5] is a signed count of bytes to skip; a negative value makes o drop below 6
            // and is rejected.
            int o = 6 + data[5];
            if (o < 6 || o + 3 > data.length) {
                throw new ProtocolException2(ErrorMessages.decode(""));
            }
            if (data[o++] != 1) {
                throw new ProtocolException2(ModularBigInteger.decode(""));
            }
            int helloLen = (data[o] & 0xFF) << 8 | data[o + 1] & 0xFF;
            o += 2;
            if (helloLen > data.length - o) {
                throw new ProtocolException2(ErrorMessages.decode(""));
            }
            this.clientHello = new byte[helloLen];
            System.arraycopy(data, o, this.clientHello, 0, helloLen);
            this.hashKey = this.sha1(this.clientHello);
            new HelloParser(this.clientHello).parse();
            // The stored hello and its SHA-1 stay in the fields, and a later buildHello uses the
            // hello to encrypt a nonce.
            return -100;
        }
        if (data[5] != 2) {
            throw new ProtocolException2(new StringBuilder().insert(0, ModularBigInteger.decode("")).append(data[5]).toString());
        }
        // p starts as the count of bytes from offset 7 through offset 7 + data[7], and o = p + 7
        // then points at the session id length byte.
        int p = (data[7] & 0xFF) + 1;
        int o = p + 7;
        // Ensures room for the session id length byte, the id, the 1, 33, 0 marker, the 20 bytes
        // copied into v2hdr and the 20-byte MAC.
        if (o >= data.length || (data[o] & 0xFF) + 1 + 3 + 20 + 20 > data.length - o) {
            throw new ProtocolException2(ErrorMessages.decode(""));
        }
        this.sessionId = new byte[data[o] & 0xFF];
        System.arraycopy(data, o + 1, this.sessionId, 0, data[o] & 0xFF);
        p += this.sessionId.length + 1;
        o += this.sessionId.length + 1;
        if (data[o] != 1 || data[o + 1] != 33 || data[o + 2] != 0) {
            throw new ProtocolException2(ErrorMessages.decode(""));
        }
        o += 3;
        // v2hdr is the bytes from offset 7 through the end of the session id, followed by the 20
        // bytes after the marker; it seeds the key expansion.
        byte[] v2hdr = new byte[p + 20];
        System.arraycopy(data, 7, v2hdr, 0, p);
        System.arraycopy(data, o, v2hdr, p, 20);
        o += 20;
        // Exactly the 20-byte MAC must remain, so o now equals data.length - 20.
        if (data.length - o != 20) {
            throw new ProtocolException2(ErrorMessages.decode(""));
        }
        // The hashed data is the saved transcript followed by the reply from offset 5 up to its
        // MAC, so buildHello must have run on this instance first.
        byte[] v2mac = new byte[this.transcript.length + o - 5];
        System.arraycopy(this.transcript, 0, v2mac, 0, this.transcript.length);
        System.arraycopy(data, 5, v2mac, this.transcript.length, data.length - 20 - 5);
        byte[] v2sha1 = this.sha1(v2mac);
        byte[] mac = new byte[20];
        System.arraycopy(data, o, mac, 0, 20);
        // The seed is an HMAC of v2hdr under the nonce, which only buildHello sets and only when a
        // client hello was held; the 104 bytes split as a 20-byte MAC key, a 20-byte verify key,
        // two 16-byte IVs and two 16-byte keys.
        byte[] v2keys = this.expand(104, this.hmac(this.nonce, v2hdr), v2hdr);
        this.macKey = new byte[20];
        this.verifyKey = new byte[20];
        this.encIv = new byte[16];
        this.decIv = new byte[16];
        this.encKey = new byte[16];
        this.decKey = new byte[16];
        System.arraycopy(v2keys, 0, this.macKey, 0, 20);
        System.arraycopy(v2keys, 20, this.verifyKey, 0, 20);
        System.arraycopy(v2keys, 40, this.encIv, 0, 16);
        System.arraycopy(v2keys, 56, this.decIv, 0, 16);
        System.arraycopy(v2keys, 72, this.encKey, 0, 16);
        System.arraycopy(v2keys, 88, this.decKey, 0, 16);
        // A new key set starts both counters again, so the next sent record carries 1.
        this.sendSeq = 0;
        this.recvSeq = 0;
        byte[] v2verify = this.hmac(this.verifyKey, v2sha1);
        int index = 0;
        // The new keys are already installed when this comparison runs; a mismatch throws without
        // restoring earlier keys.
        while (index < mac.length) {
            if (mac[index] != v2verify[index]) {
                throw new ProtocolException2(ModularBigInteger.decode(""));
            }
            ++index;
        }
        return 1;
    }

    private byte[] sha1(byte[] b) {
        Sha1Digest sha1Digest = new Sha1Digest();
        byte[] out = new byte[20];
        sha1Digest.update(b, 0, b.length);
        sha1Digest.doFinal(out, 0);
        return out;
    }

    public int parseBase64(String str) throws IOException, ProtocolException2 {
        return this.parse(Base64Util.decode(str));
    }

    /**
     * Produces size bytes rounded up to a multiple of 20: A starts as HMAC(key, message), each
     * block is HMAC(key, A || message), and A then becomes HMAC(key, A). For size 104, extra is
     * 16, so six blocks fill 120 bytes and the caller reads the first 104.
     */
    private byte[] expand(int size, byte[] key, byte[] message) {
        byte[] sha1 = this.hmac(key, message);
        int extra = 20 - size % 20;
        if (extra == 20) {
            extra = 0;
        }
        int len = extra + size;
        byte[] result = new byte[len];
        byte[] t = new byte[20 + message.length];
        int index = 0;
        while (true) {
            System.arraycopy(sha1, 0, t, 0, 20);
            System.arraycopy(message, 0, t, 20, message.length);
            byte[] gen = this.hmac(key, t);
            System.arraycopy(gen, 0, result, index, 20);
            // Stops once the block just written reaches the end of result.
            if (result.length <= index + 20) break;
            index += 20;
            sha1 = this.hmac(key, sha1);
        }
        return result;
    }

    /**
     * RSA-encrypts the nonce with the public key read from the stored client hello; buildHello
     * sends the result.
     */
    private byte[] decryptHello() throws ProtocolException2 {
        KeyBundle2 keyBundle2 = new KeyBundle2(this.clientHello);
        KeyMaterial keyMaterial = keyBundle2.getKey();
        RsaEngine rsaEngine = new RsaEngine();
        return rsaEngine.publicEncrypt(keyMaterial, this.nonce);
    }

    /**
     * Accepts only records of type 3 and version 2 whose declared length matches the array exactly
     * and whose session id matches. It checks a 20-byte HMAC under verifyKey over everything
     * between the header and the MAC, then CBC-decrypts with decKey and decIv and returns the
     * payload.
     */
    public byte[] decrypt(byte[] encrypted) throws IOException, ProtocolException2 {
        if (encrypted == null || encrypted.length < 6) {
            throw new ProtocolException2(ErrorMessages.decode(""));
        }
        if (encrypted[0] != (byte)3) {
            throw new ProtocolException2(ModularBigInteger.decode(""));
        }
        if (encrypted[1] != 2) {
            throw new ProtocolException2(ErrorMessages.decode(""));
        }
        int number = (encrypted[3] & 255) << 8 | encrypted[4] & 255;
        if (number + 5 != encrypted.length) {
            throw new ProtocolException2(ModularBigInteger.decode(""));
        }
        int i = encrypted[5];
        if (this.sessionId.length != i) {
            throw new ProtocolException2(ErrorMessages.decode(""));
        }
        // number must cover the session id length byte, the id, the 2-byte ciphertext length and
        // the 20-byte MAC before any of them is indexed.
        if (number < i + 3 + 20) {
            throw new ProtocolException2(ErrorMessages.decode(""));
        }
        for (int j = 0; j < i; ++j) {
            if (encrypted[6 + j] != this.sessionId[j]) {
                throw new ProtocolException2(ModularBigInteger.decode(""));
            }
        }
        int j = i + 6;
        byte[] macData = new byte[number - 20];
        System.arraycopy(encrypted, 5, macData, 0, macData.length);
        // The MAC is checked before decryption, so altered ciphertext is rejected without being
        // decrypted.
        byte[] actualMac = this.hmac(this.verifyKey, macData);
        for (int macIndex = 0; macIndex < 20; ++macIndex) {
            if (actualMac[macIndex] != encrypted[5 + macData.length + macIndex]) {
                throw new ProtocolException2(ErrorMessages.decode(""));
            }
        }
        int encryptedLen = 0;
        encryptedLen |= (encrypted[j++] & 255) << 8;
        encryptedLen |= encrypted[j++] & 255;
        // The ciphertext must end before the MAC, which starts at 5 + macData.length.
        if (encryptedLen > 5 + macData.length - j) {
            throw new ProtocolException2(ErrorMessages.decode(""));
        }
        byte[] encData = new byte[encryptedLen];
        System.arraycopy(encrypted, j, encData, 0, encData.length);
        byte[] decData = new CbcCipher().decrypt(encData, this.decKey, this.decIv);
        if (decData == null || decData.length < 6) {
            throw new ProtocolException2(ErrorMessages.decode(""));
        }
        // 16 is the largest pad encrypt writes.
        if (decData[decData.length - 1] > 16) {
            throw new ProtocolException2(new StringBuilder().insert(0, ModularBigInteger.decode("")).append((int) decData[decData.length - 1]).toString());
        }
        int m = 0;
        int pos = 0;
        while (m < 4) {
            pos = pos << 8 | decData[m] & 255;
            ++m;
        }
        // reject replayed or out-of-order records
        if (pos > this.recvSeq) {
            this.recvSeq = pos;
        } else {
            throw new ProtocolException2(ErrorMessages.decode(""));
        }
        // Copying only appLen bytes after the 6-byte prefix drops the padding.
        int appLen = (decData[4] & 255) << 8 | decData[5] & 255;
        if (appLen > decData.length - 6) {
            throw new ProtocolException2(ErrorMessages.decode(""));
        }
        byte[] appData = new byte[appLen];
        System.arraycopy(decData, 6, appData, 0, appData.length);
        return appData;
    }

    public String encryptToString(byte[] input) throws IOException, ProtocolException2 {
        byte[] encrypted = this.encrypt(input);
        return new String(Base64Util.encode(encrypted));
    }

    /**
     * The result is data followed directly by the RSA block made from challenge under the key
     * parsed from signKey, with no length marker between them.
     */
    public byte[] signAndAppend(byte[] data, byte[] challenge, byte[] signKey) throws IOException, ProtocolException2 {
        KeyBundle2 keyBundle2 = new KeyBundle2(signKey);
        KeyMaterial keyMaterial = keyBundle2.getKey();
        RsaEngine rsaEngine = new RsaEngine();
        byte[] sig = rsaEngine.publicEncrypt(keyMaterial, challenge);
        byte[] combined = new byte[data.length + sig.length];
        System.arraycopy(data, 0, combined, 0, data.length);
        System.arraycopy(sig, 0, combined, data.length, sig.length);
        return combined;
    }

    public byte[] decryptBase64(String encryptedBase64) throws IOException, ProtocolException2 {
        return this.decrypt(Base64Util.decode(encryptedBase64));
    }

    // The client hello of the last parsed record
    public byte[] receive() {
        return clientHello;
    }

    /**
     * Copies the given hello so later changes to the caller's array do not reach the channel;
     * parsing a type 10 record replaces it.
     */
    public SecureChannel2(byte[] clientHello) {
        this.clientHello = new byte[clientHello.length];
        System.arraycopy(clientHello, 0, this.clientHello, 0, clientHello.length);
    }

    public SecureChannel2() {
    }
}
