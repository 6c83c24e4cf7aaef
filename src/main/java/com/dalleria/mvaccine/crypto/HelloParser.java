package com.dalleria.mvaccine.crypto;

// Checks that a client hello is one well-formed key record (KeyBundle2).
public class HelloParser {
    private final byte[] hello;

    public HelloParser(byte[] hello) {
        this.hello = hello;
    }

    public void parse() throws ProtocolException2 {
        DerElement sequence = new Asn1Codec().decodeSequence(hello, 0);
        if (sequence.consumed + sequence.length != hello.length) {
            throw new ProtocolException2(KeyMaterial.decode(""));
        }
        new KeyBundle2(hello);
    }
}
