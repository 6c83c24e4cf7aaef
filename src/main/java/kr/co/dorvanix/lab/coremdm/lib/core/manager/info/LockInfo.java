/*
 * Adds a lock type to the common Info fields, with constants for the three defined types.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.manager.info;

public class LockInfo extends Info {
    public static final int LOCK_TYPE_NONE = 0;
    public static final int LOCK_TYPE_SCRN = 1;
    public static final int LOCK_TYPE_DEVICE = 2;

    /**
     * Starts at 0, which equals LOCK_TYPE_NONE; setLockType accepts any int, not only the three
     * constants.
     */
    private int mLockType = 0;

    public void setLockType(int type) {
        mLockType = type;
    }

    public int getLockType() {
        return mLockType;
    }
}
