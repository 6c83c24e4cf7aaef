/*
 * Runs the security policy as an Android service driven by startService intents. onStartCommand
 * dispatches on the intent action to stop, show or hide the watermark, or toggle screen-capture
 * blocking; otherwise it reads a JSON policy string and turns MonitorManager detectors on or off.
 * The MonitorManager and WatermarkOverlay are created lazily on first need and shared across
 * commands; releaseResources tears both down and nulls them, so the next command builds fresh
 * ones. A null intent, as after a sticky restart, enables every detector when this app is the only
 * foreground process and otherwise stops the service.
 */
package kr.co.dorvanix.coremds2;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import java.util.List;

import kr.co.dorvanix.coremds2.core.monitor.MonitorListener;
import kr.co.dorvanix.coremds2.core.monitor.MonitorManager;
import kr.co.dorvanix.coremds2.core.watermark.WatermarkOverlay;

import org.json.JSONException;
import org.json.JSONObject;

public class MdsService extends Service {
	public static final String ACTION_START = "kr.co.dorvanix.coremds2.mdsservice.action.start";
	public static final String ACTION_STOP = "kr.co.dorvanix.coremds2.mdsservice.action.stop";
	public static final String ACTION_SHOW_WATERMARK = "kr.co.dorvanix.coremds2.mdsservice.action.show.watermark";
	public static final String ACTION_CLOSE_WATERMARK = "kr.co.dorvanix.coremds2.mdsservice.action.close.watermark";
	public static final String ACTION_CTRL_SCRN_CAPTURE = "kr.co.dorvanix.coremds2.mdsservice.action.ctrl.scrn_capture";
	/**
	 * Its value is a JSON object string whose keys are MdsParam policy names, each set to Y or y
	 * to switch that policy on.
	 */
	public static final String EXTRA_MDS2_POLICY = "key_mds2_policy";
	public static final String EXTRA_CTRL_SCRN_CAPTURE = "key_ctrl_scrn_capture";
	private Context context = null;
	private MonitorManager policyManager = null;
	private WatermarkOverlay watermarkOverlay = null;
	Handler handler = new Handler();
	
	/**
	 * MDS의 각 서비스 별로 이벤트를 처리하는 Listener를 정의.
	 */
	private MonitorListener policyListener = new ServiceMonitorListener(this);
	
	Runnable showWatermarkRunnable = new ServiceCheckTask(this);
	
	Runnable closeWatermarkRunnable = new ServiceStopTask(this);

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Also runs after stopAndRelease calls stopSelf; since releaseResources nulls both fields,
		// this second call does nothing.
		releaseResources();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// null이면 포그라운드 프로세스가 아닐 때 서비스를 종료
		if (intent == null) {
			// Android passes a null intent when it recreates a START_STICKY service after its
			// process was killed, so no policy is available and all five detectors are switched on
			// as a default.
			if (!isOnlyForegroundProcess()) {
				stopSelf();
				return Service.START_NOT_STICKY;
			} else {
				if (policyManager == null) {
					policyManager = new MonitorManager(context, policyListener);
					policyManager.startMonitoring();
				}
				// 기본 - 모든 detector 켜기
				// 1) 루팅탐지
				policyManager.enableDetector(MonitorManager.TYPE_PROCESS);
				// 2) 화면캡처 탐지
				policyManager.enableDetector(MonitorManager.TYPE_SCREEN_CAPTURE);
				// 3) 블루투스 끄기
				policyManager.enableDetector(MonitorManager.TYPE_BLUETOOTH);
				// 4) USB 끄기
				policyManager.enableDetector(MonitorManager.TYPE_BATTERY);
				// 5) WIFI 끄기
				policyManager.enableDetector(MonitorManager.TYPE_WIFI);
				return Service.START_STICKY;
			}
		}
		
		String startType = "";
		if (intent != null) {
			startType = intent.getAction();
		}
		
		// Any action other than the four constants below falls through to policy parsing.
		if (startType.equals(ACTION_STOP)) {
			stopAndRelease();
			return Service.START_NOT_STICKY;
		} else if (startType.equals(ACTION_SHOW_WATERMARK)) {
			if (watermarkOverlay == null) {
				watermarkOverlay = new WatermarkOverlay(context);
			}
			watermarkOverlay.show();
			return Service.START_STICKY;
			
		} else if (startType.equals(ACTION_CLOSE_WATERMARK)) {
			if (watermarkOverlay == null)
				return Service.START_STICKY;
			watermarkOverlay.hide();
			return Service.START_STICKY;
			
		} else if (startType.equals(ACTION_CTRL_SCRN_CAPTURE)) {
			if (policyManager == null)
				return Service.START_STICKY;
			// Defaults to false, so a missing extra turns capture blocking on; true means capture
			// is allowed, which switches the detector off.
			boolean bEnable = intent.getBooleanExtra(EXTRA_CTRL_SCRN_CAPTURE, false);
			if (bEnable) {
				// 화면 캡처 차단 해제
				policyManager.disableDetector(MonitorManager.TYPE_SCREEN_CAPTURE);
			} else {
				// 화면 캡처 차단
				policyManager.enableDetector(MonitorManager.TYPE_SCREEN_CAPTURE);
			}
			return Service.START_STICKY;
		}
		
		/* 보안 정책 설정 */
		String policy = intent.getStringExtra(EXTRA_MDS2_POLICY);
		
		// Without a policy extra nothing changes, and the service is not recreated if it is
		// killed.
		if (policy == null)
			return Service.START_NOT_STICKY;

