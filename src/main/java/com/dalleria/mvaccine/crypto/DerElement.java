package com.dalleria.mvaccine.crypto;

// One decoded DER element: how many bytes it took, its length and content, and the parsed values.
public class DerElement {
    public int consumed;
    public int length;
    public byte[] content;
    public int contextTag;
    public int intValue;
    public boolean boolValue;
    public int unusedBits;

    public byte[] getValue() {
        return content;
    }
}
