/*
 * Reads and writes configuration values through a ContentResolver, building each URI from the
 * package name and a table index checked against ConfigDBSettings.TABLE_INDEX_MAX. Scalar getters
 * query the whole table and read the named column from the first row only. Scalar setters issue
 * one update with no selection, so they change existing rows and never insert. List methods
 * instead delete the table's rows, then insert one row per element. Bad arguments and unknown
 * columns are reported through sentinel return values that differ from method to method.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.config.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * ConfigDBAPI
 * ConfigDB 에 관련된 모든 작업을 수행
 */

public class ConfigDBAPI {
    /**
     * Returns null for a table index outside 0 to TABLE_INDEX_MAX-1, a null argument, a column the
     * table does not define, a null cursor or an empty table; otherwise it returns the first row's
     * value of pColumn.
     */
    public static String getString(Context pContext, String pPackageName, int pTable, String pColumn) {
        String lValue;
        Uri lUri;
        Cursor lCursor;
        if(pTable < 0 || pTable >= ConfigDBSettings.TABLE_INDEX_MAX)
            return null;
        lValue = null;
        if (pContext != null && pPackageName != null && pColumn != null) {
            if(ConfigDBSettings.isExist(pTable, pColumn) == false)
                return null;
            lUri = Uri.parse("content://" + pPackageName + ".ConfigInfo/" + ConfigDBSettings.getTableName(pTable));
            lCursor = pContext.getContentResolver().query(lUri, null, null, null, null);
            if (lCursor == null)
                return null;
            else if (lCursor.moveToFirst() == true)
                lValue = lCursor.getString(lCursor.getColumnIndex(pColumn));
            if (lCursor != null && !lCursor.isClosed())
                lCursor.close();
        }
        return lValue;
    }
    /**
     * Return codes: 1 for a table index out of range, 3 for a null Context, package or column, -7
     * for an unknown column, otherwise the row count from update. A result of 0 means the provider
     * changed no row, because this method never inserts.
     */
    public static int setString(Context pContext, String pPackageName, int pTable ,String pColumn, String pValue) {
        int lErrorCode;
        Uri lUri;
        ContentValues lValues;
        if(pTable < 0 || pTable >= ConfigDBSettings.TABLE_INDEX_MAX)
            return 1;
        lErrorCode = 0;
        if (pContext != null && pPackageName != null && pColumn != null) {
            if(ConfigDBSettings.isExist(pTable, pColumn) == false)
                return -7;
            lUri = Uri.parse("content://" + pPackageName + ".ConfigInfo/" + ConfigDBSettings.getTableName(pTable));
            lValues = new ContentValues();
            lValues.put(pColumn, pValue);
            lErrorCode = pContext.getContentResolver().update(lUri, lValues, null, null);
        } else
            lErrorCode = 3;
        return lErrorCode;
    }
    /**
     * Returns 1 for an out-of-range table index. It returns -1 for a null argument, an unknown
     * column, a null cursor or an empty table.
     */
    public static int getInt(Context pContext, String pPackageName, int pTable, String pColumn) {
        int lValue;
        Uri lUri;
        Cursor lCursor;
        if(pTable < 0 || pTable >= ConfigDBSettings.TABLE_INDEX_MAX)
            return 1;
        lValue = -1;
        if (pContext != null && pPackageName != null && pColumn != null) {
            if (ConfigDBSettings.isExist(pTable, pColumn) == false)
                return -1;
            lUri = Uri.parse("content://" + pPackageName + ".ConfigInfo/" + ConfigDBSettings.getTableName(pTable));
            lCursor = pContext.getContentResolver().query(lUri, null, null, null, null);
            if (lCursor == null)
                return -1;
            else if (lCursor.moveToFirst() == true)
                lValue = lCursor.getInt(lCursor.getColumnIndex(pColumn));
            if (lCursor != null && !lCursor.isClosed())
                lCursor.close();
        }
        return lValue;
    }
    /**
     * Returns 1 for a bad table index, or -1 for a null argument or an unknown column, otherwise
     * the updated row count. Unlike setString, null arguments give -1, not 3.
     */
    public static int setInt(Context pContext, String pPackageName, int pTable, String pColumn, int pValue) {
        int lErrorCode;
        Uri lUri;
        ContentValues lValues;
        if(pTable < 0 || pTable >= ConfigDBSettings.TABLE_INDEX_MAX)
            return 1;
        lErrorCode = -1;
        if (pContext != null && pPackageName != null && pColumn != null) {
            if (ConfigDBSettings.isExist(pTable,  pColumn) == false)
                return -1;
            lUri = Uri.parse("content://" + pPackageName + ".ConfigInfo/" + ConfigDBSettings.getTableName(pTable));
            lValues = new ContentValues();
            lValues.put(pColumn, pValue);
            lErrorCode = pContext.getContentResolver().update(lUri, lValues, null, null);
        }
        return lErrorCode;
    }
    /**
     * Same return codes as setInt; the long is autoboxed into ContentValues.
     */
    public static int setLong(Context pContext, String pPackageName, int pTable, String pColumn, long pValue) {
        int lErrorCode;
        Uri lUri;
        ContentValues lValues;
        if(pTable < 0 || pTable >= ConfigDBSettings.TABLE_INDEX_MAX)
            return 1;
        lErrorCode = -1;
        if (pContext != null && pPackageName != null && pColumn != null) {
            if (ConfigDBSettings.isExist(pTable,  pColumn) == false)
                return -1;
            lUri = Uri.parse("content://" + pPackageName + ".ConfigInfo/" + ConfigDBSettings.getTableName(pTable));
            lValues = new ContentValues();
            lValues.put(pColumn, pValue);
            lErrorCode = pContext.getContentResolver().update(lUri, lValues, null, null);
        }
        return lErrorCode;
    }
    /**
     * Returns 1 for a bad table index and 0 for every other failure, including an empty table, so
     * 0 is also the value seen when nothing is stored.
     */
    public static long getLong(Context pContext, String pPackageName, int pTable, String pColumn) {
        long lValue;
        Uri lUri;
        Cursor lCursor;
        if(pTable < 0 || pTable >= ConfigDBSettings.TABLE_INDEX_MAX)
            return 1;
        lValue = 0L;
        if (pContext != null && pPackageName != null && pColumn != null) {
            if (ConfigDBSettings.isExist(pTable,  pColumn) == false)
                return 0L;
            lUri = Uri.parse("content://" + pPackageName + ".ConfigInfo/" + ConfigDBSettings.getTableName(pTable));
            lCursor = pContext.getContentResolver().query(lUri, null, null, null, null);
            if (lCursor == null)
                return 0L;
            else if (lCursor.moveToFirst())
                lValue = lCursor.getLong(lCursor.getColumnIndex(pColumn));
            if (lCursor != null && !lCursor.isClosed())
                lCursor.close();
        }
        return lValue;
    }
    /**
     * A null argument, pValue included, returns 0 before anything is deleted. Otherwise every row
     * of the table is removed first, then each element gets its own row holding only pColumn.
     */
    public static int setList(Context pContext, String pPackageName, int pTable , String pColumn, ArrayList<String> pValue){
        int lErrorCode;
        Uri lUri;
        ContentValues lValue;
        if(pTable < 0 || pTable >= ConfigDBSettings.TABLE_INDEX_MAX)
            return 1;
        lErrorCode = 0;
        if(pContext != null && pPackageName != null && pColumn != null && pValue != null){
            if(ConfigDBSettings.isExist(pTable,  pColumn) == false)
                return -1;
            lUri = Uri.parse("content://" + pPackageName + ".ConfigInfo/" + ConfigDBSettings.getTableName(pTable));
            lValue = new ContentValues();
            // result = deleted rows + successfully inserted rows
            lErrorCode = pContext.getContentResolver().delete(lUri, null, null);
            // Example: 2 old rows deleted and 3 inserts that each return a Uri give 5; an insert
            // that returns null adds nothing.
            for(int i=0;i<pValue.size();i++){
                lValue.put(pColumn,pValue.get(i));
                if(pContext.getContentResolver().insert(lUri, lValue) != null){
                    lErrorCode++;
                }
                lValue.clear();
            }
        }
        return lErrorCode;
    }
    /**
     * Collects pColumn from every row in cursor order, or returns null when the table is empty or
     * the cursor is null, never an empty list.
     */
    public static ArrayList<String> getList(Context pContext, String pPackageName, int pTable, String pColumn){
        ArrayList<String> lValue;
        Uri lUri;
        Cursor lCursor;
        if(pTable < 0 || pTable >= ConfigDBSettings.TABLE_INDEX_MAX)
            return null;
        lValue = null;
        if(pContext != null && pPackageName != null && pColumn != null){
            if(ConfigDBSettings.isExist(pTable,  pColumn) == false)
                return null;
            lUri = Uri.parse("content://" + pPackageName + ".ConfigInfo/" + ConfigDBSettings.getTableName(pTable));
            lCursor = pContext.getContentResolver().query(lUri, null, null, null, null);
            if(lCursor != null && lCursor.moveToFirst() == true){
                lValue = new ArrayList<>();
                do{
                    lValue.add(lCursor.getString(lCursor.getColumnIndex(pColumn)));
                }while(lCursor.moveToNext() == true);
            }
            if (lCursor != null && !lCursor.isClosed())
                lCursor.close();
        }
        return lValue;
    }

