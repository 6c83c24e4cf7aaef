/*
 * Parses a DER-encoded sequence of integers into eight big-number word arrays, each with a word
 * count. parse checks that the outer sequence length matches the input, skips the first integer,
 * then calls decodeValue once per field in a fixed order. Each call leaves its results in the
 * shared wordCount and byteLength fields, so parse must copy them before the next call overwrites
 * them.
 */
package com.dalleria.mvaccine.crypto;

import com.solrelia.smartmedic.core.AutoConnections;

public final class KeyParameters {
    /**
     * Same limit as the literal 64 checked in decodeValue, but that check does not read this
     * constant, so changing it alone has no effect there.
     */
    public static final int MAX_BLOCKS = 64;
    public int[] valueA = new int[65];
    public int lenA;
    public int[] valueB = new int[33];
    public int lenE;
    public int[] valueC = new int[65];
    public int lenC;
    public int[] valueD = new int[33];
    public int lenD;
    public int[] valueE = new int[33];
    public int lenM;
    public int[] valueF = new int[33];
    public int lenH;
    public int[] valueG = new int[33];
    public int lenG;
    public int[] valueH = new int[33];
    public int lenF;

    /**
     * Scratch results of the latest decodeValue call: the bytes to advance past the integer, and
     * its magnitude in 32-bit words.
     */
    int byteLength;
    int wordCount;

    public void parse(byte[] ints) throws ProtocolException2 {
        Asn1Codec asn1codec = new Asn1Codec();
        if (ints == null)
            throw new ProtocolException2(KeyMaterial.decode(""));
        DerElement rawData0 = asn1codec.decodeSequence(ints, 0);
        int offset = rawData0.consumed + 0;
        // The sequence header plus its declared content must span exactly the whole input, so
        // trailing or missing bytes are rejected.
        if (rawData0.length + offset != ints.length)
            throw new ProtocolException2(AutoConnections.decode(""));
        // The first integer is only skipped and its value is never stored.
        DerElement rawData1 = asn1codec.decodeInteger(ints, offset);
        offset += rawData1.consumed;
        this.valueA = decodeValue(ints, offset);
        this.lenH = this.wordCount;
        offset += this.byteLength;
        this.valueB = decodeValue(ints, offset);
        this.lenE = this.wordCount;
        offset += this.byteLength;
        this.valueC = decodeValue(ints, offset);
        this.lenC = this.wordCount;
        offset += this.byteLength;
        this.valueD = decodeValue(ints, offset);
        this.lenD = this.wordCount;
        offset += this.byteLength;
        this.valueE = decodeValue(ints, offset);
        this.lenM = this.wordCount;
        offset += this.byteLength;
        this.valueF = decodeValue(ints, offset);
        this.lenA = this.wordCount;
        offset += this.byteLength;
        this.valueG = decodeValue(ints, offset);
        this.lenG = this.wordCount;
        // The eighth value is read at the advanced position without updating offset, since nothing
        // follows it.
        this.valueH = decodeValue(ints, offset + this.byteLength);
        this.lenF = this.wordCount;
        int lastLength = this.byteLength;
    }

    public int[] decodeValue(byte[] ints, int offset) throws ProtocolException2 {
        Asn1Codec asn1codec = new Asn1Codec();
        DerElement rawData = asn1codec.decodeInteger(ints, offset);
        int end = rawData.consumed + offset;
        int start = 0;
        // skip leading zero bytes of the integer
        while (rawData.content[start] == 0)
            start++;
        // Rounds the remaining bytes up to whole words. For example, a 129-byte integer with one
        // leading zero gives start 1 and (129 - 1 + 3) / 4 = 32 words.
        this.wordCount = (rawData.length - start + 3) / 4;
        if (this.wordCount > 64)
            throw new ProtocolException2(KeyMaterial.decode("") + this.wordCount);
        // Because end was computed as consumed + offset, this equals rawData.consumed, which parse
        // adds to its offset.
        this.byteLength = end - offset;
        return RsaEngine.bytesToIntsOffset(rawData.content, start);
    }

    public KeyParameters(byte[] encoded) throws ProtocolException2 {
        parse(encoded);
    }

    public KeyParameters() {
    }
}
