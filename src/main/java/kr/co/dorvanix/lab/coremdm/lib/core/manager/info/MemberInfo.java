/*
 * Adds member account data to the common Info fields: a user name, a password, a current and a new
 * password, and a password change type. It also defines constant sets for membership status,
 * member request type and password change type. Every field is a plain value with a setter and
 * getter, and nothing is checked.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.manager.info;

public class MemberInfo extends Info {
    /**
     * Membership status codes; no field in this class stores them.
     */
    public static final int MEMBER_NOT_REGI = 0;
    public static final int MEMBER_ALLOW = 1;
    public static final int MEMBER_DISALLOW = 2;

    /**
     * Member request type codes, also not stored by any field in this class.
     */
    public static final int MEMBER_TYPE_REGI = 0;
    public static final int MEMBER_TYPE_CERTIFY = 1;
    public static final int MEMBER_TYPE_SECESSION = 2;
    public static final int MEMBER_TYPE_PASSWORD = 3;

    /**
     * Values meant for mPassChangeType, whose default of 0 equals PASSWORD_CHANGE_TYPE_RESET.
     */
    public static final int PASSWORD_CHANGE_TYPE_RESET = 0;
    public static final int PASSWORD_CHANGE_TYPE_CHANGE = 1;

    /**
     * The single password set through setUserPassword, separate from the current and new pair
     * below.
     */
    private String mPassword = "";
    private String mUserName = "";
    /**
     * mCurrent and mChange hold the existing and replacement passwords respectively, set through
     * setCurrentPassword and setChangePassword.
     */
    private String mCurrent = "";
    private String mChange = "";
    private int mPassChangeType = 0;

    public void setUserName(String name) {
        mUserName = name;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserPassword(String password) {
        mPassword = password;
    }

    public String getUserPassword() {
        return mPassword;
    }

    public void setPassChangeType(int type) {
        mPassChangeType = type;
    }

    public int getPassChangeType() {
        return mPassChangeType;
    }

    public void setCurrentPassword(String pwd) {
        mCurrent = pwd;
    }

    public String getCurrentPassword() {
        return mCurrent;
    }

    public void setChangePassword(String pwd) {
        mChange = pwd;
    }

    public String getChangePassword() {
        return mChange;
    }
}
