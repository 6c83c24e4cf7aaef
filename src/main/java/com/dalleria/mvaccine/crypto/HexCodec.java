/*
 * Converts between byte arrays and hex text. encode walks the input in 16-byte rows and emits two
 * digits per byte through Base64Codec.toDigit, with flags choosing the case and whether a
 * separator goes between bytes. The public wrappers fix those flags. decodeHex turns ASCII hex
 * pairs back into bytes.
 */
package com.dalleria.mvaccine.crypto;

public final class HexCodec {

    // upper != 0 selects uppercase digits; formatted == 1 inserts a separator between bytes
    public static String encode(byte[] data, int upper, int formatted) {
        int total = data.length;
        // The loop runs rows + 1 times. For 20 bytes, rows = 1 and the second pass has limit 4.
        // For 32 bytes, the third pass has limit 0 and adds nothing.
        int rows = total / 16;

        StringBuffer full = new StringBuffer(256);
        int r = 0;
        while (r <= rows) {
            StringBuffer line = new StringBuffer(83);
            int base = r * 16;
            int limit = 16;
            if (total - base < 16) limit = total - base;

            int col = 0;
            while (col < limit) {
                int idx = base + col;
                char hi = Base64Codec.toDigit((data[idx] >> 4) & 0xF, 16);
                char lo = Base64Codec.toDigit(data[idx] & 0xF, 16);
                if (upper == 0) {
                    line.append(Character.toLowerCase(hi));
                    line.append(Character.toLowerCase(lo));
                } else {
                    line.append(Character.toUpperCase(hi));
                    line.append(Character.toUpperCase(lo));
                }
                // The separator follows every byte except the last column of the final pass.
                if (formatted == 1 && (r != rows || col != limit - 1)) {
                    line.append(ProtocolException2.decode(""));
                }
                col++;
            }
            full.append(line.toString());
            r++;
        }
        return full.toString();
    }

    public static String encode(byte[] data) {
        return encode(data, 0, 1);
    }

    public static byte[] decodeHex(byte[] hex) {
        // Odd lengths return null. Each character maps by range: 'a' and above as a–f, 'A' and
        // above as A–F, everything else as 0–9. For example, "3F" gives (3 << 4) + 15 = 0x3F; the
        // shift binds after the arithmetic.
        if (hex.length % 2 == 1) return null;

        byte[] result = new byte[hex.length / 2];
        int i = 0;
        while (i < hex.length) {
            int hi, lo;
            if (hex[i] >= 97) {
                hi = hex[i] - 97 + 10 << 4;
            } else if (hex[i] >= 65) {
                hi = hex[i] - 65 + 10 << 4;
            } else {
                hi = hex[i] - 48 << 4;
            }
            if (hex[i + 1] >= 97) {
                lo = hex[i + 1] - 97 + 10;
            } else if (hex[i + 1] >= 65) {
                lo = hex[i + 1] - 65 + 10;
            } else {
                lo = hex[i + 1] - 48;
            }
            result[i / 2] = (byte)(hi + lo);
            i += 2;
        }
        return result;
    }

    public static String encodeUpperSpaced(byte[] data) {
        return encode(data, 1, 1);
    }

    public static String encodeUpper(byte[] data) {
        return encode(data, 1, 0);
    }

    public static String encodeLower(byte[] data) {
        return encode(data, 0, 0);
    }

    public static byte[] decode(String hex) {
        // getBytes uses the platform default charset, which matches for ASCII hex text.
        return decodeHex(hex.getBytes());
    }
}
