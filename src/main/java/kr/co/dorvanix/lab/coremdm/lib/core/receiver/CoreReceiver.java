/*
 * Registers two runtime broadcast receivers on the manager's context, one for SIM state changes
 * and one for package added, removed and replaced events, and routes what they receive through
 * process. setMdmReceivers(true) re-creates both registrations, and setMdmReceivers(false) removes
 * them. Each receiver field is non-null exactly while its receiver is registered. Package events
 * end in the abstract onAppState, which subclasses implement.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreManager;

/**
 * 수신기
 */
public abstract class CoreReceiver
{

	/** 기기 SIM 이벤트 */
	protected final String ACTION_USIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";

	protected Context mContext = null;
	protected BroadcastReceiver mActionReceiver = null;
	protected BroadcastReceiver mSdCardReceiver = null;
	protected BroadcastReceiver mAppStateReceiver = null;
	protected CoreManager mCoreManager = null;
	private HashMap<String, String> mHandlers = null;

	/**
	 * 생성자
	 */
	public CoreReceiver(CoreManager coreManager)
	{
		mCoreManager = coreManager;
		// The manager must already hold its context, since both receivers are registered on it.
		mContext = mCoreManager.getContext();

		initHandlers();
	}

	/**
	 * MDM 수신기 설정
	 * 
	 * @param reset : 리셋여부
	 */
	public void setMdmReceivers(boolean reset)
	{
		setReceiver(reset);
		setAppStateReceiver(reset);
	}

	/**
	 * 핸들러 초기화
	 */
	private void initHandlers()
	{
		mHandlers = new HashMap<String, String>();
		mHandlers.put("android.intent.action.PACKAGE_ADDED", "onAppState");
		mHandlers.put("android.intent.action.PACKAGE_REMOVED", "onAppState");
		mHandlers.put("android.intent.action.PACKAGE_REPLACED", "onAppState");
	}

	/**
	 * 수신기 설정
	 * 
	 * @param reset : 리셋여부
	 */
	private void setReceiver(boolean reset)
	{
		if(reset == true)
		{
			// Unregistering the old receiver first keeps repeated resets from leaving an earlier
			// registration active. Nulling the field prevents a second unregister, which would
			// throw.
			if(mActionReceiver != null)
			{
				mContext.unregisterReceiver(mActionReceiver);
				mActionReceiver = null;
			}

			// 인텐트 필터 설정
			IntentFilter actionFilter = new IntentFilter();
			actionFilter.addAction(ACTION_USIM_STATE_CHANGED);

			// 리시버 등록
			mActionReceiver = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					if(intent == null) return;

					process(intent);
				}
			};

			mContext.registerReceiver(mActionReceiver, actionFilter);
		}
		else
		{
			// A false reset only removes the receiver; when nothing is registered it does nothing.
			if(mActionReceiver != null)
			{
				mContext.unregisterReceiver(mActionReceiver);
				mActionReceiver = null;
			}
		}
	}

	/**
	 * 앱 상태 수신기 설정
	 * 
	 * @param reset : 리셋여부
	 */
	private void setAppStateReceiver(boolean reset)
	{
		if(reset == true)
		{
			if(mAppStateReceiver != null)
			{
				mContext.unregisterReceiver(mAppStateReceiver);
				mAppStateReceiver = null;
			}

			IntentFilter appStateFilter = new IntentFilter();
			appStateFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
			appStateFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
			appStateFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
			// Package broadcasts carry a package: data URI, and a filter with no data scheme does
			// not match intents that have data, so without this line none of these actions would
			// arrive.
			appStateFilter.addDataScheme("package");

			mAppStateReceiver = new BroadcastReceiver()
			{
				@Override
				public void onReceive(Context context, Intent intent)
				{
					if(intent == null) return;

					process(intent);
				}
			};

			mContext.registerReceiver(mAppStateReceiver, appStateFilter);
		}
		else
		{
			if(mAppStateReceiver != null)
			{
				mContext.unregisterReceiver(mAppStateReceiver);
				mAppStateReceiver = null;
			}
		}
	}

	/**
	 * 처리
	 * 
	 * @param intent : intent
	 */
	private void process(Intent intent)
	{
		if(intent == null) return;

		String action = intent != null ? intent.getAction() : "";

		// Only the three package actions reach onAppState; any other action, such as the SIM state
		// change, is dropped without effect.
		if(action == null || action.length() <= 0) return;

		if(action.equals(Intent.ACTION_PACKAGE_ADDED) || action.equals(Intent.ACTION_PACKAGE_REMOVED) || action.equals(Intent.ACTION_PACKAGE_REPLACED))
			onAppState(intent);
	}

	/**
	 * 앱 상태 수신
	 * 
	 * @param intent : intent
	 */
	protected abstract void onAppState(Intent intent);
}
