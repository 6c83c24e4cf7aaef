package com.soltato.magicxsign;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The certificate database: one table per PKI type (NPKI 1, GPKI 2, PPKI 4, MPKI 8) named in
 * pkiTypes, each row a DN with its signing and key-management certificates and keys.
 */
public class CertDbHelper extends SQLiteOpenHelper {
	private static final String[] TABLES = {"NPKI", "GPKI", "PPKI", "MPKI"};
	private final int pkiTypes;

	public CertDbHelper(Context context, String name, CursorFactory factory, int version, int pkiTypes) {
		super(context, name, factory, version);
		this.pkiTypes = pkiTypes;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (int i = 0; i < TABLES.length; i++) {
			if ((pkiTypes & (1 << i)) != 0) {
				db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLES[i]
						+ " (DN TEXT PRIMARY KEY, SIGN_CERT BLOB, SIGN_KEY BLOB, KM_CERT BLOB, KM_KEY BLOB, CERT_TYPE INTEGER)");
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (String t : TABLES) {
			db.execSQL("DROP TABLE IF EXISTS " + t);
		}
		onCreate(db);
	}
}
