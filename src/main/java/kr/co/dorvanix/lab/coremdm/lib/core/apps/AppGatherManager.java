/*
 * Lists launchable apps installed on the device, excluding this app, as a JSON array for an
 * IAppGatherListener. start posts the gather step to mHandler. handleMessage runs getApplications,
 * which fills mAppList and returns HANDLER_DONE, and that state is posted next. showResult then
 * hands the list over, clears it and returns 0 to end the chain. Each step is its own message, so
 * the listener is called after start returns.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.apps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import kr.co.dorvanix.lab.coremdm.lib.core.util.CoreUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppGatherManager
{
	/**
	 * The no-argument Handler binds to the constructing thread's Looper, so the manager must be
	 * built on a thread that has one, and every step runs on that thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler;
	
	/** Handler에 의해 실행되는 함수, switch문에 사용되는 상수 */
	private final int HANDLER_NONE = 0;
	private final int HANDLER_APP_GATHER = 1;
	private final int HANDLER_DONE = 2;
	
	private Context mContext = null;
	private IAppGatherListener mListener = null;
	private JSONArray mAppList = null;
	
	public AppGatherManager(Context context, IAppGatherListener listener)
	{
		mContext	= context;
		mListener	= listener;
		mAppList	= null;
		
		mHandler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				int next = HANDLER_NONE;
				
				switch(msg.what)
				{
	                case HANDLER_APP_GATHER:
	                	next = getApplications(mContext);
	                	break;
	                
	                case HANDLER_DONE:
	                	next = showResult();
	                	break;
	                
	                default:
	                	next = 0;
				}
				
				if(next != 0)
				{
					nextState(next);
				}
			}
		};
	}
	
	/**
	 * APP 수집 시작
	 */
	public void start()
	{
		nextState(HANDLER_APP_GATHER);
	}
	
	/**
	 * APP 수집 결과 출력하기
	 */
	private int showResult()
	{
		if(mListener != null)
		{
			mListener.onResultGather(mAppList);
		}
		
		mAppList = null;
		
		return 0;
	}
	
	/**
	 * 다음 작업 진행하기
	 * @param what
	 */
	private void nextState(int what)
	{
		Message msg = new Message();
		msg.what = what;
		mHandler.sendMessage(msg);
	}
	
	/**
	 * 설치된 application 목록 가져오기
	 * @param context
	 * @return
	 */
	private int getApplications(Context context)
	{
		// With no context 0 is returned, so HANDLER_DONE is never posted and the listener is not
		// called for this run.
		if(context == null)
		{
			return 0;
		}
		
		mAppList = null;
		mAppList = new JSONArray();
		
		ArrayList<String> bundleId = new ArrayList<String>();
		for(int i = 0; i < bundleId.size(); i++) {bundleId.remove(i);}
		bundleId.clear();
		
		String selfPackageName	= mContext.getPackageName();
		Intent intent 			= new Intent(Intent.ACTION_MAIN, null);
		
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		
		final PackageManager pm = context.getPackageManager();
		// Only activities with MAIN and LAUNCHER match. A package with two launcher activities
		// appears twice here, and bundleId collapses that into one record below.
		final List<ResolveInfo> apps = pm.queryIntentActivities(intent, 0);
		
		if(apps != null && apps.size() > 0)
		{
			for(int i = 0; i < apps.size(); i++)
			{
				ResolveInfo info = apps.get(i);
				if(info == null)
				{
					continue;
				}
				
				String packageName = info.activityInfo.packageName;
				
				if(!selfPackageName.equals(packageName) && !bundleId.contains(packageName))
				{
					JSONObject record = new JSONObject();
					
					try
					{
						record.put("app_id"			, packageName);
						record.put("app_name"		, CoreUtil.getAppName(mContext, packageName));
						record.put("app_versionname", CoreUtil.getAppVersionName(mContext, packageName));
						record.put("app_versioncode", CoreUtil.getAppVersionCode(mContext, packageName));
					}
					catch(JSONException e)
					{
						// A JSONException stops the loop; records already added stay in mAppList.
						break;
					}
					
					bundleId.add(packageName);
					mAppList.put(record);
				}
			}
			
			for(int i = 0; i < bundleId.size(); i++) {bundleId.remove(i);}
			bundleId.clear();
			
			return HANDLER_DONE;
		}
		else
		{
			// With no launchable apps the listener still receives an empty array.
			return HANDLER_DONE;
		}
	}
}
