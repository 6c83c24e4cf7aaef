package com.WellaVik.mVaccine.b2b2c.util;

// Host of hidden strings: their encoded text is not in this project, so each decoder returns its argument unchanged.
final class CancelResultListener {
    static String decrypt(Object value) {
        return (String) value;
    }
}
