/*
 * Integer return codes shared by the API classes. Zero means success, and small positive values
 * report bad arguments, a missing init or other local problems. Negative values cover connection,
 * server send and receive, host lookup, missing data and database failures.
 */
package kr.co.dorvanix.lab.coremdm.lib.api;

public class CoreErrors {
    public static final int E_NONE                      = 0;
    public static final int E_INVALID_PARAM             = 1;
    public static final int E_NOT_INIT                  = 2;  
    public static final int E_ETC                       = 3;
    
    /**
     * Negative codes run from -1 to -12 without gaps, with the database codes starting at -8.
     */
    public static final int E_DISCONNECTED              = -1;
    public static final int E_TIME_OUT                  = -2;
    public static final int E_SEND_TO_SERVER            = -3;
    public static final int E_RECV_FROM_SERVER          = -4;
    public static final int E_UNKNOWN_HOST              = -5;
    public static final int E_NOT_CONNECTED             = -6; 
    public static final int E_NOT_EXIST                 = -7;
    // S_DB
    public static final int E_DB_CONNECT                = -8;
    public static final int E_DB_INSERT                 = -9;
    public static final int E_DB_UPDATE                 = -10;
    public static final int E_DB_REMOVE                 = -11;
    public static final int E_DB_SELECT                 = -12;
    
}
