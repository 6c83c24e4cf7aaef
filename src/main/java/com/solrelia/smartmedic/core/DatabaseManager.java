/*
 * Opens the SQLite file smartmedic.db in the app's private files directory and closes cursors and
 * databases, ignoring any exception from close. The close and release methods for each type behave
 * the same way.
 */
package com.solrelia.smartmedic.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

public final class DatabaseManager {
    /**
     * The leading slash joins the name to the directory path, which has no trailing separator.
     */
    private static final String dbFileName = "/smartmedic.db";

    public static SQLiteDatabase openDatabase(Context context) {
        String dbPath = context.getFilesDir().getAbsolutePath();
        File file = new File(dbPath + dbFileName);
        // Flag 0 is OPEN_READWRITE without CREATE_IF_NECESSARY, so a missing file makes
        // openDatabase throw an SQLiteException.
        return SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, 0);
    }

    /**
     * Accepts null and ignores close errors, so cleanup in a finally block cannot replace the
     * original exception.
     */
    public static void releaseCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
            }
        }
    }

    public static void releaseDatabase(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.close();
            } catch (Exception e) {
            }
        }
    }

    public static void closeDatabase(SQLiteDatabase db) {
        if (db != null) {
            try {
                db.close();
            } catch (Exception e) {
            }
        }
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception e) {
            }
        }
    }
}
