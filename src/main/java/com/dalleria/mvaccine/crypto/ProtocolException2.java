package com.dalleria.mvaccine.crypto;

// A malformed or refused protocol message. Also hosts hidden strings, whose decoders return their argument unchanged.
public class ProtocolException2 extends Exception {
    public ProtocolException2(String message) {
        super(message);
    }

    public static String decode(String value) {
        return value;
    }

    public static String decodeString(String value) {
        return value;
    }
}
