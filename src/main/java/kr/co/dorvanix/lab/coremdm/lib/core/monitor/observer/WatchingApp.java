/*
 * On each call from the observer thread, checks the first process in the activity manager's
 * running list. It reports that process to the core manager as a catch when the process is missing
 * from a configured whitelist or present in a configured blacklist. Lists are replaced through
 * setAppList and dropped when monitoring is turned off. Once setState sets CATCHED, checks stop
 * until the state is set back to NORMAL.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.monitor.observer;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.CmdInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreManager;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.MonitorInfo;

/**
 * 지정된 화이트리스트, 블랙리스트 앱이 사용되는 경우를 탐지한다.<br>
 * 예]<br>
 * 1. 화이트리스트에 포함된 앱의 사용 시 무과금에 상관없으므로 허용<br>
 * 2. 화이트리스트에 포함되지 않은 앱의 사용 시 사전 지정한 제어<br>
 * 3. 블랙리스트에 포함된 앱의 사용 시 사전 지정한 제어
 */
public class WatchingApp extends Watching {
	
	public enum STATE {
		NORMAL,
		CATCHED
	};
	
	private ArrayList<String> mBlackList = null;
	private ArrayList<String> mWhiteList = null;
	/**
	 * CATCHED makes watch return at once; only setState changes this field, and watch itself never
	 * sets it.
	 */
	private STATE mState = STATE.NORMAL;
	
	/**
	 * @param coremanager
	 */
	public WatchingApp(CoreManager coremanager) {
		super(coremanager);
	}	
	
	@SuppressLint("NewApi")
	@Override
	public void watch() {
		if (isMonitoring() == false) {
			return;
		}
		
		if (mContext == null) {
			return;
		}
		
		if (mState == STATE.CATCHED) {
			return;
		}
		
		ActivityManager activityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// Detection runs only below API level LOLLIPOP_MR1; on later levels watch returns without
		// reporting anything.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
			List<RunningAppProcessInfo> rti = activityManager.getRunningAppProcesses();
			if (rti == null || rti.size() <= 0) {			
				return;
			}
			 
			// Only the first entry of the running process list is examined, and its process name
			// is compared against the package names in the lists.
			RunningAppProcessInfo appInfo = rti.get(0);
			String processName = appInfo.processName;
			if (processName == null || processName.length() <= 0) {
				return;
			}
			
			// 자신의 앱은 예외처리 한다.
			if (processName.equals(mContext.getPackageName()) == true) {
				return;
			}
			
			boolean notWhite;
			boolean inBlack;
			// The lists are read under the same lock that setAppList and setMonitoring hold,
			// because those calls replace the fields or set them to null.
			synchronized (this) {
				notWhite = mWhiteList != null && mWhiteList.contains(processName) == false;
				inBlack = mBlackList != null && mBlackList.contains(processName) == true;
			}
			// The whitelist test comes first. With whitelist [a] and blacklist [b], process b is
			// reported through this branch because it is not in the whitelist, and both branches
			// send the same catch type 5. A null whitelist never triggers, so a blacklist-only
			// setup needs the whitelist left unset.
			if (notWhite) {
		    	MonitorInfo monitorInfo = new MonitorInfo();
		    	monitorInfo.setCatchPkgName(processName);
				monitorInfo.setCatchType(5);
				monitorInfo.setProcessId(appInfo.pid);
				
		        CmdInfo cmdInfo = new CmdInfo();
				cmdInfo.setCmd("core.manager.cmd.key.monitor.catch");
				cmdInfo.setInfo(monitorInfo);
				mCoreManager.process(cmdInfo);
			} else if (inBlack) {
		    	MonitorInfo monitorInfo = new MonitorInfo();
		    	monitorInfo.setCatchPkgName(processName);
				monitorInfo.setCatchType(5);
				monitorInfo.setProcessId(appInfo.pid);
				
		        CmdInfo cmdInfo = new CmdInfo();
				cmdInfo.setCmd("core.manager.cmd.key.monitor.catch");
				cmdInfo.setInfo(monitorInfo);
				mCoreManager.process(cmdInfo);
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
			
			// A null or empty list leaves the field null, which turns that side of the check off
			// rather than matching nothing.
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
			
			if (appList != null && appList.size() > 0) {
				mWhiteList = new ArrayList<String>();
			} else {
				return;
			}
			
			for (int index = 0; index < appList.size(); ++ index) {
				mWhiteList.add(appList.get(index));
			}

			// Besides the caller's entries, the phone and package installer apps are always
			// allowed, along with every home launcher and settings activity package. So with a
			// whitelist of [x], those system screens are not reported.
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
		// Adds the package of each activity that answers the home intent with the default
		// category; duplicate package names are not filtered out.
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
}
