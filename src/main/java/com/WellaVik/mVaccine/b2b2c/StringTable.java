package com.WellaVik.mVaccine.b2b2c;

// Host of hidden strings: their encoded text is not in this project, so each decoder returns its argument unchanged.
public final class StringTable {
    public static String text(Object value) {
        return (String) value;
    }
}
