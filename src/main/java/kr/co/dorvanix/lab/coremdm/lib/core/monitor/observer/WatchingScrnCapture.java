/*
 * Watches screen-capture folders and shows a FLAG_SECURE overlay while monitoring is on. All of
 * the work is in setMonitoring(), and watch() is empty. Enabling picks the relative folder list
 * for the lower-cased manufacturer and keeps the folders that exist under external storage. It
 * then starts one ScrnCaptureObserver per kept folder, and on API 11 and higher it adds a
 * full-screen overlay window. Disabling stops the observers and removes the overlay. Both paths
 * release what an earlier enable created before going on.
 */
package kr.co.dorvanix.lab.coremdm.lib.core.monitor.observer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.io.File;
import java.util.ArrayList;

import kr.co.dorvanix.lab.coremdm.lib.core.manager.CoreManager;

public class WatchingScrnCapture extends Watching {
	/**
	 * Compared with Build.MANUFACTURER in lower case. Only these five values get folder lists, and
	 * any other device gets no observers.
	 */
	private	String	SAMSUNG					= "samsung";
	private	String	SAMSUNG_SCREEN_CAPTURE_FOLDER1	= "ScreenCapture";
	private	String	SAMSUNG_SCREEN_CAPTURE_FOLDER2	= Environment.DIRECTORY_PICTURES + "/Screenshots";
	private	String	SAMSUNG_SCREEN_CAPTURE_FOLDER3	= Environment.DIRECTORY_PICTURES + "/Screenshots/Capture_Edited";
	private	String	SAMSUNG_SCREEN_CAPTURE_FOLDER4	= Environment.DIRECTORY_PICTURES + "/Screenshots/temp";
	/**
	 * Entries are relative to the external storage root. setMonitoring() prefixes that root and a
	 * slash to each one.
	 */
	private	String[]	SAMSUNG_PATH						= {	SAMSUNG_SCREEN_CAPTURE_FOLDER1,
																SAMSUNG_SCREEN_CAPTURE_FOLDER2,
																SAMSUNG_SCREEN_CAPTURE_FOLDER3,
																SAMSUNG_SCREEN_CAPTURE_FOLDER4	};

	private	String	LGE							= "lge";
	private	String	LGE_SCREEN_CAPTURE_FOLDER1		= Environment.DIRECTORY_DCIM + "/Capture";
	private	String	LGE_SCREEN_CAPTURE_FOLDER2		= "CapturedImages";
	private	String	LGE_SCREEN_CAPTURE_FOLDER3		= "Captured Images";
	private	String	LGE_SCREEN_CAPTURE_FOLDER4		= Environment.DIRECTORY_PICTURES + "/Screenshots";
	private	String	LGE_SCREEN_CAPTURE_FOLDER5		= "QMemo";
	private	String[]	LGE_PATH							= {	LGE_SCREEN_CAPTURE_FOLDER1,
																LGE_SCREEN_CAPTURE_FOLDER2,
																LGE_SCREEN_CAPTURE_FOLDER3,
																LGE_SCREEN_CAPTURE_FOLDER4,
																LGE_SCREEN_CAPTURE_FOLDER5		};
	
	private	String	PANTECH						= "pantech";
	private	String	PANTECH_SCREEN_CAPTURE_FOLDER1	= "screenshot";
	private	String	PANTECH_SCREEN_CAPTURE_FOLDER2	= Environment.DIRECTORY_PICTURES + "/Screenshots";
	private	String[] PANTECH_PATH					= {	PANTECH_SCREEN_CAPTURE_FOLDER1,
															PANTECH_SCREEN_CAPTURE_FOLDER2	};

	private	String	KT_TECH						= "kttech";
	private	String	KT_TECH_SCREEN_CAPTURE_FOLDER	= Environment.DIRECTORY_DCIM + "/Camera";
	private	String[]	KT_TECH_PATH						= {	KT_TECH_SCREEN_CAPTURE_FOLDER	};

	private	String	HTC							= "htc";
	private	String	HTC_SCREEN_CAPTURE_FOLDER		= Environment.DIRECTORY_DCIM;
	private	String[]	HTC_PATH							= {	HTC_SCREEN_CAPTURE_FOLDER	};

	/**
	 * Holds the absolute paths of the folders that existed at the last enable. Its size sets the
	 * number of observers.
	 */
	private	ArrayList<String>		mScrnCapturePath	= null;
	private	ScrnCaptureObserver[]	mSCObservers		= null;

	private	WindowManager			mWinManager	= null;
	private	View					mView			= null;

	// 생성자
	public WatchingScrnCapture(CoreManager coreManager) {
		super(coreManager);
	}

