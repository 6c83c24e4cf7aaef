package com.dalleria.mvaccine.crypto;

public final class Asn1Codec {
    public static final byte TAG_BOOLEAN = 1;
    public static final byte TAG_INTEGER = 2;
    public static final byte TAG_BIT_STRING = 3;
    public static final byte TAG_OCTET_STRING = 4;
    public static final byte TAG_NULL = 5;
    public static final byte TAG_OID = 6;
    public static final byte TAG_UTF8_STRING = 12;
    public static final byte TAG_PRINTABLE_STRING = 19;
    public static final byte TAG_IA5_STRING = 22;
    public static final byte TAG_UTC_TIME = 23;
    public static final byte TAG_GENERALIZED_TIME = 24;
    public static final byte TAG_SEQUENCE = 48;
    public static final byte TAG_SET = 49;
    public static final byte TAG_CONTEXT_0 = -96;

    public DerElement decodeBitString(byte[] encoded, int offset) throws ProtocolException2 {
        int i = offset;
        int i2 = i + 1;
        if (encoded[i] != 3) {
            throw new ProtocolException2(ModularBigInteger.decodeString(""));
        }
        DerElement parsed = decodeLength(encoded, i2);
        int i3 = i2 + parsed.consumed;
        parsed.unusedBits = encoded[i3];
        i3++;
        parsed.length--;
        parsed.content = new byte[parsed.length];
        System.arraycopy(encoded, i3, parsed.content, 0, parsed.length);
        parsed.consumed = (i3 + parsed.length) - i;
        return parsed;
    }

    public DerElement decodeOctetString(byte[] encoded, int offset) throws ProtocolException2 {
        int i = offset;
        int i2 = i + 1;
        if (encoded[i] != 4) {
            throw new ProtocolException2(KeyMaterial.decodeString(""));
        }
        DerElement decodeLength = decodeLength(encoded, i2);
        i2 += decodeLength.consumed;
        decodeLength.content = new byte[decodeLength.length];
        System.arraycopy(encoded, i2, decodeLength.content, 0, decodeLength.length);
        decodeLength.consumed = (i2 + decodeLength.length) - i;
        return decodeLength;
    }

    public byte[] encodeTagged(byte tag, byte[] content) {
        return encodeTagged(tag, content, content.length);
    }

    public int compareRange(byte[] left, int leftOffset, byte[] right, int rightOffset, int length) {
        for (int i = 0; i < length; i++) {
            if (left[leftOffset + i] != right[rightOffset + i]) {
                return i + 1;
            }
        }
        return 0;
    }

    public byte[] encodeSet(byte[] content) {
        return encodeTagged((byte) 49, content);
    }

    public byte[] encodeSequence(byte[] content) {
        return encodeTagged((byte) 48, content);
    }

    public DerElement decodeSet(byte[] encoded, int offset) throws ProtocolException2 {
        if (encoded[offset] != 49) {
            throw new ProtocolException2(KeyMaterial.decodeString(""));
        }
        DerElement decodeLength = decodeLength(encoded, offset + 1);
        decodeLength.consumed++;
        return decodeLength;
    }

    public int toUnsigned(byte value) {
        return value & 255;
    }

    public byte[] encodeInteger(int value) {
        byte[] intBytes = Base64Codec.intToBytes(value);
        if (value == 0) {
            return new byte[0];
        }
        int index = 0;
        while (index < 4 && intBytes[index] == 0) {
            index++;
        }
        byte[] bArr = new byte[6 - index];
        bArr[0] = 2;
        bArr[1] = (byte) (4 - index);
        System.arraycopy(intBytes, index, bArr, 2, 4 - index);
        return bArr;
    }

    public DerElement decodeSequence(byte[] encoded, int offset) throws ProtocolException2 {
        if (encoded[offset] != 48) {
            throw new ProtocolException2(ModularBigInteger.decodeString(""));
        }
        DerElement decodeLength = decodeLength(encoded, offset + 1);
        decodeLength.consumed++;
        return decodeLength;
    }

    public DerElement decodeContext(byte[] encoded, int offset) throws ProtocolException2 {
        int byteValue = encoded[offset] & 0xff;
        offset++;
        if ((byteValue >>> 6) != 2) {
            throw new ProtocolException2(ModularBigInteger.decodeString(""));
        }
        if ((byteValue >>> 5) == 8) {
            byteValue -= 128;
        } else {
            byteValue -= 160;
        }
        DerElement decodeLength = decodeLength(encoded, offset);
        decodeLength.consumed++;
        decodeLength.contextTag = byteValue;
        return decodeLength;
    }

    public DerElement fromInt(int value) {
        DerElement derElement = new DerElement();
        if (value < 128 || value >= 256) {
            if (value >= 256) {
                derElement.length = 3;
                derElement.content = new byte[3];
                derElement.content[0] = (byte) -126;
                derElement.content[1] = (byte) (value / 256);
                derElement.content[2] = (byte) (value % 256);
            } else {
                derElement.length = 1;
                derElement.content = new byte[1];
                derElement.content[0] = (byte) (value % 256);
            }
        } else {
            derElement.length = 2;
            derElement.content = new byte[2];
            derElement.content[0] = (byte) -127;
            derElement.content[1] = (byte) (value % 256);
        }
        return derElement;
    }

    public int compareBytes(byte[] left, byte[] right) {
        if (left.length != right.length) {
            return left.length - right.length;
        }
        for (int i = 0; i < left.length; i++) {
            if (left[i] != right[i]) {
                return i + 1;
            }
        }
        return 0;
    }

