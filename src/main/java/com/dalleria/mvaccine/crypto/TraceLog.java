package com.dalleria.mvaccine.crypto;

import android.util.Log;

// Trace output of the crypto package.
public final class TraceLog {
    static final String TAG = "crypto";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void trace(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.v(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void dump(String label, byte[] data) {
        StringBuilder sb = new StringBuilder(String.valueOf(label));
        if (data != null) {
            for (byte b : data) {
                sb.append(String.format("%02x", b & 0xff));
            }
        }
        Log.v(TAG, sb.toString());
    }
}
