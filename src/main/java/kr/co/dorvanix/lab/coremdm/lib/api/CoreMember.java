/*
 * Member facade. Each certify form and changePassword builds a MemberInfo, tags it with a member
 * command key and passes it to CoreManager.process. The isRegi, getUserId and getUserName queries
 * read the config manager directly. Return codes reflect only the argument and init checks made
 * here.
 */
package kr.co.dorvanix.lab.coremdm.lib.api;

import android.content.Context;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.CmdInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreManager;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.MemberInfo;

public class CoreMember {
    
    /**
     * These member types are not read by this class.
     */
    public static final int MEMBER_TYPE_REGI            = 0;
    public static final int MEMBER_TYPE_CERTIFY         = 1;
    public static final int MEMBER_TYPE_SECESSION       = 2;
    public static final int MEMBER_TYPE_PASSWORD        = 3;
    
    private CoreManager mCoreManager = null;
    private ICoreMemberListener mListener = null;
    
    public CoreMember(CoreManager core_manager) {
        mCoreManager = core_manager;
    }
    
    public void setListener(ICoreMemberListener obj) {
        mListener = obj;
    }
    
    public ICoreMemberListener getListener() {
        return mListener;
    }
    
    /**
     * The command reason is fixed at 2 here, the same value changePassword and
     * CoreMonitor.reqMonitor use.
     */
    public int certify(String user_id, String user_password) {
        if(mCoreManager == null) {
            return CoreErrors.E_NOT_INIT;
        }
        
        if(user_id == null || user_id.length() == 0) {
            return CoreErrors.E_INVALID_PARAM;
        }
        
        if(user_password == null || user_password.length() == 0) {
            return CoreErrors.E_INVALID_PARAM;
        }
        
        if(mCoreManager == null) {
            return CoreErrors.E_NOT_INIT;
        }
        
        MemberInfo member_info = new MemberInfo();
        member_info.setCmdReason(2);
        member_info.setUserId(user_id);
        member_info.setUserPassword(user_password);
        
        CmdInfo cmd = new CmdInfo();
        cmd.setCmd("core.manager.cmd.key.member.request.certify");
        cmd.setInfo(member_info);
        mCoreManager.process(cmd);

        return CoreErrors.E_NONE;
    }
    
    /**
     * setCmdReason(2) is overwritten by the next call but one, so the caller's reason is what is
     * sent. certify(id, 5) sends reason 5.
     */
    public int certify(String user_id, int reason) {
        if(mCoreManager == null) {
            return CoreErrors.E_NOT_INIT;
        }
        
        if(user_id == null || user_id.length() == 0) {
            return CoreErrors.E_INVALID_PARAM;
        }
        
        MemberInfo member_info = new MemberInfo();
        member_info.setCmdReason(2);
        member_info.setUserId(user_id);
        member_info.setCmdReason(reason);
        
        CmdInfo cmd = new CmdInfo();
        cmd.setCmd("core.manager.cmd.key.member.request.certify");
        cmd.setInfo(member_info);
        mCoreManager.process(cmd);

        return CoreErrors.E_NONE;
    }
    
    /**
     * user_name is not checked and may be null or empty; as in the form above, the caller's reason
     * replaces 2.
     */
    public int certify(String user_id, String user_name, int reason) {
        if(mCoreManager == null) {
            return CoreErrors.E_NOT_INIT;
        }
        
        if(user_id == null || user_id.length() == 0) {
            return CoreErrors.E_INVALID_PARAM;
        }
        
        MemberInfo member_info = new MemberInfo();
        member_info.setCmdReason(2);
        member_info.setUserId(user_id);
        member_info.setUserName(user_name);
        member_info.setCmdReason(reason);
        
        CmdInfo cmd = new CmdInfo();
        cmd.setCmd("core.manager.cmd.key.member.request.certify");
        cmd.setInfo(member_info);
        mCoreManager.process(cmd);

        return CoreErrors.E_NONE;
    }
    
    /**
     * Sends a certify command with no user id or password, only the given reason.
     */
    public int certify(int reason) {
        if(mCoreManager == null) {
            return CoreErrors.E_NOT_INIT;
        }
        
        MemberInfo member_info = new MemberInfo(); 
        member_info.setCmdReason(reason);
        
        CmdInfo cmd = new CmdInfo();
        cmd.setCmd("core.manager.cmd.key.member.request.certify");
        cmd.setInfo(member_info);
        mCoreManager.process(cmd);

        return CoreErrors.E_NONE;
    }
    
    /**
     * Checks run in this order: both values non-empty, values differ, new value at least 6
     * characters, then the manager. Argument errors therefore win over E_NOT_INIT. Changing
     * "abc123" to "abc123" fails on equality, and "abcdef" to "abc12" fails on length 5.
     */
    public int changePassword(String current_password, String change_password) {
        
        if(current_password == null || current_password.length() == 0) {
            return CoreErrors.E_INVALID_PARAM;
        }
        
        if(change_password == null || change_password.length() == 0) {
            return CoreErrors.E_INVALID_PARAM;
        }
        
        if(current_password.equals(change_password)) {
            return CoreErrors.E_INVALID_PARAM;
        }
        
        if(change_password.length() < 6) {
            return CoreErrors.E_INVALID_PARAM;
        }
        
        if(mCoreManager == null) {
            return CoreErrors.E_NOT_INIT;
        }
        
        MemberInfo cmd_param = new MemberInfo();
        cmd_param.setCurrentPassword(current_password);
        cmd_param.setChangePassword(change_password);
        cmd_param.setCmdReason(2);
        
        CmdInfo cmd = new CmdInfo();
        cmd.setCmd("core.manager.cmd.key.member.request.change.password");
        cmd.setInfo(cmd_param);
        mCoreManager.process(cmd);
        
        return CoreErrors.E_NONE;
    }
    
    public int secession() {
        if(mCoreManager == null) {
            return CoreErrors.E_NOT_INIT;
        }
        
        return CoreErrors.E_NONE;
    }
    
    /**
     * Reads the registration flag from the config manager; a null context or manager gives false.
     */
    public boolean isRegi(Context context) {
        if(context == null) {
            return false;
        }
        
        if(mCoreManager == null) {
            return false;
        }
        
        return mCoreManager.getConfigManager().isUserRegi(context);
    }
    
    /**
     * Returns the stored id from config, or null when context or manager is missing.
     */
    public String getUserId(Context context) {
        if(context == null) {
            return null;
        }
        
        if(mCoreManager == null) {
            return null;
        }
        
        return mCoreManager.getConfigManager().getId(context);
    }
    
    /**
     * Returns the stored name from config, or null when context or manager is missing.
     */
    public String getUserName(Context context) {
        if(context == null) {
            return null;
        }
        
        if(mCoreManager == null) {
            return null;
        }
        
        return mCoreManager.getConfigManager().getName(context);
    }

}
