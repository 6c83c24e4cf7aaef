/*
 * Binds command keys from CoreCmd to handler objects inherited from CoreProcess through
 * setHandler, and CoreManager's message handler passes each CmdInfo to this object's doProcess.
 * The constructor runs init right after the CoreProcess constructor, so the bindings are in place
 * before CoreManager stores the object. Keys absent from init get no binding from this class, and
 * several related keys share one handler, so a shared handler receives more than one key.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.manager.handler;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreCmd.APP_MANAGE;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreCmd.DEVICE;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreCmd.DEVICE_ALL;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreCmd.LOCATION;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreCmd.LOCK;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreCmd.MDMCORE;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreCmd.MEMBER;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreCmd.MONITOR;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreManager;

public class CoreCmdMaps extends CoreProcess {

	public CoreCmdMaps(CoreManager ref) {
		super(ref);
		init();
	}
	
	/**
	 * Each call pairs one key with one handler; a CoreCmd key added without a line here gets no
	 * binding from this class.
	 */
	private void init() {
		setHandler(MEMBER.REQUEST_REGISTER, mMemberHandler);
		setHandler(MEMBER.RESULT_REGISTER, mMemberHandler);
		setHandler(MEMBER.REQUEST_CERTIFY, mMemberHandler);
		setHandler(MEMBER.RESULT_CERTIFY, mMemberHandler);
		setHandler(MEMBER.REQUEST_SECESSION, mMemberHandler);
		setHandler(MEMBER.RESULT_SECESSION, mMemberHandler);
		
		// Password keys use their own handler, apart from the other MEMBER keys above.
		setHandler(MEMBER.REQUEST_CHANGE_PASSWORD, mPasswordHandler);
		setHandler(MEMBER.RESULT_CHANGE_PASSWORD, mPasswordHandler);
		setHandler(MEMBER.REQUEST_RESET_PASSWORD, mPasswordHandler);
		setHandler(MEMBER.RESULT_RESET_PASSWORD, mPasswordHandler);
		
		// START and STOP go to different handlers, while REQUEST_MDM_CMD uses the push handler.
		setHandler(MDMCORE.START, mStartHandler);
		setHandler(MDMCORE.STOP, mStopHandler);
		setHandler(MDMCORE.REQUEST_MDM_CMD, mPushHandler);
		
		// Of the two lock results, only RESULT_LOCK is bound here.
		setHandler(LOCK.LOCK, mLockHandler);
		setHandler(LOCK.UNLOCK, mLockHandler);
		setHandler(LOCK.RESULT_LOCK, mLockHandler);
		
		setHandler(MONITOR.REQUEST_TO_SERVER, mMonitorHandler);
		setHandler(MONITOR.RESULT_FROM_SERVER, mMonitorHandler);
		setHandler(MONITOR.START, mMonitorHandler);
		setHandler(MONITOR.STOP, mMonitorHandler);
		setHandler(MONITOR.CATCH, mMonitorHandler);
		
		setHandler(LOCATION.REQUEST_TRACE, mLocationHandler);
		setHandler(LOCATION.TRANSFER, mLocationHandler);
		setHandler(LOCATION.RESPONSE, mLocationHandler);
		
		setHandler(MDMCORE.REQUEST_NOTIFY, mNotifyHandler);
		setHandler(MDMCORE.RESULT_NOTIFY, mNotifyHandler);
		
		// Installed and running app lists use separate handlers, each taking its own request,
		// transfer and response keys.
		setHandler(APP_MANAGE.REQUEST_INSTALLED_LIST, mAppListHandler);
		setHandler(APP_MANAGE.INSTALLED_TRANSFER, mAppListHandler);
		setHandler(APP_MANAGE.INSTALLED_RESPONSE, mAppListHandler);
		
		setHandler(APP_MANAGE.REQUEST_RUNNING_LIST, mRunningAppListHandler);
		setHandler(APP_MANAGE.RUNNING_TRANSFER, mRunningAppListHandler);
		setHandler(APP_MANAGE.RUNNING_RESPONSE, mRunningAppListHandler);
		
		setHandler(DEVICE.REQUEST_STATE, mDeviceInfoHandler);
		setHandler(DEVICE.TRANSFER, mDeviceInfoHandler);
		setHandler(DEVICE.RESPONSE, mDeviceInfoHandler);
		
		// Factory reset is bound apart from the device-state keys just above.
		setHandler(DEVICE.REQUEST_FACTORY_RESET, mFactoryResetHandler);
		setHandler(DEVICE.RESULT_FACTORY_RESET, mFactoryResetHandler);
		
		// DEVICE_ALL keys have their own handler, distinct from the single-device one.
		setHandler(DEVICE_ALL.REQUEST_STATE, mDeviceAllHandler);
		setHandler(DEVICE_ALL.TRANSFER, mDeviceAllHandler);
		setHandler(DEVICE_ALL.RESPONSE, mDeviceAllHandler);
	}	
}
