/*
 * Keeps application settings in one static Properties table shared by every instance. loadConfig
 * fills it from a query on the database that DatabaseManager1 opens. saveConfig writes one row and
 * then updates the same table.
 */
package com.solrelia.smartmedic.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalleria.mvaccine.crypto.TextDecoder;

import java.util.Properties;

public final class ConfigDao {
    /**
     * Static, so every ConfigDao and any other reader sees the same table.
     */
    public static Properties properties = new Properties();

    public Properties loadConfig(Context context) throws Exception {
        // Clearing first drops stale keys, so when the database file is missing the method returns
        // an empty table.
        properties.clear();

        String sql = AutoConnections.decodeString("");

        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            db = DatabaseManager1.openDatabase(context);
            if (db!=null){
                cursor = db.rawQuery(sql, null);
            }else{
                return properties;
            }

            while (cursor.moveToNext()) {
                String value = cursor.getString(cursor.getColumnIndex(TextDecoder.decodeString((Object) "")));
                // Properties is backed by Hashtable and rejects null values, so a null column is
                // stored as an empty string.
                if (value == null)
                    value = "";
                properties.setProperty(
                        cursor.getString(cursor.getColumnIndex(AutoConnections.decodeString(""))),
                        value);
            }

            return properties;
        } catch (Exception e) {
            e.printStackTrace();
            // The error is printed and rethrown; the finally block still closes the cursor before
            // the database.
            throw e;
        } finally {
            DatabaseManager1.releaseCursor(cursor);
            DatabaseManager1.closeDatabase(db);
        }
    }

    /**
     * Arguments bind in the order value then key to the statement's placeholders. The cache
     * changes only after execSQL succeeds, and a missing database leaves both untouched.
     */
    public void saveConfig(Context context, String key, String value) throws Exception {
        String sql = TextDecoder.decodeString((Object) "");
        SQLiteDatabase db = null;

        try {
            db = DatabaseManager1.openDatabase(context);
            if (db!=null){
                db.execSQL(sql, new Object[]{value, key});
                properties.setProperty(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        } finally {
            DatabaseManager1.closeDatabase(db);
        }
    }
}
