package com.dalleria.mvaccine.crypto;

// AES in CBC mode without padding, with the protocol's exception.
public class CbcCipher {
    public byte[] encrypt(byte[] data, byte[] iv, byte[] key) throws ProtocolException2 {
        try {
            return new AESCipher().encrypt(data, iv, key);
        } catch (Exception e) {
            throw new ProtocolException2(e.toString());
        }
    }

    public byte[] decrypt(byte[] data, byte[] iv, byte[] key) throws ProtocolException2 {
        try {
            return new AESCipher().decrypt(data, iv, key);
        } catch (Exception e) {
            throw new ProtocolException2(e.toString());
        }
    }
}
