/*
 * Assembles length-prefixed frames in this order: a one-byte length and the payload, a one-byte
 * length and the trailer, then either a length-prefixed suffix passed through xor or a single zero
 * byte. The overloads that take a raw record or a KeyBundle serialize it with KeyBundle.toBytes.
 * They take the trailer from a SecureMessage or from the given bytes.
 */
package com.dalleria.mvaccine.crypto;

/**
 * Builds and serializes length-prefixed session packets.
 */
public final class PacketBuilder {

    public byte[] xor(byte[] data) {
        // XOR with a repeating key
        byte[] key = {};
        int keyLen = key.length;
        byte[] buf = new byte[data.length];
        int ki = 0;

        for (int i = 0; i < data.length; i++) {
            if (ki >= keyLen) ki = 0;
            buf[i] = (byte)(data[i] ^ key[ki++]);
        }
        return buf;
    }

    public byte[] frame(byte[] payload, byte[] trailer, String suffix)
        throws ProtocolException2 {

        // For example, a 10-byte payload and a 4-byte trailer with a null suffix give 1+10+1+4+1 =
        // 17 bytes; a 5-character suffix makes it 22.
        int totalLen = 1 + payload.length + 1 + trailer.length
            + (suffix == null ? 1 : 1 + suffix.length());

        byte[] out = new byte[totalLen];
        int pos = 0;

        // byte 0: payload length
        out[pos++] = (byte)(payload.length & 0xFF);

        // payload
        System.arraycopy(payload, 0, out, pos, payload.length);
        pos += payload.length;

        // trailer length + trailer
        out[pos++] = (byte)(trailer.length);
        System.arraycopy(trailer, 0, out, pos, trailer.length);
        pos += trailer.length;

        if (suffix != null) {
            byte[] enc = xor(suffix.getBytes());
            out[pos++] = (byte)(enc.length & 0xFF);
            System.arraycopy(enc, 0, out, pos, enc.length);
        } else {
            // A zero length byte marks the absence of a suffix.
            out[pos] = 0;
        }

        return out;
    }

    public byte[] frame(byte[] payload, SecureMessage msg) throws ProtocolException2 {
        // Passes null metadata, so the frame ends with the zero byte.
        return frame(payload, msg, null);
    }

    public byte[] frame(byte[] rawRecord, SecureMessage msg, String meta) throws ProtocolException2 {
        KeyBundle bundle = new KeyBundle(rawRecord);
        byte[] bundleBytes = bundle.toBytes();
        byte[] trailer = msg.getTrailer();
        return frame(bundleBytes, trailer, meta);
    }

    public byte[] frame(KeyBundle bundle, byte[] rawRecord, String meta) throws ProtocolException2 {
        byte[] bundleBytes = bundle.toBytes();
        return frame(bundleBytes, rawRecord, meta);
    }
}
