/*
 * Monitoring facade. setMonitor and reqMonitor send MonitorInfo commands through
 * CoreManager.process. setAppLockState calls the monitor manager directly and returns only after
 * it does. CoreAppLockActivity uses the TYPE_* values and setAppLockState to report lock-screen
 * state.
 */
package kr.co.dorvanix.lab.coremdm.lib.api;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.CmdInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreManager;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.MonitorInfo;

public class CoreMonitor {
    /**
     * Types run 0 to 5; only TYPE_BROWSER through TYPE_APP (3 to 5) are valid for setAppLockState.
     */
    public static final int TYPE_WIFI               = 0;
    public static final int TYPE_BLUETOOTH          = 1;
    public static final int TYPE_SCRN_CAPTURE       = 2;
    public static final int TYPE_BROWSER            = 3;
    public static final int TYPE_MARKET             = 4;
    public static final int TYPE_APP                = 5;

    /**
     * These list types are not read by this class.
     */
    public static final int MONITOR_TYPE_BLACK      = 1;
    public static final int MONITOR_TYPE_WHITE      = 2;
    
    private CoreManager mCoreManager = null;
    private ICoreMonitorListener mListener = null;
    
    public CoreMonitor(CoreManager core_manager) {
        mCoreManager = core_manager;
    }
    
    public void setListener(ICoreMonitorListener obj) {
        mListener = obj;
    }
    
    public ICoreMonitorListener getListener() {
        return mListener;
    }
    
    /**
     * Enabling and disabling use the same "monitor.start" key, with flag telling them apart; type
     * is not range-checked.
     */
    public int setMonitor(int type, boolean flag) {
        if(mCoreManager == null) {
            return CoreErrors.E_NOT_INIT;
        }
        
        MonitorInfo cmd_obj = new MonitorInfo();
        cmd_obj.setMonitorType(type);
        cmd_obj.setMonitoring(flag);
        
        CmdInfo cmd = new CmdInfo();
        cmd.setCmd("core.manager.cmd.key.monitor.start");
        cmd.setInfo(cmd_obj);
        mCoreManager.process(cmd);
        
        return CoreErrors.E_NONE;
    }
    
    /**
     * The command reason is fixed at 2, the same value used for member requests.
     */
    public int reqMonitor() {
        if(mCoreManager == null) {
            return CoreErrors.E_NOT_INIT;
        }
        
        MonitorInfo cmd_obj = new MonitorInfo();
        cmd_obj.setCmdReason(2);
        
        CmdInfo cmd = new CmdInfo();
        cmd.setCmd("core.manager.cmd.key.monitor.request.to.server");
        cmd.setInfo(cmd_obj);
        
        mCoreManager.process(cmd);
        
        return CoreErrors.E_NONE;
    }
    
    /**
     * The type is checked before the manager, so a bad type returns E_INVALID_PARAM even before
     * init. For example, TYPE_WIFI (0) is rejected. state is passed on untyped, and the caller
     * supplies the matching watcher STATE constant.
     */
    public int setAppLockState(int type, Object state) {
        if(type < TYPE_BROWSER || type > TYPE_APP ) {
            return CoreErrors.E_INVALID_PARAM;
        }
        
        if(mCoreManager == null) {
            return CoreErrors.E_NOT_INIT;
        }
        
        mCoreManager.getMonitorManager().setState(type, state);
        
        return CoreErrors.E_NONE;
    }

}
