package com.dalleria.mvaccine.crypto;

// Signs data with a device key (HMAC-SHA1); signedData holds the data followed by its MAC.
public class Signer {
    public SignedData signedData;

    public void sign(byte[] data, byte[] key) throws ProtocolException2 {
        if (key == null || key.length == 0) {
            throw new ProtocolException2(KeyMaterial.decode(""));
        }
        HmacSha1 mac = new HmacSha1(key);
        mac.update(data);
        signedData = new SignedData(data, mac.doFinal());
    }

    public static class SignedData {
        final byte[] data;
        final byte[] mac;

        SignedData(byte[] data, byte[] mac) {
            this.data = data;
            this.mac = mac;
        }

        public byte[] toBytes() {
            byte[] out = new byte[data.length + mac.length];
            System.arraycopy(data, 0, out, 0, data.length);
            System.arraycopy(mac, 0, out, data.length, mac.length);
            return out;
        }
    }
}
