/*
 * Base for each detection type: it holds the context taken from the core manager, an on/off
 * monitoring flag that Observer toggles, and a lock object. Subclasses implement watch, which
 * Observer's thread calls on every cycle.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.monitor.observer;

import android.content.Context;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreManager;

/**
 * 각 탐지타입 클래스의 포인트
 */
public abstract class Watching {
	protected Context mContext = null;
	protected CoreManager mCoreManager = null;
	private boolean mIsMonitoring = false;
	protected Object mSync = null;
	
	/**
	 * @param coreManager
	 */
	protected Watching(CoreManager coreManager) {
		mCoreManager = coreManager;
		if (mCoreManager != null) {
			mContext = mCoreManager.getContext();
		}
		mSync = new Object();		
	}
	
	/**
	 * 감지타입별 모니터링 활성/비활성 설정
	 * @param enable
	 */
	protected void setMonitoring(boolean enable) {
		mIsMonitoring = enable;
	}
	
	protected boolean isMonitoring() {
		return mIsMonitoring;
	}	
	
	/** 탐지 */
	public abstract void watch();
}
