/*
 * Reports app use that breaks a Wi-Fi rule. On each observer cycle it takes the first running
 * process and reads the SSID of the current Wi-Fi connection. It sends a catch to the core manager
 * when a whitelisted app runs on another network, or when a blacklisted app runs on the configured
 * one. The configured SSID comes from setWireLess and the lists from setAppList; the SSID must be
 * set and the state must be NORMAL before any check happens.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.monitor.observer;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.CmdInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreManager;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.MonitorInfo;

/**
 * 무선네트워크(AP) 접속 상태에 따라 지정된 애플리케이션의 사용을 감지<br>
 * 예]<br>
 * setAppList()를 통해 블랙리스트에 포함된 앱을 지정된 AP에서 사용 시 caller로 사전 지정한 제어처리 요청<br>
 * setAppList()를 통해 화이트리스트에 포함된 앱을 지정된 AP가 아닌 AP에서 사용 시 caller로 사전 지정한 제어처리 요청
 */
public class WatchingAppUseAP extends Watching {
	
	public enum STATE {
		NORMAL,
		CATCHED
	};
	
	private ArrayList<String> mBlackList = null;
	private ArrayList<String> mWhiteList = null;
	private STATE mState = STATE.NORMAL;
	/**
	 * SSID that the rules refer to; null or empty skips detection entirely. It is compared
	 * case-sensitively with the live value after quotes are stripped from that value.
	 */
	private String mSsid = null;
	
	/**
	 * @param coremanager
	 */
	public WatchingAppUseAP(CoreManager coremanager) {
		super(coremanager);
	}	
	
