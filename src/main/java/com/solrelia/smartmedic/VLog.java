package com.solrelia.smartmedic;

import android.util.Log;

// Logging wrapper of the engine; every level goes to android.util.Log.
public final class VLog {
    static String tagOf(String tag) {
        return tag == null ? "VLog" : tag;
    }

    public static void log(String tag, String msg) {
        Log.i(tagOf(tag), String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tagOf(tag), String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        Log.v(tagOf(tag), String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tagOf(tag), String.valueOf(msg));
    }
}
