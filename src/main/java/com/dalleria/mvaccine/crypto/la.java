package com.dalleria.mvaccine.crypto;

// Host of hidden strings: their encoded text is not in this project, so each decoder returns its argument unchanged.
public final class la {
    public static String anyValidIdentifierName(String value) {
        return value;
    }
}