    /**
     * Object List 버전
     */

    public static int setList(Context pContext, String pPackageName, int pTable, ArrayList<Object> pList){
        // A null Context, a null or empty package name or a bad index return 1. Only the
        // app-manage table has a handler; any other valid index returns 0 and does not touch the
        // database.
        if(pContext == null)
            return 1;
        if(pPackageName == null || pPackageName.length() <= 0)
            return 1;
        if(pTable < 0 || pTable >= ConfigDBSettings.TABLE_INDEX_MAX)
            return 1;
        switch(pTable){
            case ConfigDBSettings.TABLE_INDEX_APP_MANAGE:
                return setAppManageList(pContext, pPackageName, pList);
        }
        return 0;
    }
    /**
     * Mirrors the Object setList: the app-manage index goes to getAppManageList, while other
     * indexes and bad arguments give null.
     */
    public static ArrayList<Object> getList(Context pContext, String pPackageName, int pTable){
        if(pContext == null)
            return null;
        if(pPackageName == null || pPackageName.length() <= 0)
            return null;
        if(pTable < 0 || pTable >= ConfigDBSettings.TABLE_INDEX_MAX)
            return null;
        switch (pTable){
            case ConfigDBSettings.TABLE_INDEX_APP_MANAGE:
                return getAppManageList(pContext, pPackageName);
        }
        return null;
    }

