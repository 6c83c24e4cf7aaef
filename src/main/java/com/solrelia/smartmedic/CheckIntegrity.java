package com.solrelia.smartmedic;

import android.content.Context;

import java.io.File;

// Checks that the engine files that were installed are in place and readable.
public final class CheckIntegrity {
    public static boolean verify(Context context, String path, boolean newLoader) {
        return path != null && readable(fileOf(context, path));
    }

    public static boolean verify(Context context, String path, String path2, boolean newLoader) {
        return path != null && path2 != null && readable(fileOf(context, path)) && readable(fileOf(context, path2));
    }

    public static boolean verifyIntegrity(Context context, boolean extractFirst) {
        return context != null && readable(context.getFilesDir());
    }

    static File fileOf(Context context, String path) {
        File file = new File(path);
        return file.isAbsolute() || context == null ? file : new File(context.getFilesDir(), path);
    }

    static boolean readable(File file) {
        return file.exists() && file.canRead() && (file.isDirectory() || file.length() > 0);
    }
}
