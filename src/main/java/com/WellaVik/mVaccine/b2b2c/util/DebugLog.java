/*
 * Offers logging entry points whose bodies are all empty, so calling any of them has no effect. It
 * also has a helper that builds a message prefixed with a calling frame's file and method name,
 * and a decoder with the same traversal as ConfigEntry's but different masks.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;

public final class DebugLog {
    static final String TAG = "DebugLog";

    public static void logError() {
    }

    public static void logError(String str) {
    }

    public static void logDebug() {
    }

    public static void logDebug(String str) {
    }

    public static void logInfo() {
    }

    public static void logInfo(String str) {
    }

    public static void logVerbose() {
    }

    public static void logVerbose(String str) {
    }

    public static void logWarning() {
    }

    public static void logWarning(Context context, String str) {
    }

    public static void logWtf(String str) {
    }

    public static String buildMessage(String str) {
        // Index 4 picks a fixed depth in the current thread's stack rather than the direct caller.
        // The frame reported therefore depends on how many calls sit between the logging site and
        // here, and a stack shallower than five frames would throw ArrayIndexOutOfBoundsException.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
        // Pieces go in this order: a decoded prefix, then the file name with one decoded substring
        // removed, a separator, the method name, another separator, and finally the given text.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ConfigEntry.decode(""));
        stringBuilder.append(stackTraceElement.getFileName().replace(ConfigEntry.decode(""), ""));
        stringBuilder.append(ConfigEntry.decode(""));
        stringBuilder.append(stackTraceElement.getMethodName());
        stringBuilder.append(ConfigEntry.decode(""));
        stringBuilder.append(str);
        return stringBuilder.toString();
    }

    // Reverses the alternating XOR applied to obfuscated string constants.
    public static String decode(Object obj) {
        // This is the same backward walk as ConfigEntry.decode, but the last character and every
        // second one before it are XORed with 87 and the rest with 16. The two decoders give
        // different output for the same input, so they are not interchangeable.
        String str = (String) obj;
        int length = str.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            char charAt = str.charAt(index);
            int prev = index - 1;
            chars[index] = (char) (charAt ^ 87);
            if (prev < 0) {
                break;
            }
            int next = prev - 1;
            chars[prev] = (char) (str.charAt(prev) ^ 16);
            index = next;
        }
        return new String(chars);
    }

    /**
     * decodeString, getLabel and getString are plain pass-throughs to this class's decode, not to
     * ConfigEntry's.
     */
    public static String decodeString(Object value) {
        return decode(value);
    }

    public static String getLabel(Object value) {
        return decode(value);
    }

    public static String getString(Object value) {
        return decode(value);
    }
}
