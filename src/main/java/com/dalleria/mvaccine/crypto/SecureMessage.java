/*
 * Builds and reads a DER sequence holding a version integer, a header block, the content as an
 * octet string and optionally a signature block. buildMessage concatenates the encoded parts and
 * wraps them in one sequence through the codec. parse walks the same order with the codec's decode
 * calls and keeps the header, the content and the last 20 bytes for the getters, which return the
 * stored arrays themselves.
 */
package com.dalleria.mvaccine.crypto;

public final class SecureMessage {

    public Asn1Codec codec = new Asn1Codec();

    private byte[] header;
    private byte[] trailer;
    private byte[] serverBlock;
    private int version;

    /**
     * Encodes integer 0, the fixed CONTENT_HEADER bytes and content as an octet string; when
     * existingSign is given, SIGNATURE_HEADER and existingSign follow unchanged. The joined bytes
     * become the body of the returned outer sequence.
     */
    public byte[] buildMessage(byte[] content, byte[] existingSign) {
        int cTrailerLen;
        byte[] cVersion = this.codec.encodeInteger(0);
        byte[] trailer = DerOids.CONTENT_HEADER;
        byte[] version = this.codec.encodeOctetString(content);
        byte[] signentityKey;
        byte[] signentityKey2 = null;
        if (existingSign != null) {
            signentityKey = DerOids.SIGNATURE_HEADER;
            cTrailerLen = signentityKey.length + existingSign.length;
        } else {
            signentityKey = signentityKey2;
            cTrailerLen = 0;
        }
        signentityKey2 = new byte[cVersion.length + trailer.length + version.length + cTrailerLen];
        System.arraycopy(cVersion, 0, signentityKey2, 0, cVersion.length);
        int offest = cVersion.length + 0;
        System.arraycopy(trailer, 0, signentityKey2, offest, trailer.length);
        System.arraycopy(version, 0, signentityKey2, offest + trailer.length, version.length);
        offest = offest + trailer.length + version.length;
        if (cTrailerLen != 0) {
            System.arraycopy(signentityKey, 0, signentityKey2, offest, signentityKey.length);
            System.arraycopy(existingSign, 0, signentityKey2, offest + signentityKey.length, existingSign.length);
            offest = existingSign.length;
        }
        return this.codec.encodeSequence(signentityKey2);
    }

    /**
     * consumed serves as the size of an element's tag and length, so adding only it to the outer
     * sequence's offset steps inside that sequence.
     */
    public void parse(byte[] result) throws ProtocolException2 {
        int rIndex = 0;
        DerElement derElement = this.codec.decodeSequence(result, rIndex);
        int length1 = rIndex + derElement.consumed;
        derElement = this.codec.decodeInteger(result, length1);
        this.version = derElement.intValue;
        length1 += derElement.consumed;
        derElement = this.codec.decodeSequence(result, length1);
        // consumed plus length skips the whole inner sequence, which is kept with its tag and
        // length as the header.
        int cHLen = derElement.consumed + derElement.length;
        this.header = new byte[cHLen];
        System.arraycopy(result, length1, this.header, 0, this.header.length);
        length1 += cHLen;
        derElement = this.codec.decodeOctetString(result, length1);
        this.serverBlock = derElement.content;
        cHLen = derElement.consumed;
        // the last 20 bytes of the message
        this.trailer = new byte[20];
        System.arraycopy(result, result.length - 20, this.trailer, 0, 20);
    }

    public byte[] getHeader() {
        return this.header;
    }

    public SecureMessage(byte[] result) throws ProtocolException2 {
        this.parse(result);
    }

    public SecureMessage(byte[] content, byte[] existingSign) throws ProtocolException2 {
        this.buildMessage(content, existingSign);
    }

    public byte[] getTrailer() {
        return this.trailer;
    }

    public SecureMessage() {
    }

    public byte[] getServerBlock() {
        return this.serverBlock;
    }

    public int getVersion() {
        return this.version;
    }
}
