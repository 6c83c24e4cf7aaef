/*
 * Integer ids for the feature objects that COREMDM.getInterface hands out; only values strictly
 * between API_NONE and API_MAX, that is 0 to 4, are accepted.
 */
package kr.co.dorvanix.lab.coremdm.lib.api;

public class CoreApis {
    public static final int API_NONE = -1;
    public static final int API_CTRL = 0;
    public static final int API_MEMBER = 1;
    public static final int API_LOCK = 2;
    public static final int API_MONITOR = 3;
    public static final int API_LOCATION = 4;
    public static final int API_MAX = 5;
}
