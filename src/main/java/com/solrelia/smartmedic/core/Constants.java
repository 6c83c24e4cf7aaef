/*
 * Holds shared static values: time spans in milliseconds, bit flags for internal storage targets,
 * mutable runtime switches and identifiers, update and mirror locations, and integer result codes
 * for scan, rooting and remote-check handling.
 */
package com.solrelia.smartmedic.core;

public final class Constants{
    /**
     * Computed in int arithmetic before widening. Here 86,400,000 and 604,800,000 both fit below
     * 2,147,483,647, but larger multiples would overflow.
     */
    public static final long ONE_DAY = 1000 * 3600 * 24;
    public static final long ONE_WEEK = 1000 * 3600 * 24 * 7;
    public static boolean flagI = false;
    public static boolean flagH = false;
    public static final long ONE_SECOND = 1000;

    /**
     * Bit flags: FILE is 1, MNT is 2, and ALL is their OR, 3, so a mask can be tested with &.
     */
    public static final int RT_INTERNAL_FILE = 1;
    public final static int RT_INTERNAL_MNT = 1 << 1;
    public final static int RT_INTERNAL_ALL = RT_INTERNAL_FILE | RT_INTERNAL_MNT;

    /**
     * Milliseconds: 15 * 1000 = 15000.
     */
    public static int testDNS_join_time = 15 * 1000;
    public static int readTimeoutSec = 0;
    public static final String LOG_TAG = "mvaccine";
    public static final String appLogTag = "SmartMedic";
    public static String product_version = "";
    /**
     * Gates the diagnostic Log.d calls in AutoConnections.
     */
    public static boolean debug = false;
    public static boolean flagF = false;
    public static boolean flagL = false;
    public static boolean flagFLower = false;
    public static boolean flagG = false;
    public static boolean IS_PRELOAD = false;
    public static boolean flagB = false;
    public static boolean DUALdebug = false;

    public static String UPDATE_SERVER = "tag";
    public static String UPDATE_PATH = "tag";
    /**
     * Instance fields, unlike the rest, so they need a Constants object to read.
     */
    public String backupComUrl = "http://mirror.vendor.example/VACCINE/COM/";
    public String backupPatUrl = "http://mirror.vendor.example/VACCINE/PAT/";
    public String backupEngUrl = "http://mirror.vendor.example/VACCINE/ENG/";

    public final static int EMPTY_VIRUS = 1000;
    public final static int EXIST_VIRUS_CASE1 = 1010;
    public final static int EXIST_VIRUS_CASE2 = 1100;
    public final static int POST_NOTI_NO = 1300;

    /**
     * The RT_ and ROOTING_ codes share the same numbers (1200, 1210, 1220), so a value alone does
     * not tell which family sent it.
     */
    public static final int RT_YES_OR_NO=1210;
    public static final int RT_YES=1220;
    public static final int RT_EXIT_APP=1200;
    public static final int ROOTING_YES_OR_NO=1210;
    public static final int ROOTING_EXIT_APP=1200;
    public static final int ROOTING_YES=1220;

    public static final int V_DB_FAIL=1240;
    public static final int END_INIT=1400;
    public static final int SCAN_STOP=1230;
    public static final int VERSION_MVC_CORE=2314;

    public static final int CK_REMOTE = 1250;
    /**
     * CK_RM values 0 and 1 and CK_SP_RM values 0 to 2 overlap, so each is meaningful only within
     * its own group.
     */
    public static final int CK_RM = 0;
    public static final int CK_RM_FLAG_ONLY = 1;
    public static final int CK_SP_RM_OP = 0;
    public static final int CK_SP_RM_FLAG_NAME = 1;
    public static final int CK_SP_RM_PACKAGES = 2;
    /**
     * Package-private, so only classes in this package can read them.
     */
    static String comUpdateUrl = "https://updates.vendor.example/VACCINE/COM/";
    static String patUpdateUrl = "https://updates.vendor.example/VACCINE/PAT/";
    static String engUpdateUrl = "https://updates.vendor.example/VACCINE/ENG/";
    static String emptyKey = "";
    public static String site_id = "";
    public static String license_key = "";
    public static String dual_cloud_license = "";
    public static String dual_license = "";
    public static String extraValue = "";
}