	@Override
	public void watch() {
		if (isMonitoring() == false) {
			return;
		}
		
		if (mContext == null) {
			return;
		}
		
		// After a report, setState must move the state back to NORMAL before this type checks
		// again.
		if (mState == STATE.CATCHED) {
			return;
		}
		
		// 지정된 AP가 없는 경우 탐지 패스
		if (mSsid == null || 
			mSsid.length() <= 0) {
			return;
		}
		
		// Same gate as the app check: detection only runs below API level LOLLIPOP_MR1.
		ActivityManager activityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
			List<RunningAppProcessInfo> rti = activityManager.getRunningAppProcesses();
			if (rti == null || rti.size() <= 0) {			
				return;
			}
			 
			RunningAppProcessInfo appInfo = rti.get(0);
			String processName = appInfo.processName;
			if (processName == null || processName.length() <= 0) {
				return;
			}

			// 자신의 앱은 예외처리 한다.
			if (processName.equals(mContext.getPackageName()) == true) {
				return;
			}

			// 화이트리스트 앱이면서 지정된 AP가 아닌 AP에 접속된 경우
			String ssid = this.getWirelessName();
			boolean inWhite;
			boolean inBlack;
			synchronized (this) {
				inWhite = mWhiteList != null && mWhiteList.contains(processName) == true;
				inBlack = mBlackList != null && mBlackList.contains(processName) == true;
			}
			// Example: with configured SSID OfficeAP and live SSID CafeAP, a whitelisted process
			// gives catch type 2; on OfficeAP nothing is sent.
			if (inWhite) {
					if (ssid != null && 
						ssid.length() > 0) {						
						if (mSsid.equals(ssid) == false) {
					    	MonitorInfo monitorInfo = new MonitorInfo();
					    	monitorInfo.setCatchPkgName(processName);
							monitorInfo.setCatchType(2);
							monitorInfo.setProcessId(appInfo.pid);
							
					        CmdInfo cmdInfo = new CmdInfo();
							cmdInfo.setCmd("core.manager.cmd.key.monitor.catch");
							cmdInfo.setInfo(monitorInfo);
							mCoreManager.process(cmdInfo);
							// Returning here means an app in both lists is reported once, as type
							// 2, and the blacklist test is skipped.
							return;
						}						
					}
			}
			 
			// 차단으로 지정된 앱과 특정AP안 경우 제어
			if (inBlack) {
					if (ssid != null && 
						ssid.length() > 0) {
						if (mSsid.equals(ssid) == true) {
					    	MonitorInfo monitorInfo = new MonitorInfo();
					    	monitorInfo.setCatchPkgName(processName);
							monitorInfo.setCatchType(1);
							monitorInfo.setProcessId(appInfo.pid);
							
					        CmdInfo cmdInfo = new CmdInfo();
							cmdInfo.setCmd("core.manager.cmd.key.monitor.catch");
							cmdInfo.setInfo(monitorInfo);
							mCoreManager.process(cmdInfo);
						}						
					}				
			}					
		 }
	 }
	
	@Override
	public synchronized void setMonitoring(boolean isEnable) {
		super.setMonitoring(isEnable);
		
		if (isEnable == false) {
			if (mBlackList != null) {
				for (int index = 0; index < mBlackList.size(); ++ index) {
					mBlackList.remove(index);
				}
				mBlackList.clear();
				mBlackList = null;
			}
			
			if (mWhiteList != null) {
				for (int index = 0; index < mWhiteList.size(); ++ index) {
					mWhiteList.remove(index);
				}
				mWhiteList.clear();
				mWhiteList = null;
			}
		}
	}
	
	/**
	 * 탐지 사용 가능상태 변경 처리요청 상태처리
	 * @param state 처리상태<br>
	 * NORMAL<br>
	 * CATCHED<br>
	 */
	public void setState(STATE state) {
		mState = state;
	}
	
	/**
	 * AP 차단이 될 경우 설정
	 * @param ssid 서비스셋식별자(Service SET Identifier)
	 */
	public void setWireLess(String ssid) {		
		// Takes effect on the next observer cycle; passing null or an empty string turns detection
		// off.
		mSsid = ssid;
	}
	
	/**
	 * 블랙/화이트 리스트 타입에 따른 리스트 세팅
	 * @param appType 1=블랙리스트 2=화이트리스트
	 * @param appList 화이트리스트 블랙리스트
	 */
	public synchronized void setAppList(int appType, ArrayList<String> appList) {
		if (appType == Observer.APP_TYPE_BLACK) {
			if (mBlackList != null) {
				for (int index = 0; index < mBlackList.size(); ++ index) {
					mBlackList.remove(index);
				}
				mBlackList.clear();
				mBlackList = null;
			}
			
			if (appList != null && appList.size() > 0) {
				mBlackList = new ArrayList<String>();
			} else {
				return;
			}
			
			for (int index = 0; index < appList.size(); ++ index) {
				mBlackList.add(appList.get(index));
			}
		} else if (appType == Observer.APP_TYPE_WHITE) {
			if (mWhiteList != null) {
				for (int index = 0; index < mWhiteList.size(); ++ index) {
					mWhiteList.remove(index);
				}
				mWhiteList.clear();
				mWhiteList = null;
			}
			
			// A null or empty list leaves the field null, so that rule cannot fire. A non-empty
			// whitelist also gets the phone, package installer, home launcher and settings
			// packages added.
			if (appList != null && appList.size() > 0) {
				mWhiteList = new ArrayList<String>();
			} else {
				return;
			}
			
			for (int index = 0; index < appList.size(); ++ index) {
				mWhiteList.add(appList.get(index));
			}

			mWhiteList.add("com.android.phone");
			mWhiteList.add("com.android.packageinstaller");

			getHomeLauncherList();
			getSettingScrn();
		}
	}
	
	/**
	 * 홈화면 런처 리스트를 가져와서 화이트리스트 처리
	 */
	private void getHomeLauncherList() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		PackageManager pm = mContext.getPackageManager();
		List<ResolveInfo> homeList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (homeList != null && homeList.size() > 0) {
			for (int index = 0; index < homeList.size(); ++ index) {
				ResolveInfo info = homeList.get(index);
				String packageName = info.activityInfo.packageName;
				mWhiteList.add(packageName);
			}
		} else {
			return;
		}
	}
		
	/**
	 * 설정화면 런처 리스트를 가져와서 화이트리스트 처리
	 */
	private void getSettingScrn() {
		Intent intent = new Intent(Settings.ACTION_SETTINGS);
		PackageManager pm = mContext.getPackageManager();
		List<ResolveInfo> settingsList = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (settingsList != null && settingsList.size() > 0) {
			for (int index = 0; index < settingsList.size(); ++ index) {
				ResolveInfo info = settingsList.get(index);
				String packageName = info.activityInfo.packageName;
				mWhiteList.add(packageName);
			}
		} else {
			return;
		}		
	}	
	
	/**
	 * 현재 접속한 AP의 SSID 반환
	 * @return 서비스셋식별자(Service SET Identifier)
	 */
	private String getWirelessName() {
		String ssid = null;
		ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info == null) {
			return null;
		}
		
		int networkType = info.getType();				
		// Only a Wi-Fi active network yields a name; mobile data or any other network type returns
		// null.
		if (networkType != ConnectivityManager.TYPE_WIFI) {
			return null;
		}

		WifiManager manager = (WifiManager)mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = manager.getConnectionInfo();
		ssid = wifiInfo.getSSID();
		
		// getSSID can return the name wrapped in double quotes. Removing every quote character
		// lets a wrapped OfficeAP compare equal to a configured OfficeAP.
		return ssid.replaceAll("\"", "");
	}
}
