package com.dalleria.mvaccine.crypto;

import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;

// Byte helpers of the crypto package: Base64 text, big-endian ints, digits and key files.
public final class Base64Codec {
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }

    public static byte[] intToBytes(int value) {
        return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static char toDigit(int value, int radix) {
        return Character.forDigit(value, radix);
    }

    public static void writeFile(String path, byte[] data, boolean append) throws IOException {
        FileOutputStream out = new FileOutputStream(path, append);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
