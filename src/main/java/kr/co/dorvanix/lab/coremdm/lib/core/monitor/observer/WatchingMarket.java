/*
 * Reports when an app-market package is the foreground app. Enabling monitoring builds a package
 * list from four fixed names plus every package that handles the market launcher category. Each
 * watch() call compares the first running process name with that list. On a match it sends a catch
 * command of type 4 to the core manager. Nothing is reported while the state is CATCHED, or on API
 * level 22 and higher.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.monitor.observer;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.CmdInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreManager;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.MonitorInfo;

public class WatchingMarket extends Watching {
	public static enum STATE { NORMAL, CATCHED };

	/**
	 * Fixed names are added ahead of the queried packages, so they match even if they do not
	 * declare the market category.
	 */
	private	final	String SKT_MARKET		= "com.skt.skaf.A000Z00040";
	private	final	String KT_MARKET		= "com.kt.olleh.storefront";
	private	final	String LGT_MARKET		= "android.lgt.appstore";
	private	final	String LGU_MARKET		= "com.lguplus.appstore";

	/**
	 * Built only by showMarket() when monitoring is enabled, and null otherwise, so watch()
	 * depends on setMonitoring(true) having run first.
	 */
	private	ArrayList<String>	mList	= null;
	private	STATE				mState	= STATE.NORMAL;

	// 생성자
	public WatchingMarket(CoreManager coreManager) {
		super(coreManager);
	}

	@Override
	public void watch() {
		// 모니터링을 실행 하지 않았으면...
		if(isMonitoring() == false)
			return;

		// 페런트 컨텍스트가 NULL 이면...
		if(mContext == null)
			return;

		// 상태값이 'CATCHED' 이면...
		if(mState == STATE.CATCHED)
			return;

		// 액티비티 매니저
		ActivityManager activityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);

		// 안드로이드 버전이 이하면...
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
			// Reached only below API level 22. The first process entry is taken as the foreground
			// app, and its process name is compared as a package name.
			List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
	
			if(processInfos != null && processInfos.size() > 0) {
				// 패키지 이름
				String curPackageName = processInfos.get(0).processName;
	
				if(curPackageName != null && curPackageName.length() > 0) {
					// 리스트에 패키지 이름이 있으면...
					if(mList.contains(curPackageName) == true) {
						// 모니터링 정보 생성
						MonitorInfo monitorInfo = new MonitorInfo();
		
						monitorInfo.setCatchPkgName(curPackageName);
						monitorInfo.setCatchType(4);
		
						// 커멘드 정보 생성
						CmdInfo cmdInfo = new CmdInfo();
		
						cmdInfo.setCmd("core.manager.cmd.key.monitor.catch");
						cmdInfo.setInfo(monitorInfo);
		
						// CoreMgr로 보고 한다.
						mCoreManager.process(cmdInfo);
					}
				}
			}
        }
	}

	@Override
	@SuppressLint("InlinedApi")
	public void setMonitoring(boolean enable) {
		// The old list is dropped on every call, enable or disable. Disabling therefore leaves
		// mList null, and enabling starts from a fresh list.
		super.setMonitoring(enable);

		// 리스트가 NULL 이 아니면...
		if(mList != null) {
			for(int i=0; i<mList.size(); i++)
				mList.remove(i);
			mList.clear();
			mList = null;
		}

		// 모니터링을 시작 하면...
		if(enable)
			showMarket();
	}

	// 상태 값 설정 (NORMAL or CATCHED)
	public void setState(STATE state) {
		mState = state;
	}

	@SuppressLint("InlinedApi")
	private void showMarket() {
		mList = new ArrayList<String>();

		// SKT, KT, LGT, LGU 마켓
		mList.add(SKT_MARKET);
		mList.add(KT_MARKET);
		mList.add(LGT_MARKET);
		mList.add(LGU_MARKET);
		
        // 인탠트 객체 생성
        Intent intent = new Intent(Intent.ACTION_MAIN);

        // 검색을 할 카테고리는 '마켓'
        intent.addCategory(Intent.CATEGORY_APP_MARKET);

        // 마켓 리스트
        List<ResolveInfo> list = mContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // A null or empty query result leaves just the four fixed names. Each resolved activity
        // adds its package, so duplicates can occur, but contains() in watch() is unaffected by
        // them.
        if (list != null && list.size() > 0) {
            for (int i=0; i<list.size(); i++) {
                String packageName = list.get(i).activityInfo.packageName;
                mList.add(packageName);
            }
        }
	}
}
