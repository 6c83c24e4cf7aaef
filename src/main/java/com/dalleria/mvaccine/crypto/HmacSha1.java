package com.dalleria.mvaccine.crypto;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

// HMAC-SHA1 over the data given to update().
public class HmacSha1 {
    private final Mac mac;

    public HmacSha1(byte[] key) {
        try {
            mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public void update(byte[] data) {
        mac.update(data);
    }

    public byte[] doFinal() {
        return mac.doFinal();
    }
}
