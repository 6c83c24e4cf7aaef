package com.WellaVik.mVaccine.b2b2c;

// Host of hidden strings: their encoded text is not in this project, so each decoder returns its argument unchanged.
public final class n {
    public static String anyValidIdentifierName(Object value) {
        return (String) value;
    }
}
