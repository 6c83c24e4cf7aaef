package com.WellaVik.mVaccine.b2b2c.util;

// Host of hidden strings: their encoded text is not in this project, so each decoder returns its argument unchanged.
public final class ObjectStringDecoder {
    public static String decrypt(Object value) {
        return (String) value;
    }
}
