/*
 * Turns a push message Bundle into a CmdInfo naming an internal command key and carrying a
 * matching info object. getGcmInfo takes a JSON string from the bundle and dispatches on its
 * push_type field. getUpnsInfo dispatches on a plain string in the bundle. Both use the type names
 * in the CMD_ constants and set reason 1 on every info object they build. Apart from push_notice,
 * which only the GCM path handles, they map each type to the same command key. An unmatched type
 * yields a CmdInfo with nothing set rather than null.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.cmd;

import android.os.Bundle;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.CmdInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.AppListInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.DeviceInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.DeviceAllInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.LocationTraceInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.LockInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.MemberInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.MonitorInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.NoticeInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.util.CoreUtil;

import org.json.JSONObject;

public class CmdManager
{
	/**
	 * Type names carried by push messages. Each is compared with equals against the received type,
	 * so case and spacing must match exactly.
	 */
	public final static String CMD_SCRN_LOCK = "screen_lock";
	public final static String CMD_RESET_PASS = "reset_pw";
	public final static String CMD_CHANGE_PASS = "change_pw";
	public final static String CMD_FACTORY_RESET = "reset_factory";
	public final static String CMD_DEVICE_STATE = "device_state";
	public final static String CMD_DEVICE_INFO = "device_info";
	public final static String CMD_DEVICE_INFO_ALL = "all_device_info";
	public final static String CMD_POLICY_CHANGE = "policy_request";
	public final static String CMD_LOCATION_TRACE = "location_search";
	public final static String CMD_STATUS_CHANGE = "status_change";
	public final static String CMD_INSTALLED_APP = "app_installlist";
	public final static String CMD_RUNNING_APP = "app_runlist";
	public final static String CMD_NOTICE = "push_notice";
	
	/**
	 * This bundle key holds the GCM JSON text. The same name is also the JSON key for the new
	 * password or notice text inside that payload.
	 */
	private final String GCM_CONTENTS = "msg";
	/**
	 * JSON key within the GCM payload that names the command type.
	 */
	private final String CMD = "push_type";
	
	/**
	 * Bundle keys for the UPNS path: the command name, and an extra string used as the new
	 * password for change_pw.
	 */
	public final static String UPNS_CONTENTS = "upns_cmd";
	public final static String UPNS_EXTENDS = "upns_ext";
	
	public CmdManager()
	{
		
	}
	
	/**
	 * GCM path를 통해서 전송 되어 오는 데이터를 CmdInfo로 변환
	 * @param bundle
	 * @return
	 */
	public CmdInfo getGcmInfo(Bundle bundle)
	{
		if(bundle == null) return null;
		
		CmdInfo result = null;
		String str = null;
		JSONObject contents = null;
		String type = null;
		
		str = bundle.getString(GCM_CONTENTS);
		// A missing or empty payload, a null result from CoreUtil.toJSONObject, or a missing or
		// empty push_type each give null.
		if(str == null || str.length() <= 0) return null;
		
		contents = CoreUtil.toJSONObject(str);
		if(contents == null) return null;
		
		// The cast requires push_type to hold a string; any other non-null value would throw
		// ClassCastException.
		type = (String)CoreUtil.getValueFromJSON(contents, CMD);
		
		if(type == null || type.length() <= 0) return null;
		
		// From here the result is non-null. A type matching no branch, or status_change with its
		// empty branch, returns this bare CmdInfo with no command key or info set.
		result = new CmdInfo();
		
		if(type.equals(CMD_SCRN_LOCK))
		{
			LockInfo kms = new LockInfo();
			kms.setCmdReason(1);
			
			result.setCmd("core.manager.cmd.key.lock.request.lock");
			result.setInfo(kms);
		}
		else if(type.equals(CMD_RESET_PASS))
		{
			MemberInfo info = new MemberInfo();
			info.setCmdReason(1);
			
			result.setCmd("core.manager.cmd.key.member.request.reset.password");
			result.setInfo(info);
		}
		else if(type.equals(CMD_CHANGE_PASS))
		{
			// The new password is read from the msg key of the parsed payload and stored as is.
			String password = (String)CoreUtil.getValueFromJSON(contents, GCM_CONTENTS);
			MemberInfo info = new MemberInfo();
			info.setCmdReason(1);
			info.setChangePassword(password);
			
			result.setCmd("core.manager.cmd.key.member.request.change.password");
			result.setInfo(info);
		}
		else if(type.equals(CMD_FACTORY_RESET))
		{
			DeviceInfo deviceInfo = new DeviceInfo();
			deviceInfo.setCmdReason(1);
			// A factory reset is marked both by the command key and by the flag on the DeviceInfo.
			deviceInfo.setFactoryReset(true);
			
			result.setCmd("core.manager.cmd.key.device.request.factory_reset");
			result.setInfo(deviceInfo);
		}
		else if(type.equals(CMD_DEVICE_INFO))
		{
			// device_info and device_state produce the same state request; all_device_info asks for all info.
			DeviceInfo status = new DeviceInfo();
			status.setCmdReason(1);
			
			result.setCmd("core.manager.cmd.key.device.request.state");
			result.setInfo(status);
		}
		else if(type.equals(CMD_DEVICE_INFO_ALL))
		{
			DeviceAllInfo status = new DeviceAllInfo();
			status.setCmdReason(1);
			
			result.setCmd("core.manager.cmd.key.device.all.request.state");
			result.setInfo(status);
		}
		else if(type.equals(CMD_DEVICE_STATE))
		{
			DeviceInfo status = new DeviceInfo();
			status.setCmdReason(1);
			
			result.setCmd("core.manager.cmd.key.device.request.state");
			result.setInfo(status);
		}
		else if(type.equals(CMD_NOTICE))
		{
			String message = (String)CoreUtil.getValueFromJSON(contents, GCM_CONTENTS);
			// Unlike the other types, a notice without text makes the whole call return null.
			if(message == null || message.length() <= 0) return null;
			
			NoticeInfo noticeInfo = new NoticeInfo();
			noticeInfo.setCmdReason(1);
			noticeInfo.setNoticeMessage(message);
			
			result.setCmd("core.manager.cmd.key.mdmcore.request.notify");
			result.setInfo(noticeInfo);
		}
		else if(type.equals(CMD_LOCATION_TRACE))
		{
			LocationTraceInfo traceInfo = new LocationTraceInfo();
			traceInfo.setCmdReason(1);
			
			result.setCmd("core.manager.cmd.key.location.request.trace");
			result.setInfo(traceInfo);
		}
		else if(type.equals(CMD_STATUS_CHANGE))
		{
			
		}
		else if(type.equals(CMD_POLICY_CHANGE))
		{
			MonitorInfo sInfo = new MonitorInfo();
			sInfo.setCmdReason(1);
			
			result.setCmd("core.manager.cmd.key.monitor.request.to.server");
			result.setInfo(sInfo);
		}
		else if(type.equals(CMD_INSTALLED_APP))
		{
			// Installed and running app requests share AppListInfo; only the command key tells
			// them apart.
			AppListInfo al = new AppListInfo();
			al.setCmdReason(1);
			
			result.setCmd("core.manager.cmd.key.app.manage.request.installed.list");
			result.setInfo(al);
		}
		else if(type.equals(CMD_RUNNING_APP))
		{
			AppListInfo al = new AppListInfo();
			al.setCmdReason(1);
			
			result.setCmd("core.manager.cmd.key.app.manage.request.running.list");
			result.setInfo(al);
		}
		
		// The first matching equals decides the branch. Since the type names all differ, the order
		// of the branches has no effect.
		return result;
	}
	
	/**
	 * UPNS path를 통해서 전송 되어 오는 데이터를 CmdInfo로 변환
	 * @param bundle
	 * @return
	 */
	public CmdInfo getUpnsInfo(Bundle bundle)
	{
		// A null bundle or a missing command returns null here; the command string is read directly,
		// without JSON parsing.
		if(bundle == null) return null;
		
		CmdInfo result = null;
		// A present but empty string is not rejected here. It matches no branch and yields a bare
		// CmdInfo.
		String cmd = bundle.getString(UPNS_CONTENTS);
		if(cmd == null) return null;
		
		result = new CmdInfo();
		
	    if(cmd.equals(CMD_SCRN_LOCK))
	    {
	    	LockInfo kms = new LockInfo();
	    	kms.setCmdReason(1);
	    	
	    	result.setCmd("core.manager.cmd.key.lock.request.lock");
	    	result.setInfo(kms);
	    }
	    else if(cmd.equals(CMD_RESET_PASS))
	    {
	    	MemberInfo info = new MemberInfo();
	    	info.setCmdReason(1);
	    	
	    	result.setCmd("core.manager.cmd.key.member.request.reset.password");
	    	result.setInfo(info);
	    }
	    else if(cmd.equals(CMD_CHANGE_PASS))
	    {
	    	// The password comes from the upns_ext extra rather than from a JSON field.
	    	String password = bundle.getString(UPNS_EXTENDS);
	    	MemberInfo info = new MemberInfo();
	    	info.setCmdReason(1);
	    	info.setChangePassword(password);
	    	
	    	result.setCmd("core.manager.cmd.key.member.request.change.password");
	    	result.setInfo(info);
	    }
	    else if(cmd.equals(CMD_FACTORY_RESET))
	    {
	    	DeviceInfo deviceInfo = new DeviceInfo();
	    	deviceInfo.setCmdReason(1);
	    	deviceInfo.setFactoryReset(true);
	    	
	    	result.setCmd("core.manager.cmd.key.device.request.factory_reset");
	    	result.setInfo(deviceInfo);
	    }
	    else if(cmd.equals(CMD_DEVICE_STATE))
	    {
	    	DeviceInfo status = new DeviceInfo();
	    	status.setCmdReason(1);
	    	
	    	result.setCmd("core.manager.cmd.key.device.request.state");
	    	result.setInfo(status);
	    }
	    else if(cmd.equals(CMD_DEVICE_INFO))
	    {
	    	DeviceInfo status = new DeviceInfo();
	    	status.setCmdReason(1);
	    	
	    	result.setCmd("core.manager.cmd.key.device.request.state");
	    	result.setInfo(status);
	    }
	    else if(cmd.equals(CMD_DEVICE_INFO_ALL))
	    {
	    	DeviceAllInfo status = new DeviceAllInfo();
	    	status.setCmdReason(1);
	    	
	    	result.setCmd("core.manager.cmd.key.device.all.request.state");
	    	result.setInfo(status);
	    }
	    else if(cmd.equals(CMD_LOCATION_TRACE))
	    {
	    	LocationTraceInfo traceInfo = new LocationTraceInfo();
	    	traceInfo.setCmdReason(1);
	    	
	    	result.setCmd("core.manager.cmd.key.location.request.trace");
	    	result.setInfo(traceInfo);
	    }
	    else if(cmd.equals(CMD_STATUS_CHANGE))
	    {
	    	
	    }
	    else if(cmd.equals(CMD_POLICY_CHANGE))
	    {
	    	MonitorInfo sInfo = new MonitorInfo();
	    	sInfo.setCmdReason(1);
	    	
	    	result.setCmd("core.manager.cmd.key.monitor.request.to.server");
	    	result.setInfo(sInfo);
	    }
	    else if(cmd.equals(CMD_INSTALLED_APP))
	    {
	    	AppListInfo al = new AppListInfo();
	    	al.setCmdReason(1);
	    	
	    	result.setCmd("core.manager.cmd.key.app.manage.request.installed.list");
	    	result.setInfo(al);
	    }
	    else if(cmd.equals(CMD_RUNNING_APP))
	    {
	    	AppListInfo al = new AppListInfo();
	    	al.setCmdReason(1);
	    	
	    	result.setCmd("core.manager.cmd.key.app.manage.request.running.list");
	    	result.setInfo(al);
	    }
	    
		// This path has no push_notice branch, so that type, like status_change and unknown types,
		// returns a CmdInfo with nothing set.
		return result;
	}
}
