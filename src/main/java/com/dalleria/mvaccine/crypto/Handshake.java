/*
 * Parses and builds DER handshake messages through Asn1Codec and keeps the negotiated parameters
 * in public fields that its methods share. On receipt, handshake reads an outer SEQUENCE, and
 * parseKeyInfo picks a cipher mode from an OID: 4 or 15 directly, or 13 for a nested form read by
 * parseHeader, parseVersion and parsePeerKey. processResponse then decrypts the following OCTET
 * STRING with PaddedCipher, using sessionKey and keyLength, plus peerKey and altMode in mode 13.
 * On sending, buildResponse joins buildHeader, which declares mode 15 with a fresh 8-byte key, to
 * a SecureMessage encrypted by wrapEncrypted. processResponse relies on parseKeyInfo having filled
 * the fields first.
 */
package com.dalleria.mvaccine.crypto;

/**
 * Client-side handshake and session key negotiation.
 */
public class Handshake {

    public Asn1Codec asn1 = new Asn1Codec();
    /**
     * Defaults to 15, matching what buildHeader declares; parseKeyInfo overwrites it.
     */
    public int cipherMode = 15;
    public byte[] sessionKey;
    public byte[] peerKey;
    /**
     * Used by buildKeyInfo as given and replaced by the INTEGER that parseKey reads.
     */
    public int keyLength = 1024;
    public int protocolVersion;
    public int altMode;

    /**
     * Like every parse method here, returns the bytes consumed from offset, so callers advance
     * their cursor by the result.
     */
    public int parseKeyInfo(byte[] data, int offset) throws ProtocolException2 {
        int cur = offset;
        DerElement seq = asn1.decodeSequence(data, cur);
        cur += seq.consumed;

        DerElement top = asn1.decodeOid(data, cur);
        byte[] oid = top.content;
        cur += top.consumed;

        if (asn1.compareRange(oid, 0, DerOids.OID_SCHEME_NESTED, 2, oid.length) == 0) {
            // The nested form sets protocolVersion, sessionKey, keyLength, altMode and peerKey
            // through parseHeader.
            cipherMode = 13;
            int consumed = parseHeader(data, cur);
            cur += consumed;
        } else if (asn1.compareRange(oid, 0, DerOids.OID_MODE_4, 2, oid.length) == 0) {
            cipherMode = 4;
            int consumed = parseKey(data, cur);
            cur += consumed;
        } else if (asn1.compareRange(oid, 0, DerOids.OID_MODE_15, 2, oid.length) == 0) {
            cipherMode = 15;
            int consumed = parseKey(data, cur);
            cur += consumed;
        } else {
            // An unknown OID throws and leaves cipherMode at its previous value.
            throw new ProtocolException2(KeyMaterial.decode(""));
        }

        return cur - offset;
    }

    public int parseKey(byte[] data, int offset) throws ProtocolException2 {
        int cur = offset;
        DerElement seq = asn1.decodeSequence(data, cur);
        cur += seq.consumed;

        DerElement ko = asn1.decodeOctetString(data, cur);
        // The peer-supplied key replaces any key built earlier by buildKeyInfo.
        this.sessionKey = ko.content;
        cur += ko.consumed;

        DerElement ki = asn1.decodeInteger(data, cur);
        this.keyLength = ki.intValue;
        cur += ki.consumed;

        return cur - offset;
    }

    public int parseVersion(byte[] data, int offset) throws ProtocolException2 {
        int cur = offset;
        DerElement seq = asn1.decodeSequence(data, cur);
        cur += seq.consumed;

        DerElement v = asn1.decodeOid(data, cur);
        byte[] oid = v.content;
        cur += v.consumed;

        // Only one OID is accepted here, and protocolVersion is never set to anything but 12.
        if (asn1.compareRange(oid, 0, DerOids.OID_KEY_PARAMS, 2, oid.length) == 0) {
            protocolVersion = 12;
            int consumed = parseKey(data, cur);
            cur += consumed;
        } else {
            throw new ProtocolException2(KeyMaterial.decode(""));
        }

        return cur - offset;
    }

    public int parsePeerKey(byte[] data, int offset) throws ProtocolException2 {
        int cur = offset;
        DerElement seq = asn1.decodeSequence(data, cur);
        cur += seq.consumed;

        DerElement algo = asn1.decodeOid(data, cur);
        byte[] oid = algo.content;
        cur += algo.consumed;

        if (asn1.compareRange(oid, 0, DerOids.OID_MODE_4, 2, oid.length) == 0) {
            altMode = 4;
        } else if (asn1.compareRange(oid, 0, DerOids.OID_MODE_15, 2, oid.length) == 0) {
            altMode = 15;
        } else {
            throw new ProtocolException2(KeyMaterial.decode(""));
        }

        // Stored for mode 13, where processResponse builds PaddedCipher from it.
        DerElement pk = asn1.decodeOctetString(data, cur);
        this.peerKey = pk.content;
        cur += pk.consumed;

        return cur - offset;
    }

