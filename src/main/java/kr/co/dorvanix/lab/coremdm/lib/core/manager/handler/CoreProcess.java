package kr.co.dorvanix.lab.coremdm.lib.core.manager.handler;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kr.co.dorvanix.lab.coremdm.lib.api.CoreCtrl;
import kr.co.dorvanix.lab.coremdm.lib.api.CoreMember;
import kr.co.dorvanix.lab.coremdm.lib.api.CoreMonitor;
import kr.co.dorvanix.lab.coremdm.lib.api.CoreResultMsg;
import kr.co.dorvanix.lab.coremdm.lib.api.ICoreCtrlListener;
import kr.co.dorvanix.lab.coremdm.lib.api.ICoreMemberListener;
import kr.co.dorvanix.lab.coremdm.lib.api.ICoreMonitorListener;
import kr.co.dorvanix.lab.coremdm.lib.core.apps.AppGatherManager;
import kr.co.dorvanix.lab.coremdm.lib.core.apps.AppRunningManager;
import kr.co.dorvanix.lab.coremdm.lib.core.apps.IAppGatherListener;
import kr.co.dorvanix.lab.coremdm.lib.core.apps.IAppRunningListener;
import kr.co.dorvanix.lab.coremdm.lib.core.cmd.CmdManager;
import kr.co.dorvanix.lab.coremdm.lib.core.config.IConfigManager;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CmdInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreCmd.APP_MANAGE;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreCmd.DEVICE;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreCmd.DEVICE_ALL;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreCmd.LOCATION;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreCmd.LOCK;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreCmd.MDMCORE;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreCmd.MEMBER;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreCmd.MONITOR;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreManager;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.AppListInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.DeviceAllInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.DeviceInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.Info;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.LocationTraceInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.LockInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.MdmInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.MemberInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.MonitorInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.NoticeInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.monitor.MonitorManager;
import kr.co.dorvanix.lab.coremdm.lib.core.network.INetworkManager;
import kr.co.dorvanix.lab.coremdm.lib.core.network.NetworkParam;
import kr.co.dorvanix.lab.coremdm.lib.core.util.CoreAdminManager;
import kr.co.dorvanix.lab.coremdm.lib.core.util.CoreLog;
import kr.co.dorvanix.lab.coremdm.lib.core.util.CoreUtil;

/**
 * Command processing of coremdm. A request command fills its info from the config store, is handed
 * to the network manager, and comes back under its result command with the server's reply
 * (result_code, result_msg and the policy keys of NetworkParam), which is applied and passed to the
 * API listeners. Handlers run on CoreManager's looper.
 */
public class CoreProcess {

	protected CoreManager mCoreManager = null;
	private HashMap<String, CoreHandler> mHandlers = new HashMap<String, CoreHandler>();

	public CoreProcess(CoreManager ref) {
		mCoreManager = ref;
	}

	protected void setHandler(String cmd, CoreHandler handler) {
		mHandlers.put(cmd, handler);
	}

	public void doProcess(CmdInfo cmdInfo) {
		if (cmdInfo == null || cmdInfo.getCmd() == null) {
			return;
		}
		CoreHandler handler = mHandlers.get(cmdInfo.getCmd());
		if (handler == null) {
			CoreLog.d("CoreProcess::doProcess - no handler : " + cmdInfo.getCmd());
			return;
		}
		handler.process(cmdInfo);
	}

	// ----- helpers -----

	private Context context() {
		return mCoreManager.getContext();
	}

	private ICoreCtrlListener ctrlListener() {
		CoreCtrl ctrl = (CoreCtrl) mCoreManager.getInterface(0);
		return ctrl != null ? ctrl.getListener() : null;
	}

	private ICoreMemberListener memberListener() {
		CoreMember member = (CoreMember) mCoreManager.getInterface(1);
		return member != null ? member.getListener() : null;
	}

	private ICoreMonitorListener monitorListener() {
		CoreMonitor monitor = (CoreMonitor) mCoreManager.getInterface(3);
		return monitor != null ? monitor.getListener() : null;
	}