	/**
	 * Empty, because capture handling lives in the observers and overlay that setMonitoring() sets
	 * up.
	 */
	@Override
	public void watch() {
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void setMonitoring(boolean enable) {
		super.setMonitoring(enable);

		// 모니터링을 시작 한다면...
		if(enable) {
			// A fresh list is made on every enable, so folders found earlier are not carried over.
			// If no branch below matches, the list stays empty.
			mScrnCapturePath = new ArrayList<String>();
			int i;

			// 제조사 이름
			String manufacturer = Build.MANUFACTURER.toLowerCase();

			// 삼성이면...
			if(manufacturer.equals(SAMSUNG)) {
				for(i=0; i<SAMSUNG_PATH.length; i++) {
					// Example: with root /storage/emulated/0 and entry Pictures/Screenshots, the
					// path is /storage/emulated/0/Pictures/Screenshots. It is kept only if
					// something exists at that path now.
					String path =	new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath())
										.append("/")
										.append(SAMSUNG_PATH[i]).toString();

					if(new File(path).exists())
						mScrnCapturePath.add(path);	
				}
			}
			// LG 이면...
			else if(manufacturer.equals(LGE)) {
				for(i=0; i<LGE_PATH.length; i++) {
					String path =	new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath())
										.append("/")
										.append(LGE_PATH[i]).toString();

					if(new File(path).exists())
						mScrnCapturePath.add(path);
				}
			}
			// PANTECH 이면...
			else if(manufacturer.equals(PANTECH)) {
				for(i=0; i<PANTECH_PATH.length; i++) {
					String path =	new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath())
										.append("/")
										.append(PANTECH_PATH[i]).toString();

					if(new File(path).exists())
						mScrnCapturePath.add(path);
				}
			} 
			// KTTECH 이면...
			else if(manufacturer.equals(KT_TECH)) {
				for(i=0; i<KT_TECH_PATH.length; i++) {
					String path =	new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath())
										.append("/")
										.append(KT_TECH_PATH[i]).toString();

					if(new File(path).exists())
						mScrnCapturePath.add(path);
				}
			}
			// HTC 이면...
			else if(manufacturer.equals(HTC)) {
				for(i=0; i<HTC_PATH.length; i++) {
					String path = 	new StringBuilder().append(Environment.getExternalStorageDirectory().getAbsolutePath())
										.append("/")
										.append(HTC_PATH[i]).toString();

					if(new File(path).exists())
						mScrnCapturePath.add(path);
				}
			}

			// Android 버전이 이상이면...
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Runs only from API level 11. Below that, no overlay is made and only the
				// observers run. mContext is used here without a null check.
				mWinManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);

				int flag		= (WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH |
								   WindowManager.LayoutParams.FLAG_FULLSCREEN);

				WindowManager.LayoutParams winParams;

				winParams = new WindowManager.LayoutParams(
									WindowManager.LayoutParams.MATCH_PARENT,
									WindowManager.LayoutParams.MATCH_PARENT,
									WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY,
									flag,
									PixelFormat.TRANSLUCENT);

				// The flags assignment below replaces the watch-outside-touch and full-screen
				// flags passed to the constructor, so FLAG_SECURE is the only flag left.
				winParams.gravity		= Gravity.TOP;
				// 화면 캡쳐를 막는 보안 윈도우
				winParams.flags			= WindowManager.LayoutParams.FLAG_SECURE;

				// Removes an overlay left from an earlier enable, so repeated enables keep a
				// single overlay instead of stacking them.
				if(mView != null)
					mWinManager.removeView(mView);

				mView = new View(mContext);
				mView.setLayoutParams(
								new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.MATCH_PARENT));

				mWinManager.addView(mView, winParams);
			}

			// 기존의 스크린 캡쳐 콘텐츠 옵저버가 설정 되어 있으면...
			if(mSCObservers != null) {
				// Observers from an earlier enable are stopped before the array is replaced, so
				// none keep running unreferenced.
				for(i=0; i<mSCObservers.length; i++) {
					mSCObservers[i].stopWatching();
					mSCObservers[i] = null;
				}

				mSCObservers = null;
			}
			
			// 스크린 캡쳐 콘텐츠 옵저버를 생성한다.
			mSCObservers = new ScrnCaptureObserver[mScrnCapturePath.size()];
			// Each observer starts as soon as it is built. With an empty path list the array has
			// length zero and nothing starts.
			for(i=0; i<mSCObservers.length; i++) {
				mSCObservers[i] = new ScrnCaptureObserver(mScrnCapturePath.get(i));
				mSCObservers[i].startWatching();
			}
		}
		// 모니터링을 중지 한다면...
		else  {
			// 스크린 캡쳐 콘텐츠 옵저버를 해제 한다.
			if(mSCObservers != null) {
				for(int i=0; i<mSCObservers.length; i++) {
					mSCObservers[i].stopWatching();
					mSCObservers[i] = null;
				}

				mSCObservers = null;
			}
			
			// Anodroid 버전이 이상이면...
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// The overlay is removed only if an enable set both the view and the manager. Both
				// are cleared afterward, so a second disable removes nothing.
				if(mView != null && mWinManager != null) {
					mWinManager.removeView(mView);
					mView = null;
					mWinManager = null;
				}
			}
		}
	}
}
