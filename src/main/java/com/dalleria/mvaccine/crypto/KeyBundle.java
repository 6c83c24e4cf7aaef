package com.dalleria.mvaccine.crypto;

// A key record: DER SEQUENCE of label (IA5String), hash name (IA5String), modulus and exponent (OCTET STRINGs).
public class KeyBundle {
    public DerElement label;
    public String hashName;
    private final byte[] encoded;
    private final byte[] modulus;
    private final byte[] exponent;

    public KeyBundle(byte[] encoded) throws ProtocolException2 {
        Asn1Codec codec = new Asn1Codec();
        this.encoded = encoded;
        DerElement sequence = codec.decodeSequence(encoded, 0);
        int offset = sequence.consumed;
        label = codec.decodeIa5String(encoded, offset);
        offset += label.consumed;
        DerElement hash = codec.decodeIa5String(encoded, offset);
        hashName = new String(hash.content);
        offset += hash.consumed;
        DerElement mod = codec.decodeOctetString(encoded, offset);
        modulus = mod.content;
        offset += mod.consumed;
        exponent = codec.decodeOctetString(encoded, offset).content;
    }

    public byte[] toBytes() {
        return encoded.clone();
    }

    // The public key alone, as the native verifier takes it: modulus then exponent
    public byte[] encodedKey() {
        byte[] key = new byte[modulus.length + exponent.length];
        System.arraycopy(modulus, 0, key, 0, modulus.length);
        System.arraycopy(exponent, 0, key, modulus.length, exponent.length);
        return key;
    }

    public KeyMaterial getKeyMaterial() {
        return new KeyMaterial(modulus, exponent);
    }

    // Folder name of the key: the hex of the first bytes of its modulus
    public String getDirectoryName() {
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < Math.min(8, modulus.length); i++) {
            name.append(String.format("%02x", modulus[i] & 0xff));
        }
        return name.toString();
    }
}
