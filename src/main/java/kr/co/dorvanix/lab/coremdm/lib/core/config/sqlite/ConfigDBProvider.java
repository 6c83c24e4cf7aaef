/*
 * Exposes one SQLite database of configuration tables through a content provider. onCreate derives
 * the authority from the app package and fills the static URIs and the static UriMatcher, whose
 * match codes are the table codes from ConfigDBSettings. query, insert, update and delete turn a
 * URI's code into a table name with getTableName, act on that whole table, and notify observers
 * when rows change. DatabaseHelper builds each table's schema from the ConfigDBSettings column
 * arrays on first open and seeds most tables with one default row. The static fields stay null
 * until the system runs onCreate.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.config.sqlite;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

public class ConfigDBProvider extends ContentProvider
{
	/**
	 * Set in onCreate to the package name plus ".ConfigInfo", e.g. "com.example.ConfigInfo" for
	 * package com.example; null before then.
	 */
	public static String AUTHORITY;
	public static Uri CONTENT_URI;
	public static Uri CONTENT_ID_URI_BASE;
	/**
	 * Static and shared by every instance; onCreate adds seven patterns, one per table, each
	 * matched only by the exact path "/<table_name>" with no trailing id, and any other URI
	 * returns UriMatcher.NO_MATCH (-1).
	 */
	public static UriMatcher mUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	private static final String DB_NAME = "core_mdm_lab_lib_config.db";
	private static final int DB_VERSION = 1;

	/**
	 * Seed values that createTable writes as text: 0 for is_regi and for most lock_info columns, 5
	 * for lock_permit_limit.
	 */
	public static final int DEFAULT_ZERO = 0;
	public static final int DEFAULT_FIVE = 5;

	private DatabaseHelper mOpenHelper = null;
	private Context mContext = null;

	@Override
	public boolean onCreate()
	{
		mContext = getContext();
		mOpenHelper = new DatabaseHelper(getContext());

		// AUTHORITY must be set first, because the two URIs and all seven patterns below read it.
		AUTHORITY = mContext.getPackageName() + ConfigDBSettings.AUTH_TAIL;
		CONTENT_URI = Uri.parse(ConfigDBSettings.SCHEME + AUTHORITY + ConfigDBSettings.PATH_INFO);
		CONTENT_ID_URI_BASE = Uri.parse(ConfigDBSettings.SCHEME + AUTHORITY + ConfigDBSettings.PATH_INFO_ID);

		mUriMatcher.addURI(AUTHORITY, ConfigDBSettings.MEMBER_INFO.TABLE_NAME, ConfigDBSettings.TABLE_INDEX_MEMBER);
		mUriMatcher.addURI(AUTHORITY, ConfigDBSettings.LOCK_INFO.TABLE_NAME, ConfigDBSettings.TABLE_INDEX_LOCK);
		mUriMatcher.addURI(AUTHORITY, ConfigDBSettings.MONITOR_INFO.TABLE_NAME, ConfigDBSettings.TABLE_INDEX_MONITOR);
		mUriMatcher.addURI(AUTHORITY, ConfigDBSettings.DEVICE_INFO.TABLE_NAME, ConfigDBSettings.TABLE_INDEX_DEVICE);
		mUriMatcher.addURI(AUTHORITY, ConfigDBSettings.RETRY_INFO.TABLE_NAME, ConfigDBSettings.TABLE_INDEX_RETRY);
		mUriMatcher.addURI(AUTHORITY, ConfigDBSettings.APP_MANAGE_INFO.TABLE_NAME, ConfigDBSettings.TABLE_INDEX_APP_MANAGE);
		mUriMatcher.addURI(AUTHORITY, ConfigDBSettings.SERVER_INFO.TABLE_NAME, ConfigDBSettings.TABLE_INDEX_SERVER);

		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
	{
		// Opened before the URI check, so even an unknown URI opens the database, creating the
		// file and its seeded tables on first use.
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();

		String table = ConfigDBSettings.getTableName(mUriMatcher.match(uri));
		// NO_MATCH (-1) has no case in getTableName, which returns null, so an unknown URI yields
		// a null cursor rather than an exception.
		if (TextUtils.isEmpty(table))
			return null;

		// Projection, selection and order come straight from the caller and the whole table is
		// searched, since no registered URI carries a row id.
		Cursor c = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
		// Lets the cursor hear notifyChange calls on this URI or a URI beneath it, such as the id
		// URIs built by insert.
		c.setNotificationUri(getContext().getContentResolver(), uri);

		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values)
	{
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		String table = ConfigDBSettings.getTableName(mUriMatcher.match(uri));
		if (TextUtils.isEmpty(table))
			return null;

		long rowId = 0;
		try
		{
			// The insert commits only if setTransactionSuccessful runs; endTransaction in finally
			// rolls it back otherwise.
			db.beginTransaction();
			rowId = db.insert(table, null, values);
			db.setTransactionSuccessful();
		}
		catch (SQLException e){}
		finally
		{
			db.endTransaction();
		}

		// SQLiteDatabase.insert returns -1 when the row is not written, which gives null here; on
		// success the table URI with the new row id is returned, e.g. .../member_info/2.
		if (rowId > -1)
		{
			Uri insertUri = ContentUris.withAppendedId(uri, rowId);
			getContext().getContentResolver().notifyChange(insertUri, null);

			return insertUri;
		}

		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs)
	{
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		String table = ConfigDBSettings.getTableName(mUriMatcher.match(uri));
		// -1 marks an unknown URI or a failed delete; 0 means the table matched but no row was
		// deleted.
		if (TextUtils.isEmpty(table))
			return -1;

		int count = 0;
		try
		{
			db.beginTransaction();
			// count is the number of rows removed; a null selection deletes every row, including
			// the seed row from createTable.
			count = db.delete(table, selection, selectionArgs);
			db.setTransactionSuccessful();
		}
		catch (SQLException e){ count = -1; }
		finally
		{
			db.endTransaction();
		}

		// Observers are notified only when rows were removed, and the number appended is the row
		// count, so removing 3 rows notifies .../<table>/3.
		if (count > 0)
		{
			Uri insertUri = ContentUris.withAppendedId(uri, count);
			getContext().getContentResolver().notifyChange(insertUri, null);
		}

		return count;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
	{
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();

		String table = ConfigDBSettings.getTableName(mUriMatcher.match(uri));
		// -1 marks an unknown URI or a failed update; 0 means no row matched the selection.
		if (TextUtils.isEmpty(table))
			return -1;

		int count = 0;
		try
		{
			db.beginTransaction();
			// count is how many rows matched selection; a null selection updates every row, e.g.
			// the single seeded row of lock_info.
			count = db.update(table, values, selection, selectionArgs);
			db.setTransactionSuccessful();
		}
		catch (SQLException e){ count = -1; }
		finally
		{
			db.endTransaction();
		}

		if (count > 0)
		{
			// As in delete, the appended number is the count of changed rows, not a row id.
			Uri insertUri = ContentUris.withAppendedId(uri, count);
			getContext().getContentResolver().notifyChange(insertUri, null);
		}

		return count;
	}

	@Override
	public String getType(Uri uri)
	{
		// For package com.example and member_info this yields
		// "vnd.android.cursor.dir/vnd.com.example.provider.member_info". Codes without a case
		// below yield null.
		String baseType = "vnd.android.cursor.dir/vnd." + getContext().getPackageName();
		String extension = null;

		// Every type is the dir form, since no single-row pattern is registered.
		switch (mUriMatcher.match(uri))
		{
		case ConfigDBSettings.TABLE_INDEX_MEMBER:
			extension = baseType + ".provider."	+ ConfigDBSettings.MEMBER_INFO.TABLE_NAME;
			break;
		case ConfigDBSettings.TABLE_INDEX_LOCK:
			extension = baseType + ".provider." + ConfigDBSettings.LOCK_INFO.TABLE_NAME;
			break;
		case ConfigDBSettings.TABLE_INDEX_MONITOR:
			extension = baseType + ".provider." + ConfigDBSettings.MONITOR_INFO.TABLE_NAME;
			break;
		case ConfigDBSettings.TABLE_INDEX_DEVICE:
			extension = baseType + ".provider." + ConfigDBSettings.DEVICE_INFO.TABLE_NAME;
			break;
		case ConfigDBSettings.TABLE_INDEX_RETRY:
			extension = baseType + ".provider." + ConfigDBSettings.RETRY_INFO.TABLE_NAME;
			break;
		case ConfigDBSettings.TABLE_INDEX_APP_MANAGE:
			extension = baseType + ".provider." + ConfigDBSettings.APP_MANAGE_INFO.TABLE_NAME;
			break;
		case ConfigDBSettings.TABLE_INDEX_SERVER:
			extension = baseType + ".provider." + ConfigDBSettings.SERVER_INFO.TABLE_NAME;
			break;
		}

		return extension;
	}

	@Override
	protected void finalize() throws Throwable
	{
		// Closes the helper's database connection when the provider object is garbage-collected;
		// nulling the field makes a repeated call skip close.
		if (mOpenHelper != null)
		{
			mOpenHelper.close();
			mOpenHelper = null;
		}

		super.finalize();
	}

	/**
	 * Owns the database file core_mdm_lab_lib_config.db; SQLiteOpenHelper opens it on the first
	 * get*Database call and runs onCreate only when the file is new.
	 */
	static class DatabaseHelper extends SQLiteOpenHelper
	{
		DatabaseHelper(Context context)
		{
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// One call per table; each call is separate, so a failed CREATE for one table still
			// lets the remaining tables be created.
			createTable(db, ConfigDBSettings.TABLE_INDEX_MEMBER);
			createTable(db, ConfigDBSettings.TABLE_INDEX_LOCK);
			createTable(db, ConfigDBSettings.TABLE_INDEX_MONITOR);
			createTable(db, ConfigDBSettings.TABLE_INDEX_DEVICE);
			createTable(db, ConfigDBSettings.TABLE_INDEX_RETRY);
			createTable(db, ConfigDBSettings.TABLE_INDEX_APP_MANAGE);
			createTable(db, ConfigDBSettings.TABLE_INDEX_SERVER);
		}

		/**
		 * Empty: raising DB_VERSION leaves existing tables and rows as they are, and since
		 * onCreate runs only for a new file, column changes in ConfigDBSettings do not reach a
		 * database that already exists.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{

		}

		/**
		 * synchronized on the helper, so concurrent provider calls open the database one at a
		 * time.
		 */
		@Override
		public synchronized SQLiteDatabase getWritableDatabase()
		{
			return super.getWritableDatabase();
		}

		@Override
		public synchronized SQLiteDatabase getReadableDatabase()
		{
			return super.getReadableDatabase();
		}

		/**
		 * Maps a table code to its {name, type} pairs in ConfigDBSettings; any other code gives
		 * null.
		 */
		private String[][] getColumns(int index)
		{
			String[][] info = null;

			switch (index)
			{
			case ConfigDBSettings.TABLE_INDEX_MEMBER:
				info = ConfigDBSettings.MEMBER_INFO.COLUMN;
				break;
			case ConfigDBSettings.TABLE_INDEX_LOCK:
				info = ConfigDBSettings.LOCK_INFO.COLUMN;
				break;
			case ConfigDBSettings.TABLE_INDEX_MONITOR:
				info = ConfigDBSettings.MONITOR_INFO.COLUMN;
				break;
			case ConfigDBSettings.TABLE_INDEX_DEVICE:
				info = ConfigDBSettings.DEVICE_INFO.COLUMN;
				break;
			case ConfigDBSettings.TABLE_INDEX_RETRY:
				info = ConfigDBSettings.RETRY_INFO.COLUMN;
				break;
			case ConfigDBSettings.TABLE_INDEX_APP_MANAGE:
				info = ConfigDBSettings.APP_MANAGE_INFO.COLUMN;
				break;
			case ConfigDBSettings.TABLE_INDEX_SERVER:
				info = ConfigDBSettings.SERVER_INFO.COLUMN;
				break;
			}

			return info;
		}

		/**
		 * Builds the CREATE statement and one default value per column in a single pass; for
		 * member_info the SQL is CREATE TABLE IF NOT EXISTS member_info (_id INTEGER PRIMARY
		 * KEY,id TEXT,prg_pass TEXT,is_regi TEXT,name TEXT); and the seed row has is_regi "0" and
		 * the other three columns "".
		 */
		private void createTable(SQLiteDatabase db, int index)
		{
			ContentValues cv = new ContentValues();
			String table = ConfigDBSettings.getTableName(index);
			String[][] info = getColumns(index);
			StringBuilder sql = new StringBuilder();
			String zero = String.valueOf(DEFAULT_ZERO);
			String five = String.valueOf(DEFAULT_FIVE);

			// _id is added here and is absent from every COLUMN array; as INTEGER PRIMARY KEY it
			// takes the rowid, so seeded and inserted rows get ids automatically.
			sql.append("CREATE TABLE IF NOT EXISTS " + table + " (_id INTEGER PRIMARY KEY,");
			for (int i = 0; i < info.length; i++)
			{
				sql.append(info[i][ConfigDBSettings.NAME] + " " + info[i][ConfigDBSettings.TYPE]);
				// The opening text already ends with a comma, so commas go only between columns
				// and none follows the last.
				if (i < info.length - 1)
					sql.append(",");

				if (index == ConfigDBSettings.TABLE_INDEX_MEMBER)
				{
					if (i == ConfigDBSettings.MEMBER_INFO.INDEX_IS_REGI)
						cv.put(info[i][ConfigDBSettings.NAME], zero);
					else
						cv.put(info[i][ConfigDBSettings.NAME], "");
				}
				else if (index == ConfigDBSettings.TABLE_INDEX_LOCK)
				{
					// lock_info seeds lock_permit_limit with "5" and its other two columns with
					// "0".
					if (i == ConfigDBSettings.LOCK_INFO.INDEX_PERMIT_LIMIT)
						cv.put(info[i][ConfigDBSettings.NAME], five);
					else
						cv.put(info[i][ConfigDBSettings.NAME], zero);
				}
				else if (index == ConfigDBSettings.TABLE_INDEX_MONITOR)
				{
					cv.put(info[i][ConfigDBSettings.NAME], "");
				}
				else if (index == ConfigDBSettings.TABLE_INDEX_APP_MANAGE)
				{
					// app_manage_info gets no default row
				}
				else
				{
					// device_info, retry_info and sever_info seed every column with an empty
					// string.
					cv.put(info[i][ConfigDBSettings.NAME], "");
				}

			}
			sql.append(");");

			// If the CREATE fails the method returns before seeding, so that table gets no default
			// row.
			try{ db.execSQL(sql.toString()); } catch(SQLException e){ return; }

			// Each other table gets exactly one seed row at creation; because onCreate runs only
			// for a new file, the row is not added again later.
			if (index != ConfigDBSettings.TABLE_INDEX_APP_MANAGE)
				db.insert(table, null, cv);
		}
	}
}
