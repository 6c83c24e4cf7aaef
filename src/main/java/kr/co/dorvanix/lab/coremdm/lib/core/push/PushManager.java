/*
 * Fetches a GCM registration id on a background AsyncTask and reports the outcome to one
 * IPushListener. queryRegiId starts the task and also arms a 10-second timeout on mHandler, and
 * whichever finishes first decides the callback. If onPostExecute runs first, it removes the
 * timeout and reports onResultRegiId. If the timeout fires first, it cancels the task and reports
 * onResultStop with ERROR_NOT_REGI.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.push;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import kr.co.dorvanix.lab.coremdm.lib.core.util.CoreLog;

/**
 * PUSH 관리자
 * 
 * @see kr.co.dorvanix.lab.coremdm.lib.core.push.IPushListener
 */
public class PushManager
{
	/** 성공(에러 없음) */
	public static final int ERROR_NONE = 0;
	/** 미등록 */
	public static final int ERROR_NOT_REGI = 1;

	/** 타임 아웃 시간 */
	private final int TIME_OUT = 10 * 1000;

	private Context mContext = null;
	private AsyncTask<Void, Void, String> mAsyncTask = null;
	private GoogleCloudMessaging mGcmInst = null;
	private String mRegiId = "";
	private IPushListener mListener = null;

	/**
	 * Bound to the looper of the thread that constructs the PushManager, so that thread needs a
	 * looper and is the one that runs the timeout.
	 */
	private Handler mHandler = new Handler();

	/** 등록 아이디 요청 시간 제한 타임아웃 */
	private Runnable mRegiIdReqTimeOutRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// Cancelling keeps onPostExecute from running, so the listener gets only this stop
			// callback.
			if(mAsyncTask != null)
			{
				mAsyncTask.cancel(true);
				mAsyncTask = null;
			}

			if(mListener != null)
				mListener.onResultStop(ERROR_NOT_REGI);
		}
	};

	/**
	 * 생성자
	 * 
	 * @param context : context
	 * @param listener: 리스너
	 */
	public PushManager(Context context, IPushListener listener)
	{
		mContext = context;
		mListener = listener;
	}

	/**
	 * 등록 아이디 요청
	 */
	public void queryRegiId()
	{
		mAsyncTask = new AsyncTask<Void, Void, String>()
		{
			@Override
			protected void onPreExecute()
			{
			}

			@Override
			protected String doInBackground(Void... params)
			{
				String msg = "";
				CoreLog.d("GcmPushManager::queryRegiId::AsyncTask::doInBackground");

				mGcmInst = GoogleCloudMessaging.getInstance(mContext);
				try
				{
					// Blocking network call. On failure the exception is only logged, and mRegiId
					// keeps its earlier value, which starts out empty.
					mRegiId = mGcmInst.register("YOUR_GCM_SENDER_ID");
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}

				msg = "DONE";

				return msg;
			}

			@Override
			protected void onCancelled()
			{
				CoreLog.d("GcmPushManager::queryRegiId::AsyncTask::onCancelled");
			}

			@Override
			protected void onProgressUpdate(Void... values)
			{
			}

			@Override
			protected void onPostExecute(String msg)
			{
				CoreLog.d("GcmPushManager::queryRegiId::AsyncTask::onPostExecute - msg : " + msg);

				// 시간제한 타임아웃 제거
				mHandler.removeCallbacks(mRegiIdReqTimeOutRunnable);

				// 결과 코드
				int resultCode = ERROR_NOT_REGI;
				// A null or empty id maps to ERROR_NOT_REGI; for example, a failed first attempt
				// leaves "" and reports code 1.
				if(mRegiId != null && mRegiId.length() > 0)
					resultCode = ERROR_NONE;

				if(mListener != null)
					mListener.onResultRegiId(resultCode, mRegiId);
			}

		};

		mAsyncTask.execute(null, null, null);

		// 요청 최대 대기 시간 제한 타임아웃 시작
		mHandler.postDelayed(mRegiIdReqTimeOutRunnable, TIME_OUT);
	}

	/**
	 * 등록 아이디 요청 완료
	 */
	public void queryDoneRegiId()
	{
		CoreLog.d("GcmPushManager::queryDoneRegiId");

		if(mAsyncTask != null)
		{
			if(mAsyncTask.isCancelled() == false)
				mAsyncTask.cancel(true);

			mAsyncTask = null;
		}
	}

	/**
	 * 종료
	 */
	public void stop()
	{
		// A fresh instance is fetched when no registration ran, so close is called on an instance
		// even then.
		if(mGcmInst == null)
			mGcmInst = GoogleCloudMessaging.getInstance(mContext);

		mGcmInst.close();
		mGcmInst = null;

		if(mListener != null)
			mListener.onResultStop(ERROR_NONE);
	}
}
