/*
 * Control facade over CoreManager. Command methods wrap their arguments in an info object, tag a
 * CmdInfo with a command key string and pass it to CoreManager.process. The server address, server
 * port and push id are written straight to the config manager. Admin queries go to
 * CoreAdminManager. The returned code reflects only the checks made here, not the outcome of the
 * command; the stored listener is only kept here and exposed through getListener.
 */
package kr.co.dorvanix.lab.coremdm.lib.api;

import android.content.ComponentName;
import android.content.Context;

import kr.co.dorvanix.lab.coremdm.lib.core.config.IConfigManager;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CmdInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreManager;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.DeviceInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.MdmInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.util.CoreAdminManager;

public class CoreCtrl {
    
    /**
     * When null, every method returns E_NOT_INIT, E_INVALID_PARAM, null or false instead of
     * touching the core.
     */
    private CoreManager mCoreManager = null;
    private ICoreCtrlListener mListener = null;
    
    public CoreCtrl(CoreManager core_manager) {
        mCoreManager = core_manager;
    }
    
    public void setListener(ICoreCtrlListener obj) {
        mListener = obj;
    }
    
    public ICoreCtrlListener getListener() {
        return mListener;
    }
    
    /**
     * The key string must match one CoreManager dispatches on; it is the only thing distinguishing
     * start from stop.
     */
    public int start() {
        if(mCoreManager == null) {
            return CoreErrors.E_NOT_INIT;
        }
        
        CmdInfo cmd_obj = new CmdInfo();
        cmd_obj.setCmd("core.manager.cmd.key.mdmcore.start");
        mCoreManager.process(cmd_obj);
        
        return CoreErrors.E_NONE;
    }
    
    public int stop() {
        if(mCoreManager == null) {
            return CoreErrors.E_NOT_INIT;
        }
        
        CmdInfo cmd_obj = new CmdInfo();
        cmd_obj.setCmd("core.manager.cmd.key.mdmcore.stop");
        mCoreManager.process(cmd_obj);
        
        return CoreErrors.E_NONE;
    }
    
    /**
     * reason is passed through unchanged as the DeviceInfo command reason.
     */
    public int deviceInfo(int reason) {
        if(mCoreManager == null) {
            return CoreErrors.E_NOT_INIT;
        }
        
        DeviceInfo device_info = new DeviceInfo();
        device_info.setCmdReason(reason);
        
        CmdInfo cmd_obj = new CmdInfo();
        cmd_obj.setCmd("core.manager.cmd.key.device.request.state");
        cmd_obj.setInfo(device_info);
        
        mCoreManager.process(cmd_obj);
        
        return CoreErrors.E_NONE;
    }
    
    /**
     * regi_id is stored without an empty or null check, unlike the values in setSvrInfo.
     */
    public int setPushRegiId(Context context, String regi_id) {
        
        if(mCoreManager == null) {
            return CoreErrors.E_NOT_INIT;
        }
        
        mCoreManager.getConfigManager().setPushRegiId(context, regi_id);
        
        return CoreErrors.E_NONE;
    }
    
    public String getPushRegiId(Context context) {
        
        if(mCoreManager == null) {
            return null;
        }
        
        return mCoreManager.getConfigManager().getPushRegiId(context);
    }
    
    /**
     * Both values are checked before either is stored, so one bad argument leaves the stored
     * address and port unchanged. A valid address with an empty port returns E_INVALID_PARAM and
     * writes nothing.
     */
    public int setSvrInfo(Context context, String svr_addr, String svr_port) {
        if(mCoreManager == null) {
            return CoreErrors.E_NOT_INIT;
        }
        
        if(svr_addr == null || svr_addr.length() == 0) {
            return CoreErrors.E_INVALID_PARAM;
        }
        
        if(svr_port == null || svr_port.length() == 0) {
            return CoreErrors.E_INVALID_PARAM;
        }
        
        IConfigManager config = mCoreManager.getConfigManager();
        config.setSvrAddr(context, svr_addr);
        config.setSvrPort(context, svr_port);
        
        return CoreErrors.E_NONE;
    }
    
    /**
     * obj is stored untyped in MdmInfo; interpreting it with pns_type is left to the CoreManager
     * side.
     */
    public int pushCmd(Object obj, int pns_type) {
        if(mCoreManager == null) {
            return CoreErrors.E_NOT_INIT;
        }
        
        MdmInfo mdm_info = new MdmInfo();
        mdm_info.setPnsCmd(obj);
        mdm_info.setPnsType(pns_type);
        
        CmdInfo cmd_info = new CmdInfo();
        cmd_info.setCmd("core.manager.cmd.key.mdmcore.request.mdm.cmd");
        cmd_info.setInfo(mdm_info);
        mCoreManager.process(cmd_info);
        
        return CoreErrors.E_NONE;
    }
    
    /**
     * context is only checked for null; the admin name itself comes from CoreAdminManager without
     * it.
     */
    public ComponentName getAdminName(Context context) {
        if(context == null) {
            return null;
        }
        
        if(mCoreManager == null) {
            return null;
        }
        
        CoreAdminManager admin_manager = mCoreManager.getCoreAdminManager();
        
        if(admin_manager == null) {
            return null;
        }
        
        return admin_manager.getAdminName();
    }
    
    /**
     * Any missing piece (context, manager or admin manager) answers false rather than raising an
     * error.
     */
    public boolean isAdminActive(Context context) {
        if(context == null) {
            return false;
        }
        
        if(mCoreManager == null) {
            return false;
        }
        
        CoreAdminManager admin_manager = mCoreManager.getCoreAdminManager();
        
        if(admin_manager == null) {
            return false;
        }
        
        return admin_manager.isAdminActived(context);
    }
    
    /**
     * A null context or manager returns E_INVALID_PARAM, while a missing admin manager returns
     * E_ETC.
     */
    public int disableAdminActive(Context context) {
        if(context == null) {
            return CoreErrors.E_INVALID_PARAM;
        }
        
        if(mCoreManager == null) {
            return CoreErrors.E_INVALID_PARAM;
        }
        
        CoreAdminManager admin_manager = mCoreManager.getCoreAdminManager();
        
        if(admin_manager == null) {
            return CoreErrors.E_ETC;
        }
        
        admin_manager.disableAdminActive(context);
        
        return CoreErrors.E_NONE;
    }

}
