/*
 * Encodes and decodes DER tag-length-value items. Each decode method checks the tag byte at an
 * offset and reads the length with decodeLength. It then returns a DerElement whose consumed count
 * lets a caller step to the next item. The primitive decoders copy the content and count tag,
 * length and content in consumed. decodeSequence, decodeSet and decodeContext stop after the
 * header, so the caller continues into the nested content. The encoders put a one-, two- or
 * three-byte length header and a tag in front of given content. decodeString and decode apply a
 * position-dependent character XOR.
 */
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
    /**
     * The values 48 and 49 are 0x30 and 0x31, which include the constructed bit.
     */
    public static final byte TAG_SEQUENCE = 48;
    public static final byte TAG_SET = 49;
    /**
     * Signed byte for 0xA0, the constructed context-specific tag with number 0.
     */
    public static final byte TAG_CONTEXT_0 = -96;

    /**
     * The first content byte is kept as unusedBits and removed from length, so content holds only
     * the bit data. For example, 03 03 00 AB CD gives unusedBits 0, length 2, content AB CD and
     * consumed 5.
     */
    public DerElement decodeBitString(byte[] encoded, int offset) throws ProtocolException2 {
        int start = offset;
        int pos = start + 1;
        if (encoded[start] != TAG_BIT_STRING) {
            throw new ProtocolException2(ModularBigInteger.decodeString(""));
        }
        DerElement parsed = decodeLength(encoded, pos);
        int contentPos = pos + parsed.consumed;
        parsed.unusedBits = encoded[contentPos];
        contentPos++;
        parsed.length--;
        parsed.content = new byte[parsed.length];
        System.arraycopy(encoded, contentPos, parsed.content, 0, parsed.length);
        // Recomputed from start so consumed covers the tag, the length bytes, the unused-bits byte
        // and the content.
        parsed.consumed = (contentPos + parsed.length) - start;
        return parsed;
    }

    public DerElement decodeOctetString(byte[] encoded, int offset) throws ProtocolException2 {
        int start = offset;
        int pos = start + 1;
        if (encoded[start] != TAG_OCTET_STRING) {
            throw new ProtocolException2(KeyMaterial.decodeString(""));
        }
        DerElement element = decodeLength(encoded, pos);
        // decodeLength counted only the length bytes; adding them gives the first content byte.
        pos += element.consumed;
        element.content = new byte[element.length];
        System.arraycopy(encoded, pos, element.content, 0, element.length);
        // consumed changes from the header count to the size of the whole item, so offset +
        // consumed points just past it.
        element.consumed = (pos + element.length) - start;
        return element;
    }

    public byte[] encodeTagged(byte tag, byte[] content) {
        return encodeTagged(tag, content, content.length);
    }

    /**
     * Returns 0 when all length bytes match, otherwise the 1-based index of the first mismatch, so
     * a mismatch at index 0 still gives a non-zero result.
     */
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

    /**
     * Parses only the header: length is the content size and consumed is tag plus length bytes, so
     * offset + consumed is the first nested item.
     */
    public DerElement decodeSet(byte[] encoded, int offset) throws ProtocolException2 {
        if (encoded[offset] != TAG_SET) {
            throw new ProtocolException2(KeyMaterial.decodeString(""));
        }
        DerElement element = decodeLength(encoded, offset + 1);
        // decodeLength counted only the length bytes; this adds one for the tag.
        element.consumed++;
        return element;
    }

    /**
     * Maps a signed byte to 0..255, for example -126 to 130.
     */
    public int toUnsigned(byte value) {
        return value & 255;
    }

    /**
     * Skips leading zero bytes of the four from intToBytes. It steps back one if the next byte has
     * its top bit set, so the encoding stays positive in two's complement. For example, bytes 00
     * 00 00 C8 stop at index 3, step back to 2 and give 02 02 00 C8.
     */
    public byte[] encodeInteger(int value) {
        byte[] intBytes = Base64Codec.intToBytes(value);
        if (value == 0) {
            return new byte[0];
        }
        int index = 0;
        while (index < 4 && intBytes[index] == 0) {
            index++;
        }
        if (index > 0 && (intBytes[index] & 0x80) != 0) {
            index--;
        }
        byte[] out = new byte[6 - index];
        out[0] = TAG_INTEGER;
        out[1] = (byte) (4 - index);
        System.arraycopy(intBytes, index, out, 2, 4 - index);
        return out;
    }

    public DerElement decodeSequence(byte[] encoded, int offset) throws ProtocolException2 {
        if (encoded[offset] != TAG_SEQUENCE) {
            throw new ProtocolException2(ModularBigInteger.decodeString(""));
        }
        // As in decodeSet, consumed ends up as tag plus length bytes, leaving the caller at the
        // first nested item.
        DerElement element = decodeLength(encoded, offset + 1);
        element.consumed++;
        return element;
    }

    /**
     * Accepts any context-specific class byte, whose top two bits are 10. contextTag is the tag
     * number without class and constructed bits: 0xA1 has byteValue >>> 5 equal to 5, so 160 is
     * subtracted, giving 1. 0x82 gives 4, so 128 is subtracted, giving 2.
     */
    public DerElement decodeContext(byte[] encoded, int offset) throws ProtocolException2 {
        int byteValue = encoded[offset] & 0xff;
        offset++;
        if ((byteValue >>> 6) != 2) {
            throw new ProtocolException2(ModularBigInteger.decodeString(""));
        }
        if ((byteValue >>> 5) == 4) {
            byteValue -= 128;
        } else {
            byteValue -= 160;
        }
        DerElement element = decodeLength(encoded, offset);
        element.consumed++;
        element.contextTag = byteValue;
        return element;
    }

    /**
     * Builds a DER length field: below 128 one byte, 128..255 as 0x81 plus one byte, from 256 as
     * 0x82 plus two big-endian bytes. For example, 300 gives 82 01 2C.
     */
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

    /**
     * A length difference is returned first; equal lengths give 0 on a full match, else the
     * 1-based index of the first differing byte. Only zero versus non-zero is meaningful, not the
     * sign.
     */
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

    /**
     * Same pattern as decodeOctetString: content is the raw identifier bytes, and consumed spans
     * the whole item.
     */
    public DerElement decodeOid(byte[] encoded, int offset) throws ProtocolException2 {
        int start = offset;
        int pos = start + 1;
        if (encoded[start] != TAG_OID) {
            throw new ProtocolException2(ModularBigInteger.decodeString(""));
        }
        DerElement element = decodeLength(encoded, pos);
        pos += element.consumed;
        element.content = new byte[element.length];
        System.arraycopy(encoded, pos, element.content, 0, element.length);
        element.consumed = (pos + element.length) - start;
        return element;
    }

    /**
     * The first length bytes of content are copied after the header, so content may be longer than
     * length. For example, length 200 gives tag, 81, C8 and then 200 bytes.
     */
    public byte[] encodeTagged(byte tag, byte[] content, int length) {
        int headerLength;
        byte[] out;
        if (length < 128 || length >= 256) {
            if (length >= 256) {
                out = new byte[(length + 4)];
                out[0] = tag;
                out[1] = (byte) -126;
                out[2] = (byte) (length / 256);
                out[3] = (byte) (length % 256);
                headerLength = 4;
            } else {
                out = new byte[(length + 2)];
                out[0] = tag;
                out[1] = (byte) (length % 256);
                headerLength = 2;
            }
        } else {
            out = new byte[(length + 3)];
            out[0] = tag;
            out[1] = (byte) -127;
            out[2] = (byte) (length % 256);
            headerLength = 3;
        }
        System.arraycopy(content, 0, out, headerLength, length);
        return out;
    }

    /**
     * Adding 128 sets the context-specific class bit on a primitive tag number, so 2 becomes 0x82.
     */
    public byte[] encodeContextTag(byte[] content, byte tag) {
        return encodeTagged((byte) (tag + 128), content);
    }

    /**
     * Builds intValue from the content read big-endian. The first byte is sign-extended and the
     * rest are unsigned. For example, 02 02 FF 38 gives -256 + 56 = -200. Only contents of up to
     * four bytes fit, since the shifts are int shifts.
     */
    public DerElement decodeInteger(byte[] encoded, int offset) throws ProtocolException2 {
        int start = offset;
        int pos = start + 1;
        if (encoded[start] != TAG_INTEGER) {
            throw new ProtocolException2(KeyMaterial.decodeString(""));
        }
        DerElement element = decodeLength(encoded, pos);
        pos += element.consumed;
        element.content = new byte[element.length];
        System.arraycopy(encoded, pos, element.content, 0, element.length);
        int byteIndex = 1;
        while (byteIndex <= element.length) {
            // Only the leading byte carries the sign
            int part = byteIndex == 1 ? encoded[pos] : toUnsigned(encoded[pos]);
            element.intValue += part << ((element.length - byteIndex) * 8);
            pos++;
            byteIndex++;
        }
        // pos advanced over each content byte, so consumed spans tag, length bytes and content.
        element.consumed = pos - start;
        return element;
    }

    public byte[] encodeContext(byte[] encodedData, byte contextNumber) {
        // Subtracting 96 equals adding 160 within a byte, giving the constructed context tag 0xA0
        // plus the number; 0 gives -96, that is 0xA0.
        return encodeTagged((byte) (contextNumber - 96), encodedData);
    }

    public byte[] encodeOctetString(byte[] content) {
        return encodeTagged((byte) 4, content);
    }

    public static String decode(String value) {
        return decodeString(value);
    }

    /**
     * The input must be a String, since it is cast without a check. The last character always
     * takes 0xe and the one before it 0x63, so a character's key depends on its distance from the
     * end. Applying the method twice restores the input.
     */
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

    /**
     * Same pattern as decodeOctetString, for tag 22.
     */
    public DerElement decodeIa5String(byte[] encoded, int offset) throws ProtocolException2 {
        int start = offset;
        int pos = start + 1;
        if (encoded[start] != TAG_IA5_STRING) {
            throw new ProtocolException2(KeyMaterial.decodeString(""));
        }
        DerElement element = decodeLength(encoded, pos);
        pos += element.consumed;
        element.content = new byte[element.length];
        System.arraycopy(encoded, pos, element.content, 0, element.length);
        element.consumed = (pos + element.length) - start;
        return element;
    }

    /**
     * Reads the short form below 0x80, 0x81 with one length byte, and any other long form as two
     * big-endian bytes. consumed counts only the length bytes, for example 82 01 2C gives length
     * 300 and consumed 3.
     */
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

    /**
     * Expects tag byte 1, then a length byte of 1, then one value byte: zero is false and anything
     * else is true. consumed is always 3.
     */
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
