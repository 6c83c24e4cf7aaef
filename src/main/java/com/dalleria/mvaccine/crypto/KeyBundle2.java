package com.dalleria.mvaccine.crypto;

// A public key sent in a hello: DER SEQUENCE of modulus and exponent (OCTET STRINGs).
public class KeyBundle2 {
    private final KeyMaterial key;

    public KeyBundle2(byte[] encoded) throws ProtocolException2 {
        Asn1Codec codec = new Asn1Codec();
        DerElement sequence = codec.decodeSequence(encoded, 0);
        DerElement modulus = codec.decodeOctetString(encoded, sequence.consumed);
        DerElement exponent = codec.decodeOctetString(encoded, sequence.consumed + modulus.consumed);
        key = new KeyMaterial(modulus.content, exponent.content);
    }

    public KeyMaterial getKey() {
        return key;
    }
}