	/** Fills the server address, device and push values of a request from the config store. */
	private void fill(Info info) {
		Context context = context();
		IConfigManager config = mCoreManager.getConfigManager();
		info.setSvrAddr(config.getSvrAddr(context));
		info.setSvrPort(config.getSvrPort(context));
		info.setMacAddr(config.getMacAddr(context));
		info.setPushRegiId(config.getPushRegiId(context));
		if (info.getUserId() == null || info.getUserId().length() <= 0) {
			String id = config.getId(context);
			info.setUserId(id != null ? id : "");
		}
	}

	/** The reply as JSON, or null when the exchange failed or the reply is not JSON. */
	private JSONObject reply(Info info) {
		if (info == null || info.getResult() != 0) {
			return null;
		}
		return CoreUtil.toJSONObject(info.getSvrResp());
	}

	/** The reply's result code, or the client code (MACLFnn) for a failed exchange. */
	private String resultCode(Info info) {
		if (info == null) {
			return "MACLF04";
		}
		switch (info.getResult()) {
			case 0:
				break;
			case -1:
				return "MACLF01";
			case -3:
			case -5:
				return "MACLF03";
			case -4:
				return "MACLF02";
			default:
				return "MACLF04";
		}
		JSONObject json = reply(info);
		String code = json != null ? json.optString(NetworkParam.RESULT_CODE, "") : "";
		return code.length() > 0 ? code : "MACLF02";
	}

	private String resultMsg(Info info, String code) {
		JSONObject json = reply(info);
		if (json != null && json.optString(NetworkParam.RESULT_MSG, "").length() > 0) {
			return json.optString(NetworkParam.RESULT_MSG);
		}
		try {
			return (String) CoreResultMsg.class.getField(code).get(null);
		} catch (Exception e) {
			return "";
		}
	}

	/** Result codes read MAnnTnn on success and MAnnFnn on failure. */
	private static boolean isSuccess(String code) {
		return code != null && code.length() > 4 && code.charAt(4) == 'T';
	}

	private static boolean isOn(JSONObject json, String key) {
		return NetworkParam.POLICY_START.equalsIgnoreCase(json.optString(key, NetworkParam.POLICY_STOP));
	}

	private static ArrayList<String> list(JSONObject json, String key, String field) {
		ArrayList<String> result = new ArrayList<String>();
		JSONArray array = json.optJSONArray(key);
		if (array == null) {
			return result;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			String value = item != null ? item.optString(field, "") : array.optString(i, "");
			if (value.length() > 0) {
				result.add(value);
			}
		}
		return result;
	}

