package kr.co.dorvanix.lab.coremdm.lib.core.monitor.observer;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.CmdInfo;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreManager;
import kr.co.dorvanix.lab.coremdm.lib.core.manager.info.MonitorInfo;

/**
 * Polls the current package and reports a catch when that package can open web URLs. The package
 * list exists only while monitoring is enabled.
 */
public class WatchingBrowser extends Watching {
	/**
	 * Once CATCHED, watch() reports nothing until setState(NORMAL) is called.
	 */
	public static enum STATE { NORMAL, CATCHED };
	
	private	ArrayList<String>	mList	= null;
	private	STATE				mState	= STATE.NORMAL;

	// 생성자
	public WatchingBrowser(CoreManager coreManager) {
		super(coreManager);
	}
	
	// 구현 override method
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
		
		// Android 버전이 아래와 같으면...
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
			// Runs only below API 22; from 22 on nothing is read and no catch is ever reported.
			// Entry 0 is taken as the current package.
			List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
			
			if(processInfos != null && processInfos.size() > 0) {
				// 패키지 이름
				String curPackageName = processInfos.get(0).processName;
	
				if(curPackageName != null && curPackageName.length() > 0) {
					// 리스트에 패키지 명이 있으면...
					if(mList.contains(curPackageName) == true) {
						// 모니터링 정보 생성
						MonitorInfo monitorInfo = new MonitorInfo();
		
						monitorInfo.setCatchPkgName(curPackageName);
						// The catch type is 3 here and 4 in WatchingMarket.
						monitorInfo.setCatchType(3);
		
						// 커멘드 정보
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
	public void setMonitoring(boolean enable) {
		// Disabling drops the list; enabling rebuilds it from the packages installed at that
		// moment.
		super.setMonitoring(enable);

		// 모니터링을 멈추면...
		if(!enable) {
			if(mList != null) {
				for(int i=0; i<mList.size(); i++)
					mList.remove(i);
				
				mList.clear();
				mList = null;
			}
		}

		// 모니터링을 시작 하면...
		if(enable) {
			// 브라우져 리스트
			showBrowser();
		}
	}
	
	// 상태 값 설정 (NORMAL or CATCHED)
	public void setState(STATE state) {
		mState = state;
	}

	// 브라우져 리스트
	private void showBrowser() {
		if(mList != null) {
			for(int i=0; i<mList.size(); i++)
				mList.remove(i);
			mList.clear();
			mList = null;
		}
		
		mList = new ArrayList<String>();

        // 인탠트 객체 생성
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));

        // 인탠트 객체에 따른 리스트
        List<ResolveInfo> list = mContext.getPackageManager().queryIntentActivities(intent, 0);
        // 리스트가 null이 아니면서 크기가 0보다 크면...(리스트에 뭔가 값이 있으면...)
        if (list != null && list.size() > 0) {
            for (int i=0; i<list.size(); i++) {
            	// 패키지 이름
            	String packageName = list.get(i).activityInfo.packageName;
                mList.add(packageName);
            }
        }
	}
}
