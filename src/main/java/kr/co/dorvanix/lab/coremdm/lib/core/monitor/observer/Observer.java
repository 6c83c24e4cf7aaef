package kr.co.dorvanix.lab.coremdm.lib.core.monitor.observer;

import java.util.ArrayList;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreManager;

/**
 * 탐지모니터링 Observer
 */
public class Observer extends ObserverBase {
	/** 와이파이 타입 명령 큐 ID */
	public static final int TYPE_WIFI = 0;
	/** 블루투스 타입 명령 큐 ID */	
	public static final int TYPE_BLUETOOTH = 1;
	/** 화면캡쳐 타입 명령 큐 ID */
	public static final int TYPE_SCRN_CAPTURE = 2;
	/** 브라우저 타입 명령 큐 ID */
	public static final int TYPE_BROWSER = 3;
	/** Market 타입 명령 큐 ID */
	public static final int TYPE_MARKET = 4;
	/** App 타입 명령 큐 ID */
	public static final int TYPE_APP = 5;
	/** App Use Ap 타입 명령 큐 ID */
	public static final int TYPE_APP_USE_AP = 6;
	/** DEFAULT 타입 */
	public static final int TYPE_MAX = 7;
	/** App List black Type command */
	public static final int APP_TYPE_BLACK = 1;
	/** App List white Type command */
	public static final int APP_TYPE_WHITE = 2;
	/** 미지정 */
	public static final int TYPE_NONE = -1;
	
	private WatchingWiFi mWifi = null;
	private WatchingBlueTooth mBlueTooth = null;
	private WatchingScrnCapture mScrnCapture = null;
	private WatchingBrowser mBrowser = null;
	private WatchingMarket mMarket = null;
	private WatchingApp mApp = null;
	private WatchingAppUseAP mAppUseAP = null;

	/**
	 * The list index equals the TYPE_ constant because init() adds the watchers in order wifi(0)
	 * to appUseAP(6). setObserver and isMonitoring index by type directly, so that add order must
	 * not change.
	 */
	private ArrayList<Object> mWatchingList = null;

	public Observer(CoreManager coremanager) {
		init(coremanager);
	}

	/**
	 * Returns 1 only for an out-of-range type. It returns 0 even when the list is already gone.
	 */
	public int setObserver(int type, boolean isEnable) {		
		if (type <= TYPE_NONE || type >= TYPE_MAX) {
			return 1;
		}

		if (mWatchingList != null) {
			Watching watching = (Watching)mWatchingList.get(type);
			if (watching != null) {
				watching.setMonitoring(isEnable);
			}
		}

		return 0;
	}

	@Override
	public void run() {
		// Each round sleeps mWaitTime, then calls watch() on every watcher on this thread. Each
		// watcher checks its own enabled flag, so disabled types cost only the call.
		for (;;) {			
			waitTime(mWaitTime);
			
			// The cancel flag is read right after the sleep, so an interrupt ends the loop before
			// another round of watch().
			if (mIsCanceled) {
				deInit();
				break;
			}

			if (mWatchingList != null) {
				for (int index = 0; index < mWatchingList.size(); ++ index) {
					Watching watching = (Watching)mWatchingList.get(index);
					if (watching != null) {
						watching.watch();
					}
				}
			}
		}
	}

	public boolean isMonitoring(int type) {
		if (mWatchingList != null && mWatchingList.size() > 0) {
			// There is no range check here, so type must be 0..6. Once deInit() has run, the list
			// is null and this returns false.
			Watching watching = (Watching)mWatchingList.get(type);
			return watching.isMonitoring();
		}

		return false;
	}

	/**
	 * 앱 탐지의 Black/WhiteList set
	 * @param type App List black, App List white 타입<br>
	 * APP_TYPE_WHITE<br>
	 * APP_TYPE_BLACK<br>
	 * @param appList white/black list
	 */
	public void setAppList(int type, ArrayList<String> appList) {		
		// Only the app watcher is updated. The type is the black/white kind, not a TYPE_ value.
		if (mApp != null) {
			mApp.setAppList(type, appList);
		}
		
		return;
	}	
	
