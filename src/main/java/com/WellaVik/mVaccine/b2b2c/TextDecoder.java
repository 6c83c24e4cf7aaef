package com.WellaVik.mVaccine.b2b2c;

// Host of hidden strings: their encoded text is not in this project, so each decoder returns its argument unchanged.
public final class TextDecoder {
    public static String decode(Object value) {
        return (String) value;
    }

    public static String decodeString(Object value) {
        return (String) value;
    }
}
