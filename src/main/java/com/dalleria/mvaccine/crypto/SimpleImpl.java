package com.dalleria.mvaccine.crypto;

// Checks a signed block: the data followed by an RSA signature as long as the key's modulus; the key is
// given Base64-encoded. Returns the data when the native verifier accepts the signature.
public class SimpleImpl {
    public byte[] rsaVerify(byte[] signedBlock, String encodedKey) throws ProtocolException2 {
        byte[] keyBlob = Base64Codec.decode(encodedKey);
        KeyBundle key = new KeyBundle(keyBlob);
        int sigLength = key.getKeyMaterial().wordLength * 4;
        if (signedBlock.length <= sigLength) {
            throw new ProtocolException2(KeyMaterial.decode(""));
        }
        byte[] data = new byte[signedBlock.length - sigLength];
        byte[] signature = new byte[sigLength];
        System.arraycopy(signedBlock, 0, data, 0, data.length);
        System.arraycopy(signedBlock, data.length, signature, 0, sigLength);
        try {
            if (RsaEngine.nativeVerify(data, signature, keyBlob) != 0) {
                throw new ProtocolException2(KeyMaterial.decode(""));
            }
        } catch (ProtocolException2 e) {
            throw e;
        } catch (Exception e) {
            throw new ProtocolException2(e.toString());
        }
        return data;
    }
}
