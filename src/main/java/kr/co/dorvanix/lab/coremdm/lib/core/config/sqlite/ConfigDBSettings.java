/*
 * Defines the schema that ConfigDBProvider builds and serves: integer codes for seven tables, and
 * for each table a nested class holding its name and a COLUMN array of {name, type} pairs. The
 * provider uses the table codes as UriMatcher codes, getTableName turns a code back into a table
 * name, and isExist checks a column name against a table's COLUMN array. Every column is declared
 * TEXT, and the provider adds the _id column itself.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.config.sqlite;

import android.provider.BaseColumns;

public class ConfigDBSettings implements BaseColumns
{
	/**
	 * Positions inside each {name, type} pair of a COLUMN array: info[i][NAME] is the column name
	 * and info[i][TYPE] its SQL type.
	 */
	public static final int NAME = 0;
	public static final int TYPE = 1;

	protected static final int INDEX_BASE = 0;

	public static final String SCHEME = "content://";
	public static final String AUTH_TAIL = ".ConfigInfo";
	public static final String PATH_INFO = "/CoreMdmConfig/";
	public static final String PATH_INFO_ID = "/CoreMdmDB";

	/**
	 * Table codes 0 through 6; they double as UriMatcher codes, and NO_MATCH (-1) falls outside
	 * this range.
	 */
	public static final int TABLE_INDEX_MEMBER = INDEX_BASE;
	public static final int TABLE_INDEX_LOCK = INDEX_BASE + 1;
	public static final int TABLE_INDEX_MONITOR = INDEX_BASE + 2;
	public static final int TABLE_INDEX_DEVICE = INDEX_BASE + 3;
	public static final int TABLE_INDEX_APP_MANAGE = INDEX_BASE + 4;
	public static final int TABLE_INDEX_RETRY = INDEX_BASE + 5;
	public static final int TABLE_INDEX_SERVER = INDEX_BASE + 6;

	/**
	 * One past the last code, which equals the number of tables (7).
	 */
	public static final int TABLE_INDEX_MAX = INDEX_BASE + 7;

	/**
	 * Returns null for any code outside 0..6, including NO_MATCH, which the provider treats as an
	 * unknown URI.
	 */
	public static String getTableName(int index)
	{
		String table = null;

		switch (index)
		{
		case TABLE_INDEX_MEMBER:
			table = MEMBER_INFO.TABLE_NAME;
			break;
		case TABLE_INDEX_LOCK:
			table = LOCK_INFO.TABLE_NAME;
			break;
		case TABLE_INDEX_MONITOR:
			table = MONITOR_INFO.TABLE_NAME;
			break;
		case TABLE_INDEX_DEVICE:
			table = DEVICE_INFO.TABLE_NAME;
			break;
		case TABLE_INDEX_APP_MANAGE:
			table = APP_MANAGE_INFO.TABLE_NAME;
			break;
		case TABLE_INDEX_RETRY:
			table = RETRY_INFO.TABLE_NAME;
			break;
		case TABLE_INDEX_SERVER:
			table = SERVER_INFO.TABLE_NAME;
			break;
		}

		return table;
	}

	/**
	 * True only when col equals, case-sensitively, a name in the chosen table's COLUMN array;
	 * isExist(TABLE_INDEX_LOCK, "lock_reason") is true, while "_id" is false for every table
	 * because createTable adds it outside the arrays.
	 */
	public static boolean isExist(int index, String col)
	{
		String[][] info = null;

		if (col == null)
			return false;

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

		// A code outside the seven table codes matches no case in the switch and returns false
		// here.
		if (info == null)
			return false;

		for (int i = 0; i < info.length; i++)
		{
			if (info[i][NAME].equals(col))
				return true;
		}

		return false;
	}

	/**
	 * The INDEX_ constants are positions in COLUMN; createTable uses INDEX_IS_REGI (2) to seed
	 * is_regi with "0" and seeds the other columns with "".
	 */
	public static class MEMBER_INFO
	{
		public static final int INDEX_ID = INDEX_BASE;
		public static final int INDEX_PRG_PASS = INDEX_BASE + 1;
		public static final int INDEX_IS_REGI = INDEX_BASE + 2;
		public static final int INDEX_NAME = INDEX_BASE + 3;

		public static final String TABLE_NAME = "member_info";
		public static final String[][] COLUMN = {
				{"id", "TEXT" },
				{"prg_pass", "TEXT" },
				{"is_regi", "TEXT" },
				{"name", "TEXT" }
		};
	}

	/**
	 * INDEX_PERMIT_LIMIT (2) selects lock_permit_limit, the column createTable seeds with "5"
	 * while the other two get "0".
	 */
	public static class LOCK_INFO
	{
		public static final int INDEX_VIEW_TYPE = INDEX_BASE;
		public static final int INDEX_REASON = INDEX_BASE + 1;
		public static final int INDEX_PERMIT_LIMIT = INDEX_BASE + 2;

		public static final String TABLE_NAME = "lock_info";
		public static final String[][] COLUMN = {
				{"lock_view_type", "TEXT" },
				{"lock_reason", "TEXT" },
				{"lock_permit_limit", "TEXT" }
		};
	}

	/**
	 * COLUMN lists nine columns, all seeded with an empty string when the table is created.
	 */
	public static class MONITOR_INFO
	{
		public static final int INDEX_WIFI = INDEX_BASE;
		public static final int INDEX_USB = INDEX_BASE + 1;
		public static final int INDEX_BLUETOOTH = INDEX_BASE + 2;
		public static final int INDEX_BLUETOOTH_TETHERING = INDEX_BASE + 3;
		public static final int INDEX_SCRN_CAPTURE = INDEX_BASE + 4;
		public static final int INDEX_CAMERA = INDEX_BASE + 5;
		public static final int INDEX_APP_MANAGE = INDEX_BASE + 6;
		public static final int INDEX_BROWSER = INDEX_BASE + 7;
		public static final int INDEX_MARKET = INDEX_BASE + 8;

		public static final String TABLE_NAME = "monitor_info";
		public static final String[][] COLUMN = {
				{"monitor_wifi", "TEXT" },
				{"monitor_usb", "TEXT" },
				{"monitor_bluetooth", "TEXT" },
				{"monitor_scrn_capture", "TEXT" },
				{"monitor_camera", "TEXT" },
				{"monitor_app_manage", "TEXT" },
				{"monitor_browser", "TEXT" },
				{"monitor_market", "TEXT" },
				{"monitor_app_manage_type", "TEXT" }
		};
	}

	/**
	 * The INDEX_ values follow the COLUMN order, e.g. INDEX_IS_RETRIED (2) is is_retried.
	 */
	public static class RETRY_INFO
	{
		public static final int INDEX_CMD = INDEX_BASE;
		public static final int INDEX_REASON = INDEX_BASE + 1;
		public static final int INDEX_IS_RETRIED = INDEX_BASE + 2;

		public static final String TABLE_NAME = "retry_info";
		public static final String[][] COLUMN = {
				{"retry_cmd", "TEXT" },
				{"retry_reason", "TEXT" },
				{"is_retried", "TEXT" }
		};
	}

	public static class DEVICE_INFO
	{
		public static final int INDEX_DEVICE_ID = INDEX_BASE;
		public static final int INDEX_PUSH_REGI_ID = INDEX_BASE + 1;
		public static final int INDEX_MAC_ADDR = INDEX_BASE + 2;
		public static final int INDEX_PHONE_NUMBER = INDEX_BASE + 3;

		public static final String TABLE_NAME = "device_info";
		public static final String[][] COLUMN = {
				{"device_id", "TEXT" },
				{"push_regi_id", "TEXT" },
				{"mac_addr", "TEXT" },
				{"phone_number", "TEXT" }
		};
	}

	/**
	 * The only table created with no seed row, so it starts empty.
	 */
	public static class APP_MANAGE_INFO
	{
		public static final int INDEX_PKG_NAME = INDEX_BASE;

		public static final String TABLE_NAME = "app_manage_info";
		public static final String[][] COLUMN = {
				{"app_manage_pkg_name", "TEXT" }
		};
	}

	public static class SERVER_INFO
	{
		public static final int INDEX_SVR_ADDR = INDEX_BASE;
		public static final int INDEX_SVR_PORT = INDEX_BASE + 1;

		/**
		 * This name is used exactly as written, both as the SQL table name and as the URI path the
		 * provider matches.
		 */
		public static final String TABLE_NAME = "sever_info";
		public static final String[][] COLUMN = {
				{"svr_addr", "TEXT" },
				{"svr_port", "TEXT" }
		};
	}
}
