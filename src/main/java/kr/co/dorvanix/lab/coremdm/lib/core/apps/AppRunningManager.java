/*
 * Reports running processes as a JSON array of app records to an IAppRunningListener, using the
 * same Handler-driven steps as the installed-app gatherer. start posts the gather step,
 * getApplications fills mAppList and returns HANDLER_DONE, and showResult delivers and clears the
 * list. The Handler is bound to the Looper of the thread that built the manager, so the work and
 * the callback run there.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.apps;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import kr.co.dorvanix.lab.coremdm.lib.core.util.CoreUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppRunningManager 
{
	@SuppressLint("HandlerLeak")
	private Handler mHandler;
	
	/** Handler에 의해 실행되는 함수, switch문에 사용되는 상수 */
	private final int HANDLER_NONE = 0;
	private final int HANDLER_APP_GATHER = 1;
	private final int HANDLER_DONE = 2;
	
	private Context mContext = null;
	private JSONArray mAppList = null;
	private IAppRunningListener mListener = null;
	
	public AppRunningManager(Context context, IAppRunningListener listener)
	{
		mContext	= context;
		mListener	= listener;
		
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
			mListener.onResultRunning(mAppList);
		}
		
		// When getRunningAppProcesses gives null or an empty list, getApplications leaves mAppList
		// untouched, so after this reset the listener receives null.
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
	 * 실행중인 application 목록 가져오기
	 * @param context
	 * @return
	 */
	private int getApplications(Context context)
	{
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();	// 실행되고 있는 앱 목록을 얻는다.
		
		if(procInfos != null && procInfos.size() > 0)
		{
			mAppList = null;
			mAppList = new JSONArray();
			
			ArrayList<String> bundleId = new ArrayList<String>();
			for(int i = 0; i < bundleId.size(); i++) {bundleId.remove(i);}
			bundleId.clear();
			
			// Records are built only below API 22. On API 22 and up the listener receives the
			// empty array created above.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1)
			{
				// At most the first 10 entries are examined. With 25 processes, only indices 0 to
				// 9 are read, so no more than 10 records result.
				for(int i = 0; i < 10 && i < procInfos.size(); i++)
				{
					ActivityManager.RunningAppProcessInfo info = procInfos.get(i);
					
					// Records are keyed by process name, which is also passed as the package name
					// to the name and version lookups; repeated names give one record.
					if(!bundleId.contains(info.processName))
					{
						JSONObject record = new JSONObject();
						
						try
						{
							record.put("app_id"			, info.processName);
							record.put("app_name"		, CoreUtil.getAppName(mContext, info.processName));
							record.put("app_versionname", CoreUtil.getAppVersionName(mContext, info.processName));
							record.put("app_versioncode", CoreUtil.getAppVersionCode(mContext, info.processName));
						}
						catch(JSONException e)
						{
							// A JSONException ends the loop, keeping the records added so far.
							break;
						}
						
						bundleId.add(info.processName);
						mAppList.put(record);
					}
				}
				
				for(int i = 0; i < bundleId.size(); i++) {bundleId.remove(i);}
				bundleId.clear();
				
				return HANDLER_DONE;
			}
			else
			{
				return HANDLER_DONE;
			}
		}
		else
		{
			return HANDLER_DONE;
		}
	}
}
