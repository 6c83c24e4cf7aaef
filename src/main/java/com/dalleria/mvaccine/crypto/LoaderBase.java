package com.dalleria.mvaccine.crypto;

import android.content.Context;

// Base of the secure file loader: it holds the two keys that the server hands out and the hooks that build
// and read the protocol frames (connect, handshake, key request). Each frame is a DER SEQUENCE.
public abstract class LoaderBase {
    protected final String name;
    protected final Context context;
    protected byte[] primaryKey;
    protected byte[] secondaryKey;
    protected byte[] sessionNonce;
    protected final Asn1Codec codec = new Asn1Codec();

    protected LoaderBase(String name, Context context) {
        this.name = name;
        this.context = context;
    }

    protected LoaderBase(Context context) {
        this(context == null ? "" : context.getPackageName(), context);
    }

    protected byte[] createConnectRequest() {
        return codec.encodeSequence(codec.encodeOctetString(name.getBytes()));
    }

    // The server's status code, the INTEGER of its answer
    protected int parseConnectResponse(byte[] frame) throws ProtocolException2 {
        DerElement sequence = codec.decodeSequence(frame, 0);
        return codec.decodeInteger(frame, sequence.consumed).intValue;
    }

    protected byte[] createHandshakeRequest() {
        sessionNonce = new byte[16];
        new java.security.SecureRandom().nextBytes(sessionNonce);
        return codec.encodeSequence(codec.encodeOctetString(sessionNonce));
    }

    // The server's handshake data, the OCTET STRING of its answer
    protected byte[] parseHandshakeResponse(byte[] frame) throws ProtocolException2 {
        DerElement sequence = codec.decodeSequence(frame, 0);
        return codec.decodeOctetString(frame, sequence.consumed).content;
    }

    protected byte[] createHandshakeAck() {
        return codec.encodeSequence(codec.encodeInteger(0));
    }

    // Keeps the server's handshake data as the primary key
    protected void handleServerData(byte[] frame) {
        primaryKey = frame;
    }

    protected byte[] createKeyRequest() {
        return codec.encodeSequence(codec.encodeOctetString(primaryKey == null ? new byte[0] : primaryKey));
    }

    // Reads the secondary key and returns the status code in front of it
    protected int parseKeyResponse(byte[] frame) throws ProtocolException2 {
        DerElement sequence = codec.decodeSequence(frame, 0);
        DerElement status = codec.decodeInteger(frame, sequence.consumed);
        secondaryKey = codec.decodeOctetString(frame, sequence.consumed + status.consumed).content;
        return status.intValue;
    }
}