	private void readDeviceState(Context context, DeviceInfo devInfo, DeviceAllInfo allInfo) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		boolean wifiOn = wifi != null && wifi.isWifiEnabled();
		BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
		boolean btOn = bt != null && bt.isEnabled();
		int battery = 0;
		Intent status = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (status != null) {
			int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			battery = (level >= 0 && scale > 0) ? level * 100 / scale : 0;
		}
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		if (devInfo != null) {
			devInfo.setWifiState(wifiOn);
			devInfo.setBlueToothState(btOn);
			devInfo.setBatteryLevel(battery);
			devInfo.setWidth(dm.widthPixels);
			devInfo.setHeight(dm.heightPixels);
		}
		if (allInfo != null) {
			allInfo.setWifiState(wifiOn);
			allInfo.setBlueToothState(btOn);
			allInfo.setBatteryLevel(battery);
			allInfo.setWidth(dm.widthPixels);
			allInfo.setHeight(dm.heightPixels);
		}
	}

	/** The newest last-known location of the GPS and network providers, or null. */
	private Location lastLocation(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (lm == null) {
			return null;
		}
		Location best = null;
		for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
			try {
				Location loc = lm.getLastKnownLocation(provider);
				if (loc != null && (best == null || loc.getTime() > best.getTime())) {
					best = loc;
				}
			} catch (Exception e) {
				CoreLog.d("CoreProcess::lastLocation - " + e);
			}
		}
		return best;
	}

	private static String traceTime(Location loc) {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(loc.getTime()));
	}

	// ----- handlers -----

	protected CoreHandler mMemberHandler = new CoreHandler() {
		@Override
		public void process(CmdInfo cmdInfo) {
			String cmd = cmdInfo.getCmd();
			MemberInfo info = (MemberInfo) cmdInfo.getInfo();
			if (info == null) {
				return;
			}
			Context context = context();
			IConfigManager config = mCoreManager.getConfigManager();
			if (MEMBER.REQUEST_CERTIFY.equals(cmd) || MEMBER.REQUEST_REGISTER.equals(cmd)) {
				fill(info);
				if (info.getUserName() == null || info.getUserName().length() <= 0) {
					String name = config.getName(context);
					info.setUserName(name != null ? name : "");
				}
				mCoreManager.getNetworkManager().certify(context, cmdInfo);
			} else if (MEMBER.RESULT_CERTIFY.equals(cmd) || MEMBER.RESULT_REGISTER.equals(cmd)) {
				String code = resultCode(info);
				if (isSuccess(code)) {
					config.setId(context, info.getUserId());
					config.setName(context, info.getUserName());
					if (info.getUserPassword() != null && info.getUserPassword().length() > 0) {
						config.setPassword(context, info.getUserPassword());
					}
					config.setUserRegi(context, true);
				}
				ICoreMemberListener listener = memberListener();
				if (listener != null) {
					int type = MEMBER.RESULT_CERTIFY.equals(cmd) ? CoreMember.MEMBER_TYPE_CERTIFY : CoreMember.MEMBER_TYPE_REGI;
					listener.onResult(type, code, resultMsg(info, code));
				}
			}
		}
	};

	protected CoreHandler mPasswordHandler = new CoreHandler() {
		@Override
		public void process(CmdInfo cmdInfo) {
			String cmd = cmdInfo.getCmd();
			MemberInfo info = (MemberInfo) cmdInfo.getInfo();
			if (info == null) {
				return;
			}
			Context context = context();
			CoreAdminManager admin = mCoreManager.getCoreAdminManager();
			if (MEMBER.REQUEST_CHANGE_PASSWORD.equals(cmd)) {
				info.setPassChangeType(MemberInfo.PASSWORD_CHANGE_TYPE_CHANGE);
				if (admin.isAdminActived(context)) {
					admin.setPassword(info.getChangePassword());
				}
				fill(info);
				mCoreManager.getNetworkManager().changePassword(context, cmdInfo);
			} else if (MEMBER.REQUEST_RESET_PASSWORD.equals(cmd)) {
				info.setPassChangeType(MemberInfo.PASSWORD_CHANGE_TYPE_RESET);
				if (admin.isAdminActived(context)) {
					admin.clearPassword();
				}
				fill(info);
				mCoreManager.getNetworkManager().resetPassword(context, cmdInfo);
			} else if (MEMBER.RESULT_CHANGE_PASSWORD.equals(cmd) || MEMBER.RESULT_RESET_PASSWORD.equals(cmd)) {
				String code = resultCode(info);
				ICoreMemberListener listener = memberListener();
				if (listener != null) {
					listener.onResult(CoreMember.MEMBER_TYPE_PASSWORD, code, resultMsg(info, code));
					listener.onChangePassword(isSuccess(code) ? 0 : 1, info.getCmdReason());
				}
			}
		}
	};

	protected CoreHandler mStartHandler = new CoreHandler() {
		@Override
		public void process(CmdInfo cmdInfo) {
			mCoreManager.setState(CoreManager.CORE_STATE.NORMAL);
			mCoreManager.getMonitorManager().activate();
			mCoreManager.getCoreReceiver().setMdmReceivers(true);
			ICoreCtrlListener listener = ctrlListener();
			if (listener != null) {
				listener.onStarted(0);
			}
		}
	};

	protected CoreHandler mStopHandler = new CoreHandler() {
		@Override
		public void process(CmdInfo cmdInfo) {
			mCoreManager.setState(CoreManager.CORE_STATE.STOP);
			MonitorManager monitor = mCoreManager.getMonitorManager();
			for (int type = 0; type < MonitorManager.TYPE_MAX; type++) {
				monitor.setMonitor(type, false);
			}
			mCoreManager.getCoreReceiver().setMdmReceivers(false);
			ICoreCtrlListener listener = ctrlListener();
			if (listener != null) {
				listener.onFinished();
			}
		}
	};

	protected CoreHandler mPushHandler = new CoreHandler() {
		@Override
		public void process(CmdInfo cmdInfo) {
			MdmInfo info = (MdmInfo) cmdInfo.getInfo();
			if (info == null || !(info.getPnsCmd() instanceof Bundle)) {
				return;
			}
			CmdManager cmdManager = new CmdManager();
			Bundle bundle = (Bundle) info.getPnsCmd();
			CmdInfo pushCmd = info.getPnsType() == MdmInfo.PNS_TYPE_UPNS
					? cmdManager.getUpnsInfo(bundle) : cmdManager.getGcmInfo(bundle);
			if (pushCmd != null && pushCmd.getCmd() != null && pushCmd.getCmd().length() > 0) {
				mCoreManager.process(pushCmd);
			}
		}
	};

	protected CoreHandler mLockHandler = new CoreHandler() {
		@Override
		public void process(CmdInfo cmdInfo) {
			String cmd = cmdInfo.getCmd();
			LockInfo info = (LockInfo) cmdInfo.getInfo();
			if (info == null) {
				return;
			}
			Context context = context();
			if (LOCK.LOCK.equals(cmd)) {
				mCoreManager.getCoreAdminManager().lock(context);
				fill(info);
				mCoreManager.getNetworkManager().lock(context, cmdInfo);
			} else if (LOCK.UNLOCK.equals(cmd)) {
				// the device-admin lock is lifted by the user's own unlock: nothing to undo here
				CoreLog.d("CoreProcess::unlock - reason : " + info.getCmdReason());
			} else if (LOCK.RESULT_LOCK.equals(cmd)) {
				CoreLog.d("CoreProcess::lock result : " + resultCode(info));
			}
		}
	};

	protected CoreHandler mMonitorHandler = new CoreHandler() {
		@Override
		public void process(CmdInfo cmdInfo) {
			String cmd = cmdInfo.getCmd();
			MonitorInfo info = (MonitorInfo) cmdInfo.getInfo();
			if (info == null) {
				return;
			}
			Context context = context();
			MonitorManager monitor = mCoreManager.getMonitorManager();
			if (MONITOR.START.equals(cmd) || MONITOR.STOP.equals(cmd)) {
				boolean on = MONITOR.START.equals(cmd) && info.isMonitoring();
				monitor.setMonitor(info.getMonitorType(), on);
				mCoreManager.getConfigManager().setMonitorType(context, info.getMonitorType(), on);
			} else if (MONITOR.CATCH.equals(cmd)) {
				ICoreMonitorListener listener = monitorListener();
				if (listener != null) {
					listener.onCatch(info.getCatchType(), info.getProcessId(), info.getCatchPkgName());
				}
			} else if (MONITOR.REQUEST_TO_SERVER.equals(cmd)) {
				fill(info);
				mCoreManager.getNetworkManager().policy(context, cmdInfo);
			} else if (MONITOR.RESULT_FROM_SERVER.equals(cmd)) {
				String code = resultCode(info);
				JSONObject json = reply(info);
				if (isSuccess(code) && json != null) {
					applyPolicy(context, monitor, json);
				}
				ICoreMonitorListener listener = monitorListener();
				if (listener != null) {
					listener.onResult(isSuccess(code) ? 1 : 0);
				}
			}
		}
	};

	private void applyPolicy(Context context, MonitorManager monitor, JSONObject json) {
		IConfigManager config = mCoreManager.getConfigManager();
		String[] keys = {NetworkParam.POLICY_WIFI, NetworkParam.POLICY_BLUETOOTH, NetworkParam.POLICY_SCRN_CAPTURE,
				NetworkParam.POLICY_BROWSER, NetworkParam.POLICY_MARKET};
		int[] types = {MonitorManager.TYPE_WIFI, MonitorManager.TYPE_BLUETOOTH, MonitorManager.TYPE_SCRN_CAPTURE,
				MonitorManager.TYPE_BROWSER, MonitorManager.TYPE_MARKET};
		for (int i = 0; i < keys.length; i++) {
			boolean on = isOn(json, keys[i]);
			monitor.setMonitor(types[i], on);
			config.setMonitorType(context, types[i], on);
		}

		CoreAdminManager admin = mCoreManager.getCoreAdminManager();
		admin.setCameraDisable(context, isOn(json, NetworkParam.POLICY_CAMERA));

		boolean apps = isOn(json, NetworkParam.POLICY_APPS);
		if (apps) {
			monitor.setAppList(MonitorManager.TYPE_APP, MonitorManager.APP_TYPE_BLACK, list(json, NetworkParam.APP_BLACK_LIST, NetworkParam.APP_ID));
			monitor.setAppList(MonitorManager.TYPE_APP, MonitorManager.APP_TYPE_WHITE, list(json, NetworkParam.APP_WHITE_LIST, NetworkParam.APP_ID));
		}
		monitor.setMonitor(MonitorManager.TYPE_APP, apps);
		config.setMonitorType(context, MonitorManager.TYPE_APP, apps);

		boolean ap = isOn(json, NetworkParam.POLICY_WIRELESS_AP);
		if (ap) {
			ArrayList<String> names = list(json, NetworkParam.WIRELESS_AP_LIST, NetworkParam.WIRELESS_AP_NAME);
			monitor.setWireLess(names.size() > 0 ? names.get(0) : "");
			monitor.setAppList(MonitorManager.TYPE_APP_USE_AP, MonitorManager.APP_TYPE_BLACK, list(json, NetworkParam.WIRELESS_AP_BLACK, NetworkParam.APP_ID));
			monitor.setAppList(MonitorManager.TYPE_APP_USE_AP, MonitorManager.APP_TYPE_WHITE, list(json, NetworkParam.WIRELESS_AP_WHITE, NetworkParam.APP_ID));
		}
		monitor.setMonitor(MonitorManager.TYPE_APP_USE_AP, ap);
		config.setMonitorType(context, MonitorManager.TYPE_APP_USE_AP, ap);
	}

	protected CoreHandler mLocationHandler = new CoreHandler() {
		@Override
		public void process(CmdInfo cmdInfo) {
			String cmd = cmdInfo.getCmd();
			LocationTraceInfo info = (LocationTraceInfo) cmdInfo.getInfo();
			if (info == null) {
				return;
			}
			Context context = context();
			if (LOCATION.REQUEST_TRACE.equals(cmd)) {
				Location loc = lastLocation(context);
				if (loc != null) {
					info.setLatitude(loc.getLatitude());
					info.setLongitude(loc.getLongitude());
					info.setProvider(loc.getProvider());
					info.setTraceTime(traceTime(loc));
				}
				fill(info);
				cmdInfo.setCmd(LOCATION.TRANSFER);
				mCoreManager.getNetworkManager().location(context, cmdInfo);
			} else if (LOCATION.RESPONSE.equals(cmd)) {
				CoreLog.d("CoreProcess::location result : " + resultCode(info));
			}
		}
	};

	protected CoreHandler mNotifyHandler = new CoreHandler() {
		@Override
		public void process(CmdInfo cmdInfo) {
			String cmd = cmdInfo.getCmd();
			NoticeInfo info = (NoticeInfo) cmdInfo.getInfo();
			if (info == null) {
				return;
			}
			if (MDMCORE.REQUEST_NOTIFY.equals(cmd)) {
				ICoreCtrlListener listener = ctrlListener();
				if (listener != null) {
					listener.onNotification(info.getNoticeMessage());
				}
				fill(info);
				mCoreManager.getNetworkManager().notice(context(), cmdInfo);
			} else if (MDMCORE.RESULT_NOTIFY.equals(cmd)) {
				CoreLog.d("CoreProcess::notice result : " + resultCode(info));
			}
		}
	};

	protected CoreHandler mAppListHandler = new CoreHandler() {
		@Override
		public void process(final CmdInfo cmdInfo) {
			String cmd = cmdInfo.getCmd();
			final AppListInfo info = (AppListInfo) cmdInfo.getInfo();
			if (info == null) {
				return;
			}
			if (APP_MANAGE.REQUEST_INSTALLED_LIST.equals(cmd)) {
				new AppGatherManager(context(), new IAppGatherListener() {
					@Override
					public void onResultGather(JSONArray result) {
						info.setInstalledList(result != null ? result : new JSONArray());
						fill(info);
						cmdInfo.setCmd(APP_MANAGE.INSTALLED_TRANSFER);
						mCoreManager.getNetworkManager().installedList(context(), cmdInfo);
					}
				}).start();
			} else if (APP_MANAGE.INSTALLED_RESPONSE.equals(cmd)) {
				CoreLog.d("CoreProcess::installed list result : " + resultCode(info));
			}
		}
	};

	protected CoreHandler mRunningAppListHandler = new CoreHandler() {
		@Override
		public void process(final CmdInfo cmdInfo) {
			String cmd = cmdInfo.getCmd();
			final AppListInfo info = (AppListInfo) cmdInfo.getInfo();
			if (info == null) {
				return;
			}
			if (APP_MANAGE.REQUEST_RUNNING_LIST.equals(cmd)) {
				new AppRunningManager(context(), new IAppRunningListener() {
					@Override
					public void onResultRunning(JSONArray result) {
						info.setRunningList(result != null ? result : new JSONArray());
						fill(info);
						cmdInfo.setCmd(APP_MANAGE.RUNNING_TRANSFER);
						mCoreManager.getNetworkManager().runningList(context(), cmdInfo);
					}
				}).start();
			} else if (APP_MANAGE.RUNNING_RESPONSE.equals(cmd)) {
				CoreLog.d("CoreProcess::running list result : " + resultCode(info));
			}
		}
	};

	protected CoreHandler mDeviceInfoHandler = new CoreHandler() {
		@Override
		public void process(CmdInfo cmdInfo) {
			String cmd = cmdInfo.getCmd();
			DeviceInfo info = (DeviceInfo) cmdInfo.getInfo();
			if (info == null) {
				return;
			}
			Context context = context();
			if (DEVICE.REQUEST_STATE.equals(cmd)) {
				readDeviceState(context, info, null);
				fill(info);
				cmdInfo.setCmd(DEVICE.TRANSFER);
				mCoreManager.getNetworkManager().deviceInfo(context, cmdInfo);
			} else if (DEVICE.RESPONSE.equals(cmd)) {
				String code = resultCode(info);
				CoreLog.d("CoreProcess::device info result : " + code);
				ICoreCtrlListener listener = ctrlListener();
				if (listener != null) {
					listener.onDeviceInfo(isSuccess(code) ? 0 : 1);
				}
			}
		}
	};

	protected CoreHandler mFactoryResetHandler = new CoreHandler() {
		@Override
		public void process(CmdInfo cmdInfo) {
			String cmd = cmdInfo.getCmd();
			DeviceInfo info = (DeviceInfo) cmdInfo.getInfo();
			if (info == null) {
				return;
			}
			Context context = context();
			if (DEVICE.REQUEST_FACTORY_RESET.equals(cmd)) {
				// the server is told first: the wipe ends every connection
				fill(info);
				mCoreManager.getNetworkManager().factoryReset(context, cmdInfo);
			} else if (DEVICE.RESULT_FACTORY_RESET.equals(cmd)) {
				if (info.isFactoryReset()) {
					mCoreManager.getCoreAdminManager().setWipeData(context);
				}
			}
		}
	};

	protected CoreHandler mDeviceAllHandler = new CoreHandler() {
		@Override
		public void process(final CmdInfo cmdInfo) {
			String cmd = cmdInfo.getCmd();
			final DeviceAllInfo info = (DeviceAllInfo) cmdInfo.getInfo();
			if (info == null) {
				return;
			}
			final Context context = context();
			if (DEVICE_ALL.REQUEST_STATE.equals(cmd)) {
				readDeviceState(context, null, info);
				Location loc = lastLocation(context);
				if (loc != null) {
					info.setLatitude(loc.getLatitude());
					info.setLongitude(loc.getLongitude());
					info.setProvider(loc.getProvider());
					info.setTraceTime(traceTime(loc));
				}
				new AppGatherManager(context, new IAppGatherListener() {
					@Override
					public void onResultGather(JSONArray installed) {
						info.setInstalledList(installed != null ? installed : new JSONArray());
						new AppRunningManager(context, new IAppRunningListener() {
							@Override
							public void onResultRunning(JSONArray running) {
								info.setRunningList(running != null ? running : new JSONArray());
								fill(info);
								cmdInfo.setCmd(DEVICE_ALL.TRANSFER);
								mCoreManager.getNetworkManager().deviceAllInfo(context, cmdInfo);
							}
						}).start();
					}
				}).start();
			} else if (DEVICE_ALL.RESPONSE.equals(cmd)) {
				CoreLog.d("CoreProcess::all device info result : " + resultCode(info));
			}
		}
	};
}
