/*
 * Gathers in one object the device state fields that DeviceInfo holds (except the factory reset
 * flag), the installed and running lists, and the location fields that LocationTraceInfo holds,
 * alongside the common Info fields. Every member is a plain field with a setter and getter, and no
 * value is checked or converted. Until a setter runs, booleans read false, numbers read 0, strings
 * read empty and the two lists read null.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.manager.info;

import org.json.JSONArray;

public class DeviceAllInfo extends Info {
    private boolean mIsWifiEnable = false;
    private boolean mIsBlueToothEnable = false;
    private int mBatteryLevel = 0;
    private int mWidth = 0;
    private int mHeight = 0;

    /**
     * Unlike AppListInfo, these lists keep whatever array the caller passes, non-object elements
     * included.
     */
    private JSONArray mInstalledList = null;
    private JSONArray mRunningList = null;

    /**
     * A coordinate left at its default reads 0, which a caller cannot tell apart from a real zero
     * coordinate.
     */
    private double mLatitude = 0d;
    private double mLongitude = 0d;
    /**
     * Provider, trace time and trace address are free text; nothing here parses or checks their
     * format.
     */
    private String mProvider = "";
    private String mTraceTime = "";
    private String mTraceAddr = "";

    public void setWifiState(boolean isEnable) {
        mIsWifiEnable = isEnable;
    }

    public boolean isWifiEnabled() {
        return mIsWifiEnable;
    }

    public void setBlueToothState(boolean isEnable) {
        mIsBlueToothEnable = isEnable;
    }

    public boolean isBlueToothEnabled() {
        return mIsBlueToothEnable;
    }

    public void setBatteryLevel(int level) {
        mBatteryLevel = level;
    }

    public int getBatteryLevel() {
        return mBatteryLevel;
    }

    public void setWidth(int value) {
        mWidth = value;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setHeight(int value) {
        mHeight = value;
    }

    public int getHeight() {
        return mHeight;
    }

    /**
     * Stores the caller's array itself, so later changes the caller makes to that array show
     * through getInstalledList; setRunningList behaves the same way.
     */
    public void setInstalledList(JSONArray list) {
        mInstalledList = list;
    }

    public JSONArray getInstalledList() {
        return mInstalledList;

    }

    public void setRunningList(JSONArray list) {
        mRunningList = list;
    }

    public JSONArray getRunningList() {
        return mRunningList;
    }

    public void setLatitude(double value) {
        mLatitude = value;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLongitude(double value) {
        mLongitude = value;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setProvider(String value) {
        mProvider = value;
    }

    public String getProvider() {
        return mProvider;
    }

    public void setTraceTime(String value) {
        mTraceTime = value;
    }

    public String getTraceTime() {
        return mTraceTime;
    }

    public void setTraceAddr(String value) {
        mTraceAddr = value;
    }

    public String getTraceAddr() {
        return mTraceAddr;
    }
}