		// Only the first policy creates the manager and starts monitoring; later policies just
		// toggle detectors on the existing manager.
		if (policyManager == null) {
			policyManager = new MonitorManager(context, policyListener);
			policyManager.startMonitoring();
		}
		
		// 1) 루팅 및 탈옥 (항상 차단)
		policyManager.enableDetector(MonitorManager.TYPE_PROCESS);
		
		// 2) 화면 캡처 차단 (default : 차단 해제)
		if (isPolicyEnabled(policy, MdsParam.POLICY_DISABLE_SCREENCAPTURE)) {
			// Each flag is read independently. For the policy {policy_disable_wifi: Y}, only the
			// wifi detector is enabled and the screen capture, bluetooth and battery detectors are
			// disabled, because missing keys read as false.
			policyManager.enableDetector(MonitorManager.TYPE_SCREEN_CAPTURE);
		} else {
			policyManager.disableDetector(MonitorManager.TYPE_SCREEN_CAPTURE);
		}

		// 3) 와이파이 차단 (default : 차단 해제)
		if (isPolicyEnabled(policy, MdsParam.POLICY_DISABLE_WIFI)) {
			policyManager.enableDetector(MonitorManager.TYPE_WIFI);
		} else {
			policyManager.disableDetector(MonitorManager.TYPE_WIFI);
		}

		// 4) 블루투스 차단 (default : 차단 해제)
		if (isPolicyEnabled(policy, MdsParam.POLICY_DISABLE_BLUETOOTH)) {
			policyManager.enableDetector(MonitorManager.TYPE_BLUETOOTH);
		} else {
			policyManager.disableDetector(MonitorManager.TYPE_BLUETOOTH);
		}

		// 5) USB 차단 (default : 차단 해제)
		if (isPolicyEnabled(policy, MdsParam.POLICY_DISABLE_USB)) {
			policyManager.enableDetector(MonitorManager.TYPE_BATTERY);
		} else {
			policyManager.disableDetector(MonitorManager.TYPE_BATTERY);
		}	
	
		/* 6) 워터마크 설정 */
		// policy_watermark가 Y이면 워터마크가 나오도록 한다.
		// 이미 워터마크가 나와있으면 Y이면 그대로 두고 아니면 사라지도록 한다.
		if (isPolicyEnabled(policy, MdsParam.POLICY_WATER_MARK)) {
			if (watermarkOverlay == null) {
				watermarkOverlay = new WatermarkOverlay(context);
			}
			watermarkOverlay.show();
		} else {
			// No overlay exists yet, so there is nothing to hide; this returns the same value as
			// the end of the method.
			if (watermarkOverlay == null)
				return Service.START_STICKY;
			watermarkOverlay.hide();
		}

		return Service.START_STICKY;
	}
	
	/**
	 * Parses the whole policy string on every call; malformed JSON or a missing key yields false,
	 * which the caller treats as switching that detector off.
	 */
	private boolean isPolicyEnabled(String strPolicy, String name) {
		JSONObject json = null;
		try {
			json = new JSONObject(strPolicy);
			String result = json.getString(name);
			if (result.equals("Y") || result.equals(MdsParam.Y))
				return true;
			else
				return false;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}	

	private boolean isOnlyForegroundProcess() {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfos = manager.getRunningAppProcesses();

		if (procInfos != null && procInfos.size() > 0) {
			// Before API 22, only the first listed process is checked by name. From API 22 the
			// system lists only the caller's own processes, so each named entry must match this
			// package and have foreground importance.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
				ActivityManager.RunningAppProcessInfo procInfo = procInfos.get(0);
				String pkgName = context.getPackageName();
				if (!procInfo.processName.equals(pkgName))
					return false;				
			} else {
				for (int i=0; i<procInfos.size(); i++) {
					ActivityManager.RunningAppProcessInfo appProcess = procInfos.get(i);
					if (appProcess != null) {
						String procName = appProcess.processName;
						if (procName != null && procName.length() > 0) {
							// 다른 프로세스가 존재하는 경우
							if (!procName.equals(context.getPackageName())) {
								return false;
							}
							// importance가 포그라운드(100)가 아닌 경우
							if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
								return false;
							}
						}
					}
				}				
			}
			return true;
		}
		return false;
	}
	
	final void killAndGoHome() {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		manager.killBackgroundProcesses(context.getPackageName());
		android.os.Process.killProcess(android.os.Process.myPid());
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// Required when starting an activity from a service context, which has no task of its own.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		stopAndRelease();
	}
	
	private void stopAndRelease() {
		// Releases before stopSelf, so the detectors and the overlay are gone before the service
		// is asked to stop.
		releaseResources();
		stopSelf();
	}

	final void releaseResources() {
		if (policyManager != null) {

			// 1. Screen Capture Monitor 중단
			policyManager.disableDetector(MonitorManager.TYPE_SCREEN_CAPTURE);
			// 2. Root Monitor 중단
			policyManager.disableDetector(MonitorManager.TYPE_PROCESS);
			
			// 1) 블루투스 중단
			policyManager.disableDetector(MonitorManager.TYPE_BLUETOOTH);
			// 2) USB 중단
			policyManager.disableDetector(MonitorManager.TYPE_BATTERY);
			// 3) 와이파이 중단
			policyManager.disableDetector(MonitorManager.TYPE_WIFI);
			// 모니터링 중단
			policyManager.stopMonitoring();
			// Dropping the manager makes the next policy or null-intent restart create and start a
			// new one.
			policyManager = null;
		}
		
		if (watermarkOverlay != null) {
			watermarkOverlay.hide();
			watermarkOverlay = null;
		}
	}
}
