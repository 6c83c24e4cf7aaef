/*
 * Adds monitoring data to the common Info fields: a monitor type, a monitoring flag, a caught
 * package name, a catch type and a process id. Each value is a plain field with a setter and
 * getter.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.manager.info;

public class MonitorInfo extends Info {
    /**
     * Monitor type and catch type have no constants in this class, and any int is accepted.
     */
    private int mMonitorType = 0;
    private boolean mIsMonitoring = false;
    private String mPkgName = "";
    private int mCatchType = 0;
    /**
     * Starts at -1 rather than 0 like the other int fields, so getProcessId returns -1 until a
     * process id is set.
     */
    private int mProcessID = -1;

    public void setMonitorType(int type) {
        mMonitorType = type;
    }

    public int getMonitorType() {
        return mMonitorType;
    }

    public void setMonitoring(boolean flag) {
        mIsMonitoring = flag;
    }

    public boolean isMonitoring() {
        return mIsMonitoring;
    }

    public void setCatchPkgName(String name) {
        mPkgName = name;
    }

    public String getCatchPkgName() {
        return mPkgName;
    }

    public void setCatchType(int type) {
        mCatchType = type;
    }

    public int getCatchType() {
        return mCatchType;
    }

    public void setProcessId(int id) {
        mProcessID = id;
    }

    public int getProcessId() {
        return mProcessID;
    }
}
