/*
 * Base class for the info objects in this package, holding the fields they all share: a reason
 * code, user id, MAC address, push registration id, server address, port and response, and an int
 * result. Subclasses add their own fields, so a single Info reference can carry any of them while
 * these shared fields stay reachable. Every member is a plain stored value with a setter and
 * getter, and nothing is validated.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.manager.info;

public class Info {
    /**
     * Codes for the reason field set through setCmdReason; the setter accepts any int, including
     * values outside this set.
     */
    public static final int REASON_NONE = 0;

    public static final int REASON_REMOTE = 1;
    public static final int REASON_USER = 2;
    public static final int REASON_REBOOT = 3;

    public static final int REASON_USER_OTHER = 4;

    public static final int REASON_USIM_CHANGED = 5;
    public static final int REASON_DEVICE_ADMIN = 6;
    public static final int REASON_TELEPHONY = 7;
    public static final int REASON_UNLOCK_BY_PASSWORD = 8;
    public static final int REASON_APP_INSTALLED = 9;
    public static final int REASON_APP_UPDATED = 10;
    public static final int REASON_APP_REMOVED = 11;
    public static final int REASON_RULE_BREAKED = 12;
    public static final int REASON_DEVICE_ALL = 13;
    /**
     * REASON_MAX is one more than the highest code above (13), so the defined codes run from 0
     * through 13.
     */
    public static final int REASON_MAX = 14;

    /**
     * Starts at 0, which equals REASON_NONE, so an object whose reason was never set reads as
     * having no reason.
     */
    private int mReason = 0;
    /**
     * String fields start as empty strings rather than null, so their getters return "" until set,
     * unless a caller sets null explicitly.
     */
    private String mUserId = "";
    private String mMacAddr = "";
    private String mRegiId = "";
    private String mSvrUrl = "";
    /**
     * The port is held as a String, so no numeric conversion or range check happens here.
     */
    private String mSvrPort = "";
    private String mSvrResp = "";
    /**
     * The result starts at 0 and accepts any int; this class gives no meaning to particular
     * values.
     */
    private int mResult = 0;

    public void setUserId(String id) {
        mUserId = id;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setMacAddr(String addr) {
        mMacAddr = addr;
    }

    public String getMacAddr() {
        return mMacAddr;
    }

    public void setPushRegiId(String id) {
        mRegiId = id;
    }

    public String getPushRegiId() {
        return mRegiId;
    }

    public void setCmdReason(int reason) {
        mReason = reason;
    }

    public int getCmdReason() {
        return mReason;
    }

    public void setSvrAddr(String addr) {
        mSvrUrl = addr;
    }

    public String getSvrAddr() {
        return mSvrUrl;
    }

    public void setSvrPort(String port) {
        mSvrPort = port;
    }

    public String getSvrPort() {
        return mSvrPort;
    }

    public void setSvrResp(String resp) { mSvrResp = resp; }

    public String getSvrResp() { return mSvrResp; }

    public void setResult(int result) {
        mResult = result;
    }

    public int getResult() {
        return mResult;
    }
}