    public DerElement decodeOid(byte[] encoded, int offset) throws ProtocolException2 {
        int i = offset;
        int i2 = i + 1;
        if (encoded[i] != 6) {
            throw new ProtocolException2(ModularBigInteger.decodeString(""));
        }
        DerElement decodeLength = decodeLength(encoded, i2);
        i2 += decodeLength.consumed;
        decodeLength.content = new byte[decodeLength.length];
        System.arraycopy(encoded, i2, decodeLength.content, 0, decodeLength.length);
        decodeLength.consumed = (i2 + decodeLength.length) - i;
        return decodeLength;
    }

    public byte[] encodeTagged(byte tag, byte[] content, int length) {
        int i;
        byte[] bArr;
        if (length < 128 || length >= 256) {
            if (length >= 256) {
                bArr = new byte[(length + 4)];
                bArr[0] = tag;
                bArr[1] = (byte) -126;
                bArr[2] = (byte) (length / 256);
                bArr[3] = (byte) (length % 256);
                i = 4;
            } else {
                bArr = new byte[(length + 2)];
                bArr[0] = tag;
                bArr[1] = (byte) (length % 256);
                i = 2;
            }
        } else {
            bArr = new byte[(length + 3)];
            bArr[0] = tag;
            bArr[1] = (byte) -127;
            bArr[2] = (byte) (length % 256);
            i = 3;
        }
        System.arraycopy(content, 0, bArr, i, length);
        return bArr;
    }

    public byte[] encodeContextTag(byte[] content, byte tag) {
        return encodeTagged((byte) (tag + 128), content);
    }

    public DerElement decodeInteger(byte[] encoded, int offset) throws ProtocolException2 {
        int i = offset;
        int i2 = i + 1;
        if (encoded[i] != 2) {
            throw new ProtocolException2(KeyMaterial.decodeString(""));
        }
        DerElement decodeLength = decodeLength(encoded, i2);
        i2 += decodeLength.consumed;
        decodeLength.content = new byte[decodeLength.length];
        System.arraycopy(encoded, i2, decodeLength.content, 0, decodeLength.length);
        int i3 = 1;
        while (i3 <= decodeLength.length) {
            // Only the leading byte carries the sign
            int part = i3 == 1 ? encoded[i2] : toUnsigned(encoded[i2]);
            decodeLength.intValue += part << ((decodeLength.length - i3) * 8);
            i2++;
            i3++;
        }
        decodeLength.consumed = i2 - i;
        return decodeLength;
    }

    public byte[] encodeContext(byte[] encodedData, byte contextNumber) {
        return encodeTagged((byte) (contextNumber - 96), encodedData);
    }

    public byte[] encodeOctetString(byte[] content) {
        return encodeTagged((byte) 4, content);
    }

    public static String decode(String value) {
        return decodeString(value);
    }

    public static String decodeString(Object input) {
        String str = (String) input;
        int length = str.length();
        char[] cArr = new char[length];
        int i = length - 1;
        // Walks backwards, alternating between two XOR keys
        while (i >= 0) {
            cArr[i] = (char) (str.charAt(i) ^ 0xe);
            int next = i - 1;
            if (next < 0) {
                break;
            }
            i = next - 1;
            cArr[next] = (char) (str.charAt(next) ^ 0x63);
        }
        return new String(cArr);
    }

    public DerElement decodeIa5String(byte[] encoded, int offset) throws ProtocolException2 {
        int i = offset;
        int i2 = i + 1;
        if (encoded[i] != 22) {
            throw new ProtocolException2(KeyMaterial.decodeString(""));
        }
        DerElement decodeLength = decodeLength(encoded, i2);
        i2 += decodeLength.consumed;
        decodeLength.content = new byte[decodeLength.length];
        System.arraycopy(encoded, i2, decodeLength.content, 0, decodeLength.length);
        decodeLength.consumed = (i2 + decodeLength.length) - i;
        return decodeLength;
    }

    public DerElement decodeLength(byte[] encoded, int offset) {
        int i = offset;
        DerElement derElement = new DerElement();
        if (toUnsigned(encoded[i]) < 128) {
            derElement.length = toUnsigned(encoded[i]);
            i++;
        } else {
            int unsigned = toUnsigned(encoded[i]);
            i++;
            if (unsigned == 129) {
                derElement.length = toUnsigned(encoded[i]);
                i++;
            } else {
                int unsigned2 = toUnsigned(encoded[i]) * 256;
                i++;
                derElement.length = unsigned2 + toUnsigned(encoded[i]);
                i++;
            }
        }
        derElement.consumed = i - offset;
        return derElement;
    }

    public DerElement decodeFlags(byte[] encoded, int offset) throws ProtocolException2 {
        DerElement derElement = new DerElement();
        int start = offset;
        int i = offset;
        offset++;
        if (encoded[i] != 1) {
            throw new ProtocolException2(KeyMaterial.decodeString(""));
        }
        else {
            i = offset;
            offset++;
        }
        if (encoded[i] != 1) {
            throw new ProtocolException2(ModularBigInteger.decodeString(""));
        }
        else {
            i = offset;
            offset++;
        }
        if (encoded[i] == 0) {
            derElement.boolValue = false;
        } else {
            derElement.boolValue = true;
        }

        derElement.consumed = offset - start;
        return derElement;
    }
}