    /**
     * APP MANAGE INFO
     */

    private static int setAppManageList(Context pContext, String pPackageName, ArrayList<Object> pList){
        String lColumn;
        String lAppPackageName;
        Uri lUri;
        ContentValues lValues;
        lUri = Uri.parse("content://" + pPackageName + ".ConfigInfo/" + ConfigDBSettings.getTableName(ConfigDBSettings.TABLE_INDEX_APP_MANAGE));
        // The delete runs before the null or size check, so passing null or an empty list leaves
        // the table with no app entries.
        pContext.getContentResolver().delete(lUri, null, null);
        if((pList != null) && (pList.size() > 0)){
            lColumn = ConfigDBSettings.APP_MANAGE_INFO.COLUMN[0][0];
            for(int i = 0 ; i < pList.size() ; i++){
                // Each element must be a String, or the cast throws ClassCastException.
                lAppPackageName = (String) pList.get(i);
                lValues = new ContentValues();
                lValues.put(lColumn, lAppPackageName);
                pContext.getContentResolver().insert(lUri, lValues);
                lValues.clear();
            }
        }
        // Returns 0 whatever the inserts returned.
        return 0;
    }
    private static ArrayList<Object> getAppManageList(Context pContext, String pPackageName){
        String lColumn;
        String lAppPackageName;
        Uri lUri;
        Cursor lCursor;
        ArrayList<Object> lList;
        int lColumnIndex;
        lColumn = ConfigDBSettings.APP_MANAGE_INFO.COLUMN[0][0];
        lUri = Uri.parse("content://" + pPackageName + ".ConfigInfo/" + ConfigDBSettings.getTableName(ConfigDBSettings.TABLE_INDEX_APP_MANAGE));
        lCursor = pContext.getContentResolver().query(lUri, null, null, null, null);
        if (lCursor == null)
            return null;
        // Unlike the String getList, an empty table gives an empty list; null comes only from a
        // null cursor.
        lList = new ArrayList<>();
        // The column index is looked up once, before the loop, since every row shares it.
        lColumnIndex = lCursor.getColumnIndex(lColumn);
        if (lCursor.moveToFirst()) {
            do{
                lAppPackageName =  lCursor.getString(lColumnIndex);
                lList.add(lAppPackageName);
            }while(lCursor.moveToNext() == true);
        }

        if (lCursor != null && !lCursor.isClosed())
            lCursor.close();
        return lList;
    }
}
