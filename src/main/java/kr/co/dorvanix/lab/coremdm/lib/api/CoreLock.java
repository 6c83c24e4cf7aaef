/*
 * Turns lock and unlock calls into LockInfo commands for CoreManager.process. It returns
 * E_NOT_INIT without a manager and E_NONE once the command is handed over.
 */
package kr.co.dorvanix.lab.coremdm.lib.api;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.CmdInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreManager;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.LockInfo;

public class CoreLock {
    
    public static final int LOCK_TYPE_NONE = 0;
    public static final int LOCK_TYPE_SCRN = 1;
    
    private CoreManager mCoreManager = null;
    
    public CoreLock(CoreManager core_manager) {
        mCoreManager = core_manager;
    }
    
    /**
     * lock_type is not range-checked; LOCK_TYPE_SCRN (1) is passed on as is.
     */
    public int lock(int lock_type, int reason) {
        
        if(mCoreManager == null)
            return CoreErrors.E_NOT_INIT;
        
        LockInfo cmd_lock_info = new LockInfo();
        cmd_lock_info.setLockType(lock_type);
        cmd_lock_info.setCmdReason(reason);
        
        CmdInfo cmd = new CmdInfo();
        cmd.setCmd("core.manager.cmd.key.lock.request.lock");
        cmd.setInfo(cmd_lock_info);
        mCoreManager.process(cmd);
        
        return CoreErrors.E_NONE;
    }
    
    /**
     * Only the reason is set, so the lock type in the command is whatever LockInfo holds by
     * default.
     */
    public int unlock(int reason) {
        
        if(mCoreManager == null)
            return CoreErrors.E_NOT_INIT;
        
        LockInfo cmd_lock_info = new LockInfo();
        cmd_lock_info.setCmdReason(reason);
        
        CmdInfo cmd = new CmdInfo();
        cmd.setCmd("core.manager.cmd.key.lock.request.unlock");
        cmd.setInfo(cmd_lock_info);
        mCoreManager.process(cmd);
        
        return CoreErrors.E_NONE;
    }
}
