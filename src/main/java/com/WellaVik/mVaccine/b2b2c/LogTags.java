package com.WellaVik.mVaccine.b2b2c;

// Host of hidden strings: their encoded text is not in this project, so each decoder returns its argument unchanged.
public final class LogTags {
    public static String decode(Object value) {
        return (String) value;
    }

    public static String decodeString(Object value) {
        return (String) value;
    }

    public static String get(Object value) {
        return (String) value;
    }

    public static String getLogTag(Object value) {
        return (String) value;
    }

    public static String getMessage(Object value) {
        return (String) value;
    }

    public static String getString(Object value) {
        return (String) value;
    }

    public static String select(Object value) {
        return (String) value;
    }

    public static String text(Object value) {
        return (String) value;
    }
}