    public byte[] buildKeyInfo() throws ProtocolException2 {
        Checker r = new Checker();
        // A fresh 8-byte key from Checker replaces any sessionKey parsed earlier.
        sessionKey = r.randomBytes(8);

        // Produces SEQUENCE { OCTET STRING key, INTEGER keyLength }, the same shape parseKey
        // reads.
        byte[] keyInfo = asn1.encodeOctetString(sessionKey);
        byte[] keyLen  = asn1.encodeInteger(keyLength);

        byte[] content = new byte[keyInfo.length + keyLen.length];
        System.arraycopy(keyInfo, 0, content, 0, keyInfo.length);
        System.arraycopy(keyLen,  0, content, keyInfo.length, keyLen.length);

        return asn1.encodeSequence(content);
    }

    public byte[] buildResponse(byte[] data, byte[] sig, byte[] key) throws ProtocolException2 {
        // Must run before wrapEncrypted, because buildHeader sets the sessionKey that the
        // encryption uses.
        byte[] keyInfo = buildHeader();

        SecureMessage serverInfo = new SecureMessage();
        byte[] sessionMsg = serverInfo.buildMessage(data, key);

        byte[] content = wrapEncrypted(sessionMsg, sig);

        byte[] packet = new byte[keyInfo.length + content.length];
        System.arraycopy(keyInfo, 0, packet, 0, keyInfo.length);
        System.arraycopy(content, 0, packet, keyInfo.length, content.length);

        // The result is SEQUENCE { header SEQUENCE, OCTET STRING ciphertext }, the layout
        // handshake parses.
        return asn1.encodeSequence(packet);
    }

    public SecureMessage handshake(byte[] data, byte[] sig) throws ProtocolException2 {
        int off = 0;
        DerElement seq = asn1.decodeSequence(data, off);
        off += seq.consumed;

        int keyLen  = parseKeyInfo(data, off);
        off += keyLen;

        // A null decryption is traced and returned as null rather than thrown.
        byte[] result = processResponse(data, off, sig);

        if (result == null) {
            TraceLog.log(KeyMaterial.decode(""), KeyMaterial.decode(""));
            return null;
        }

        return new SecureMessage(result);
    }

    public byte[] buildHeader() throws ProtocolException2 {
        byte[] oid = DerOids.OID_MODE_15;

        byte[] keyInfo = buildKeyInfo();

        byte[] buf = new byte[oid.length + keyInfo.length];
        System.arraycopy(oid, 0, buf, 0, oid.length);
        System.arraycopy(keyInfo, 0, buf, oid.length, keyInfo.length);

        return asn1.encodeSequence(buf);
    }

    public byte[] processResponse(byte[] data, int offset, byte[] sig) throws ProtocolException2 {
        DerElement ko  = asn1.decodeOctetString(data, offset);
        byte[] encData = ko.content;
        int consumed   = ko.consumed;

        // Any mode other than 4, 13 or 15 throws.
        switch (cipherMode) {
        default:
            throw new ProtocolException2(KeyMaterial.decode(""));
        case 4:
        case 15:
            TraceLog.log(KeyMaterial.decode(""), KeyMaterial.decode(""));
            PaddedCipher enc2 = new PaddedCipher();
            enc2.setMode(cipherMode);
            return enc2.decryptPadded(encData, sig, sessionKey, keyLength);
        case 13:
            TraceLog.log(KeyMaterial.decode(""), KeyMaterial.decode(""));
            PaddedCipher enc16 = new PaddedCipher(peerKey);
            enc16.setMode(altMode);
            // Mode 13 configures the cipher with altMode from parsePeerKey, not with cipherMode.
            return enc16.decryptWithExpandedKey(encData, sig, sessionKey, keyLength);
        }
    }

    public byte[] wrapEncrypted(byte[] data, byte[] sig) throws ProtocolException2 {
        PaddedCipher enc = new PaddedCipher();
        byte[] encrypted = enc.encryptAndWipe(data, sig, sessionKey, keyLength);
        return asn1.encodeOctetString(encrypted);
    }

    public int getCipherMode() {
        return cipherMode;
    }

    /**
     * Reads SEQUENCE { version block, peer-key block } and returns the total bytes consumed.
     */
    public int parseHeader(byte[] data, int offset) throws ProtocolException2 {
        int cur = offset;
        DerElement seq = asn1.decodeSequence(data, cur);
        cur += seq.consumed;

        int verLen  = parseVersion(data, cur);
        cur += verLen;

        int peerLen = parsePeerKey(data, cur);
        cur += peerLen;

        return cur - offset;
    }

    /**
     * Only processResponse reads this; buildHeader still declares mode 15.
     */
    public void setCipherMode(int m) {
        cipherMode = m;
    }
}