	/**
	 * Black/WhiteList type set
	 * @param type App 타입, APP AP 사용 타입<br>
	 * TYPE_APP<br>
	 * TYPE_APP_USE_AP<br>
	 * @param appType App List black, App List white 타입<br>
	 * APP_TYPE_WHITE<br>
	 * APP_TYPE_BLACK<br>
	 * @param appList white/black list
	 */
	public void setAppList(int type, int appType, ArrayList<String> appList) {
		// Types other than TYPE_APP and TYPE_APP_USE_AP are ignored without an error.
		if (type == TYPE_APP) {
			if (mApp != null) {
				mApp.setAppList(appType, appList);
			}
		} else if (type == TYPE_APP_USE_AP) {
			if (mAppUseAP != null) {
				mAppUseAP.setAppList(appType, appList);
			}
		}
		
		return;
	}		

	/**
	 * 특정무선네트워크를 AP 차단 시 사용
	 * @param ssid 서비스셋식별자(Service SET Identifier)
	 */
	public void setWireLess(String ssid) {
		if (mAppUseAP != null) {
			mAppUseAP.setWireLess(ssid);
		}
	}

	/**
	 * 탐지 타입별 동작 상태
	 * @param type 탐지 타입<br>
	 * TYPE_BROWSER : <code>WatchingBrowser.STATE</code> 참조<br>
	 * TYPE_MARKET : <code>WatchingMarket.STATE</code> 참조<br>
	 * TYPE_APP : <code>WatchingApp.STATE</code> 참조<br>
	 * TYPE_APP_USE_AP : <code>WatchingAppUseAP.STATE</code> 참조<br>
	 * @param state 상태<br>
	 * TYPE_BROWSER : <code>WatchingBrowser.STATE</code> 참조<br>
	 * TYPE_MARKET : <code>WatchingMarket.STATE</code> 참조<br>
	 * TYPE_APP : <code>WatchingApp.STATE</code> 참조<br>
	 * TYPE_APP_USE_AP : <code>WatchingAppUseAP.STATE</code> 참조<br>
	 */
	public void setState(int type, Object state) {
		// state must be the STATE enum of the matching watcher. Any other object here throws
		// ClassCastException.
		if (type == TYPE_BROWSER) {			
			if (mBrowser != null) {
				mBrowser.setState((WatchingBrowser.STATE)state);
			}
		} else if (type == TYPE_MARKET) {
			if (mMarket != null) {
				mMarket.setState((WatchingMarket.STATE)state);
			}
		} else if (type == TYPE_APP) {
			if (mApp != null) {
				mApp.setState((WatchingApp.STATE)state);
			}
		} else if (type == TYPE_APP_USE_AP) {
			if (mAppUseAP != null) {
				mAppUseAP.setState((WatchingAppUseAP.STATE)state);
			}
		}
	}	

	/**
	 * All seven watchers share the same CoreManager and get their Context from it.
	 */
	private void init(CoreManager coremanager) {
		mWifi = new WatchingWiFi(coremanager);
		mBlueTooth = new WatchingBlueTooth(coremanager);
		mScrnCapture = new WatchingScrnCapture(coremanager);
		mBrowser = new WatchingBrowser(coremanager);
		mMarket = new WatchingMarket(coremanager);
		mApp = new WatchingApp(coremanager);
		mAppUseAP = new WatchingAppUseAP(coremanager);

		if (mWatchingList != null) {
			for (int index = 0; index < mWatchingList.size(); ++ index) {
				mWatchingList.remove(index);
			}

			mWatchingList = null;
		}

		mWatchingList = new ArrayList<Object>();
		mWatchingList.add(mWifi);
		mWatchingList.add(mBlueTooth);
		mWatchingList.add(mScrnCapture);
		mWatchingList.add(mBrowser);
		mWatchingList.add(mMarket);
		mWatchingList.add(mApp);
		mWatchingList.add(mAppUseAP);
	}

	/**
	 * Runs on the observer thread as it exits. Afterwards the setters in this class do nothing
	 * through their null checks.
	 */
	private void deInit() {
		if (mWatchingList != null) {
			for (int index = 0; index < mWatchingList.size(); ++ index) {
				mWatchingList.remove(index);
			}

			mWatchingList = null;
		}
		
		mWifi = null;
		mBlueTooth = null;
		mScrnCapture = null;
		mBrowser = null;
		mMarket = null;
		mApp = null;
		mAppUseAP = null;
	}

}
