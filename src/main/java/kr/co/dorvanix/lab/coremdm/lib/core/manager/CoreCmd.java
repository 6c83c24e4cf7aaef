/*
 * Defines the command keys that callers put into CmdInfo.setCmd and that CoreCmdMaps binds to
 * handlers, grouped by feature into nested constant classes. Each value is a dot-separated string
 * that starts with core.manager.cmd.key. followed by the group name. Nothing here parses the
 * values; they only work as whole, distinct strings, and two equal values could not be told apart
 * as keys. Several groups pair a REQUEST_ key with a RESULT_ key, or a request with TRANSFER and
 * RESPONSE keys, and CoreCmdMaps usually routes each such set to one shared handler.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.manager;

public class CoreCmd {

	/**
	 * CoreCmdMaps sends the register, certify and secession keys to one handler and the four
	 * password keys to another, so a new member key also needs its own setHandler line there.
	 */
	public static final class MEMBER {
		public static final String REQUEST_REGISTER = "core.manager.cmd.key.member.request.register";
		public static final String RESULT_REGISTER = "core.manager.cmd.key.member.result.register";
		public static final String REQUEST_CERTIFY = "core.manager.cmd.key.member.request.certify";
		public static final String RESULT_CERTIFY = "core.manager.cmd.key.member.result.certify";
		public static final String REQUEST_SECESSION = "core.manager.cmd.key.member.request.secession";
		public static final String RESULT_SECESSION = "core.manager.cmd.key.member.result.secession";
		public static final String REQUEST_CHANGE_PASSWORD = "core.manager.cmd.key.member.request.change.password";
		public static final String RESULT_CHANGE_PASSWORD = "core.manager.cmd.key.member.result.change.password";
		public static final String REQUEST_RESET_PASSWORD = "core.manager.cmd.key.member.request.reset.password";
		public static final String RESULT_RESET_PASSWORD = "core.manager.cmd.key.member.result.reset.password";
	}
	
	/**
	 * The three state keys and the factory-reset pair go to two different handlers in CoreCmdMaps.
	 */
	public static final class DEVICE {
		public static final String REQUEST_STATE = "core.manager.cmd.key.device.request.state";
		public static final String TRANSFER = "core.manager.cmd.key.device.state.transfer";
		public static final String RESPONSE = "core.manager.cmd.key.device.state.response";
		public static final String REQUEST_FACTORY_RESET = "core.manager.cmd.key.device.request.factory_reset";
		public static final String RESULT_FACTORY_RESET = "core.manager.cmd.key.device.result.factory_reset";
	}

	/**
	 * Uses the same three-step naming as DEVICE's state keys but with a device.all segment, so the
	 * two sets never collide, and CoreCmdMaps gives them separate handlers.
	 */
	public static final class DEVICE_ALL {
		public static final String REQUEST_STATE = "core.manager.cmd.key.device.all.request.state";
		public static final String TRANSFER = "core.manager.cmd.key.device.all.state.transfer";
		public static final String RESPONSE = "core.manager.cmd.key.device.all.state.response";
	}	
	
	/**
	 * In CoreCmdMaps, START and STOP get separate handlers, REQUEST_MDM_CMD a third, and the
	 * notify pair shares a fourth; none of the version or updated keys is registered there.
	 */
	public static final class MDMCORE {
		public static final String START = "core.manager.cmd.key.mdmcore.start";
		public static final String STOP = "core.manager.cmd.key.mdmcore.stop";
		public static final String REQUEST_MDM_CMD = "core.manager.cmd.key.mdmcore.request.mdm.cmd";
		public static final String REQUEST_NOTIFY = "core.manager.cmd.key.mdmcore.request.notify";
		public static final String RESULT_NOTIFY = "core.manager.cmd.key.mdmcore.result.notify";
		public static final String REQUEST_MDM_VERSION = "core.manager.cmd.key.mdmcore.request.mdm.version";
		public static final String RESULT_MDM_VERSION = "core.manager.cmd.key.mdmcore.result.mdm.version";
		public static final String RESULT_MDM_UPDATED = "core.manager.cmd.key.mdmcore.result.mdm.updated";
		public static final String REQUEST_MDM_UPDATED = "core.manager.cmd.key.mdmcore.request.mdm.updated";
	}
	
	/**
	 * CoreCmdMaps.init registers only LOCK, UNLOCK and RESULT_LOCK, all to one handler; the other
	 * keys here, including the three call-state keys, have no entry there.
	 */
	public static final class LOCK {
		public static final String LOCK = "core.manager.cmd.key.lock.request.lock";
		public static final String UNLOCK = "core.manager.cmd.key.lock.request.unlock";
		public static final String RESULT_LOCK = "core.manager.cmd.key.lock.result.lock";
		public static final String RESULT_UNLOCK = "core.manager.cmd.key.lock.result.unlock";
		public static final String REQUEST_OTP_CERTIFY = "core.manager.cmd.key.lock.request.otp.certify";
		public static final String RESULT_OTP_CERTIFY = "core.manager.cmd.key.lock.result.otp.certify";
		public static final String REMOVE_VIEW = "core.manager.cmd.key.lock.remove.view";
		public static final String CALL_IDLE = "core.manager.cmd.key.lock.tel.idle";
		public static final String CALL_OFFHOOK = "core.manager.cmd.key.lock.tel.offhook";
		public static final String CALL_RINGING = "core.manager.cmd.key.lock.tel.ringing";
	}
	
	/**
	 * START, STOP, CATCH and the server request and result keys share one handler in CoreCmdMaps;
	 * UPDATE and FINISH are not registered in its init.
	 */
	public static final class MONITOR {
		public static final String START = "core.manager.cmd.key.monitor.start";
		public static final String STOP = "core.manager.cmd.key.monitor.stop";
		public static final String UPDATE = "core.manager.cmd.key.monitor.update";
		public static final String FINISH = "core.manager.cmd.key.monitor.finish";
		public static final String CATCH = "core.manager.cmd.key.monitor.catch";
		public static final String REQUEST_TO_SERVER = "core.manager.cmd.key.monitor.request.to.server";
		public static final String RESULT_FROM_SERVER = "core.manager.cmd.key.monitor.result.from.server";
	}
	
	/**
	 * CoreCmdMaps.init registers none of these keys.
	 */
	public static final class USIM {
		public static final String CHECK = "core.manager.cmd.key.usim.check";
		public static final String CHANGED = "core.manager.cmd.key.usim.changed";
		public static final String RESULT_CHANGED = "core.manager.cmd.key.usim.result.changed";
		public static final String EXPIRED = "core.manager.cmd.key.usim.expired";
	}
	
	/**
	 * All three location keys are bound to one handler in CoreCmdMaps.
	 */
	public static final class LOCATION {
		public static final String REQUEST_TRACE = "core.manager.cmd.key.location.request.trace";
		public static final String TRANSFER = "core.manager.cmd.key.location.transfer";
		public static final String RESPONSE = "core.manager.cmd.key.location.response";
	}
	
	/**
	 * CoreCmdMaps.init registers none of these keys.
	 */
	public static final class RETRY {
		public static final String SET = "core.manager.cmd.key.retry.set";
		public static final String CHECK = "core.manager.cmd.key.retry.check";
		public static final String CANCEL = "core.manager.cmd.key.retry.cancel";
		public static final String EXPIRED = "core.manager.cmd.key.retry.expired";
	}
	
	/**
	 * The installed-list and running-list keys each form a request, transfer and response set with
	 * its own handler; the manage-list pair is not registered in CoreCmdMaps.init.
	 */
	public static final class APP_MANAGE {
		public static final String REQUEST_MANAGE_LIST = "core.manager.cmd.key.app.manage.request.manage.list";
		public static final String RESULT_MANAGE_LIST = "core.manager.cmd.key.app.manage.result.manage.list";
		public static final String REQUEST_INSTALLED_LIST = "core.manager.cmd.key.app.manage.request.installed.list";
		public static final String INSTALLED_TRANSFER = "core.manager.cmd.key.app.manage.app.list.installed.transfer";
		public static final String INSTALLED_RESPONSE = "core.manager.cmd.key.app.manage.app.list.installed.response";
		public static final String REQUEST_RUNNING_LIST = "core.manager.cmd.key.app.manage.request.running.list";
		public static final String RUNNING_TRANSFER = "core.manager.cmd.key.app.manage.app.list.running.transfer";
		public static final String RUNNING_RESPONSE = "core.manager.cmd.key.app.manage.app.list.running.response";
		
	}
}
