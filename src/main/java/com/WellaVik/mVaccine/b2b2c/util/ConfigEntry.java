/*
 * Holds a mutable key, value and tag triple. It also offers a static string decoder that five
 * alias methods forward to unchanged. The decoder walks from the last character backward, XORing
 * each character with one of two masks in turn.
 */
package com.WellaVik.mVaccine.b2b2c.util;

public final class ConfigEntry {
    private String key;
    private String value;
    private String tag;

    public String getTag() {
        return tag;
    }

    // Reverses the alternating XOR applied to obfuscated string constants.
    public static String decode(Object obj) {
        // The cast throws ClassCastException for a non-String argument, and a null argument throws
        // at length(). An empty string loops zero times and yields an empty string.
        String str = (String) obj;
        int length = str.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            char charAt = str.charAt(index);
            int prev = index - 1;
            // Masks are chosen by distance from the end, not from the start. The last character
            // gets 90 and the one before it 38, so a three-character input has indices 2, 1, 0
            // masked with 90, 38, 90.
            chars[index] = (char) (charAt ^ 90);
            // For odd lengths the loop stops here, after index 0 has taken the 90 mask. For even
            // lengths it ends when index drops below zero.
            if (prev < 0) {
                break;
            }
            int next = prev - 1;
            chars[prev] = (char) (str.charAt(prev) ^ 38);
            index = next;
        }
        return new String(chars);
    }

    public ConfigEntry(String key, String value, String tag) {
        this.key = key;
        this.value = value;
        this.tag = tag;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return this.key;
    }

    public String getValue() {
        return this.value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * getString, text, textOf, decodeString and getConfigValue each return exactly what decode
     * returns for the same argument.
     */
    public static String getString(Object value) {
        return decode(value);
    }

    public static String text(Object value) {
        return decode(value);
    }

    public static String textOf(Object value) {
        return decode(value);
    }

    public static String decodeString(Object value) {
        return decode(value);
    }

    public static String getConfigValue(Object value) {
        return decode(value);
    }
}
