/*
 * Adds a push command object and a push type code to the common Info fields.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.manager.info;

public class MdmInfo extends Info {
    public static final int PNS_TYPE_GCM = 0;
    public static final int PNS_TYPE_UPNS = 1;

    /**
     * Held as a plain Object, so readers must know its real type and cast it themselves.
     */
    private Object mPnsCmd = null;
    /**
     * Starts at 0, which equals PNS_TYPE_GCM, so an unset type reads the same as that type.
     */
    private int mPnsType = 0;

    public void setPnsCmd(Object cmd) {
        mPnsCmd = cmd;
    }

    public Object getPnsCmd() {
        return mPnsCmd;
    }

    public void setPnsType(int type) {
        mPnsType = type;
    }

    public int getPnsType() {
        return mPnsType;
    }
}
