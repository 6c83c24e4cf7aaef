/*
 * Reads and writes rows of a local SQLite database, with DatabaseManager2 supplying each
 * connection. Every public method opens its own handle and runs a query, or one or two statements,
 * whose SQL text comes from Asn1Codec.decodeString or ModularBigInteger.decodeString. It then
 * releases any cursor and closes the handle in a finally block. Query results come back as
 * HashMaps of column values read as strings, while writes bind their values by position. Errors
 * are printed and then rethrown unchanged, and the class holds no fields, so calls share nothing
 * but the database itself.
 */
package com.solrelia.smartmedic.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dalleria.mvaccine.crypto.Asn1Codec;
import com.dalleria.mvaccine.crypto.ModularBigInteger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppDao {
	
	/**
	 * Builds twenty bind values by looking them up in the record in a fixed order, and that order
	 * must line up with the placeholders of the statement decoded just before. Under the Map.get
	 * contract, a key the record lacks contributes null.
	 */
	@SuppressWarnings("unchecked")
	public void insertRecord(Context context, Map<String,Object> record) throws Exception {
		SQLiteDatabase db = null;
		try {
			db = DatabaseManager2.openDatabase(context);
			String sql = ModularBigInteger.decodeString("");
			Object[] obj = new Object[]{
				record.get(Asn1Codec.decodeString("")),
				record.get(ModularBigInteger.decodeString("")),
				record.get(Asn1Codec.decodeString("")),
				record.get(ModularBigInteger.decodeString("")),
				record.get(Asn1Codec.decodeString("")),
				record.get(ModularBigInteger.decodeString("")),
				record.get(Asn1Codec.decodeString("")),
				record.get(ModularBigInteger.decodeString("")),
				record.get(Asn1Codec.decodeString("")),
				record.get(ModularBigInteger.decodeString("")),
				record.get(Asn1Codec.decodeString("")),
				record.get(ModularBigInteger.decodeString("")),
				record.get(Asn1Codec.decodeString("")),
				record.get(ModularBigInteger.decodeString("")),
				record.get(Asn1Codec.decodeString("")),
				record.get(ModularBigInteger.decodeString("")),
				record.get(Asn1Codec.decodeString("")),
				record.get(ModularBigInteger.decodeString("")),
				record.get(Asn1Codec.decodeString("")),
				record.get(ModularBigInteger.decodeString(""))};
			db.execSQL(sql,obj);
		}catch(Exception e) {
			// Printing and then rethrowing keeps the failure visible to the caller, and the
			// finally block still closes the handle on this path.
			e.printStackTrace();
			throw e;
		}finally {
			DatabaseManager2.closeDatabase(db);
		}
	}
	
	// The query is fixed; the second argument is not used.
	@SuppressWarnings("unchecked")
	public List<Map<String,Object>> queryRecordList(Context context, String sql) throws Exception {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// The list is created before the query runs, so a query that matches nothing returns an
		// empty list, never null.
		List<Map<String,Object>> results = new ArrayList<Map<String,Object>>();
		try {
			db = DatabaseManager2.openDatabase(context);
			cursor = db.rawQuery(ModularBigInteger.decodeString(""), null);
			// Each row becomes a fresh HashMap holding four values read with getString. Map keys
			// and column names come from separate decode calls, so a key need not equal its column
			// name.
			while(cursor.moveToNext()) {
				Map<String,Object> record = new HashMap<String,Object>();
				record.put(Asn1Codec.decodeString(""), cursor.getString(cursor.getColumnIndex(ModularBigInteger.decodeString(""))));
				record.put(Asn1Codec.decodeString(""), cursor.getString(cursor.getColumnIndex(ModularBigInteger.decodeString(""))));
				record.put(Asn1Codec.decodeString(""), cursor.getString(cursor.getColumnIndex(ModularBigInteger.decodeString(""))));
				record.put(Asn1Codec.decodeString(""), cursor.getString(cursor.getColumnIndex(ModularBigInteger.decodeString(""))));
				results.add(record);
			}
		}catch(Exception e) {
			e.printStackTrace();
			throw e;
		}finally {
			// The cursor is released before the database is closed, and both steps run even when
			// reading a row throws.
			DatabaseManager2.releaseCursor(cursor);
			DatabaseManager2.closeDatabase(db);
		}
		
		return results;
	}
	
	@SuppressWarnings("unchecked")
	public List<Map<String,Object>> queryRecordListFiltered(Context context, String filter) throws Exception {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<Map<String,Object>> results = new ArrayList<Map<String,Object>>();
		try {
			db = DatabaseManager2.openDatabase(context);
			// The filter is passed as a selection argument rather than joined into the SQL text,
			// so it fills the query's placeholder as a plain value.
			cursor = db.rawQuery(Asn1Codec.decodeString(""), new String[]{filter});
			while(cursor.moveToNext()) {
				Map<String,Object> record = new HashMap<String,Object>();
				record.put(ModularBigInteger.decodeString(""), cursor.getString(cursor.getColumnIndex(Asn1Codec.decodeString(""))));
				record.put(ModularBigInteger.decodeString(""), cursor.getString(cursor.getColumnIndex(Asn1Codec.decodeString(""))));
				record.put(ModularBigInteger.decodeString(""), cursor.getString(cursor.getColumnIndex(Asn1Codec.decodeString(""))));
				results.add(record);
			}
		}catch(Exception e) {
			e.printStackTrace();
			throw e;
		}finally {
			DatabaseManager2.releaseCursor(cursor);
			DatabaseManager2.closeDatabase(db);
		}
		
		return results;
	}
	
	/**
	 * Runs two statements in order, and both bind the same single argument. Nothing here wraps
	 * them in a transaction, so if the second one throws, the first one's change stays in the
	 * database.
	 */
	public void executeStatement(Context context, String filter) throws Exception {
		SQLiteDatabase db = null;
		try {
			db = DatabaseManager2.openDatabase(context);
			String sql = Asn1Codec.decodeString("");
			Object[] obj = new Object[]{filter};
			db.execSQL(sql,obj);
			sql = ModularBigInteger.decodeString("");
			db.execSQL(sql,obj);
		}catch(Exception e) {
			e.printStackTrace();
			throw e;
		}finally {
			DatabaseManager2.closeDatabase(db);
		}
	}
	
	/**
	 * Returns seven column values from the first matching row only, or null when the query yields
	 * no row. Any further rows are ignored.
	 */
	@SuppressWarnings("unchecked")
	public Map<String,Object> queryRecord(Context context, String filter) throws Exception {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = DatabaseManager2.openDatabase(context);
			cursor = db.rawQuery(Asn1Codec.decodeString(""), new String[]{filter});
			if(cursor.moveToNext()) {
				Map<String,Object> map = new HashMap<String,Object>();
				map.put(ModularBigInteger.decodeString(""), cursor.getString(cursor.getColumnIndex(Asn1Codec.decodeString(""))));
				map.put(ModularBigInteger.decodeString(""), cursor.getString(cursor.getColumnIndex(Asn1Codec.decodeString(""))));
				map.put(ModularBigInteger.decodeString(""), cursor.getString(cursor.getColumnIndex(Asn1Codec.decodeString(""))));
				map.put(ModularBigInteger.decodeString(""), cursor.getString(cursor.getColumnIndex(Asn1Codec.decodeString(""))));
				map.put(ModularBigInteger.decodeString(""), cursor.getString(cursor.getColumnIndex(Asn1Codec.decodeString(""))));
				map.put(ModularBigInteger.decodeString(""), cursor.getString(cursor.getColumnIndex(Asn1Codec.decodeString(""))));
				map.put(ModularBigInteger.decodeString(""), cursor.getString(cursor.getColumnIndex(Asn1Codec.decodeString(""))));
				// Returning here still runs the finally block, so the cursor and handle are
				// released before the caller receives the map.
				return map;
			}
		}catch(Exception e) {
			e.printStackTrace();
			throw e;
		}finally {
			DatabaseManager2.releaseCursor(cursor);
			DatabaseManager2.closeDatabase(db);
		}
		
		return null;
	}
	
	/**
	 * Follows the same single-row pattern as queryRecord but with its own query and only two
	 * columns. A null result means no row matched the filter.
	 */
	@SuppressWarnings("unchecked")
	public Map<String,Object> queryFirstRecord(Context context, String filter) throws Exception {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = DatabaseManager2.openDatabase(context);
			cursor = db.rawQuery(Asn1Codec.decodeString(""), new String[]{filter});
			if(cursor.moveToNext()) {
				Map<String,Object> map = new HashMap<String,Object>();
				map.put(ModularBigInteger.decodeString(""), cursor.getString(cursor.getColumnIndex(Asn1Codec.decodeString(""))));
				map.put(ModularBigInteger.decodeString(""), cursor.getString(cursor.getColumnIndex(Asn1Codec.decodeString(""))));
				return map;
			}
		}catch(Exception e) {
			e.printStackTrace();
			throw e;
		}finally {
			DatabaseManager2.releaseCursor(cursor);
			DatabaseManager2.closeDatabase(db);
		}
		
		return null;
	}

	/**
	 * Inserts one row whose bind values are pkcs1Key, transMode and expiryDate in that order,
	 * exactly as given. Their order must match the placeholders of the decoded statement.
	 */
	public void insertRow(Context context, String pkcs1Key, String transMode, String expiryDate) throws Exception {
		SQLiteDatabase db = null;
		try {
			db = DatabaseManager2.openDatabase(context);
			String sql = ModularBigInteger.decodeString("");
			Object[] obj = new Object[]{pkcs1Key,transMode,expiryDate};
			db.execSQL(sql,obj);
		}catch(Exception e) {
			e.printStackTrace();
			throw e;
		}finally {
			DatabaseManager2.closeDatabase(db);
		}
	}
}
