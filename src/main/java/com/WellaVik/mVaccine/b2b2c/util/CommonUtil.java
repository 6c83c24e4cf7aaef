/*
 * Gathers static entry points for a device-integrity library: rooting scans, emulator checks,
 * detection of remote-control packages, screen-capture blocking and lookup of stored scan results.
 * Rooting scans go through checkRootingCore, scanRootingEngine or scanWithLocalEngine. Each one
 * initialises SmartMedic, runs a SmartMedicScannerImpl and returns its result as a string code.
 * All three share checkRootLock, so only one scan runs at a time, and a second caller gets an
 * immediate busy value instead of blocking. Each public rooting entry first writes the global
 * SmartMedicJni.checkSUFile, so the SU flags apply to that scan and to later ones until reset.
 * Asynchronous variants run the same work on a new Thread and report through CListener or
 * CkEmListener.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.WellaVik.mVaccine.b2b2c.IMvcIsolService;
import com.WellaVik.mVaccine.b2b2c.StringTable;
import com.WellaVik.mVaccine.b2b2c.data.CheckRemoteOption;
import com.solrelia.smartmedic.ManagerController;
import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.VLog;
import com.solrelia.smartmedic.core.Constants;
import com.solrelia.smartmedic.core.SmartMedicJni;
import com.solrelia.smartmedic.core.SmartMedicScannerImpl;
import com.solrelia.smartmedic.core.SmartMedicUpdaterImpl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public final class CommonUtil {
	/**
	 * Handed to MvcScanUtil.checkMagisk in the SU-directory follow-up check; this class only reads
	 * it and never assigns it.
	 */
	static IMvcIsolService mvcIsolService;
	
	public static boolean isRun = false;
	public static boolean isRunFgOrBg = false;
	public static boolean isRunFromScanActivity = false;
	public static boolean isRunFromBackgroundScanActivity = false;
	public static boolean isRunFromUiScanActivity = false;
	
	/**
	 * Receives the verdict of the threaded emulator checks started by isem and isEmulator(Context,
	 * String, CkEmListener).
	 */
	public interface CkEmListener {
		public void OnFinished(boolean isEmulator);
	}
	

	/**
	 * Returns at once; the verdict arrives only through the listener, which EmulatorCheckRunnable
	 * invokes from its own thread.
	 */
	public static void isem(Context cn, String packageName, CkEmListener listener) {
		EmulatorCheckRunnable r = new EmulatorCheckRunnable(cn, listener, packageName);
		new Thread(r).start();
	}
	

	/**
	 * Runs a ScanTask, not the EmulatorCheckRunnable used by isem. Every call starts a new thread,
	 * and concurrent calls are neither pooled nor merged.
	 */
	public static void isEmulator(Context cn, String packageName, CkEmListener listener) {
		ScanTask r = new ScanTask(cn, listener, packageName);
		new Thread(r).start();
	}
	
	/**
	 * Passes useInternalCheck as false, so only ManagerController.CheckRmControl is consulted.
	 */
	public static boolean ckRmControl(Context cn) {
		return ckRmControl(cn, false);
	}
	
	/**
	 * Requires API 24 because that is the level that added
	 * NotificationManager.areNotificationsEnabled.
	 */
	@RequiresApi(api = Build.VERSION_CODES.N)
	public static boolean checkNotiPermission(Context cn) {
		NotificationManager notificationManager = (NotificationManager) cn.getSystemService(StringTable.text(""));
		return notificationManager.areNotificationsEnabled();
	}
	
	/**
	 * This and the other deprecated overloads build a CheckRemoteOption from their booleans and
	 * forward it to the option-based registerCkRmOnResume. Any option not passed keeps
	 * CheckRemoteOption's own default.
	 */
	@Deprecated
	public static void registerCkRmOnResume(Application application, boolean isUseBlackWindow, boolean asyncVersion, ManagerController.CkRmActivityListener listener) {
		CheckRemoteOption option = new CheckRemoteOption();
		option.setUseBlackWindow(isUseBlackWindow);
		option.setAsyncCheck(asyncVersion);
		
		registerCkRmOnResume(application, option, listener);
	}
	
	@Deprecated
	public static void registerCkRmOnResume(Application application, boolean isUseBlackWindow, ManagerController.CkRmActivityListener listener) {
		CheckRemoteOption option = new CheckRemoteOption();
		option.setUseBlackWindow(isUseBlackWindow);
		
		registerCkRmOnResume(application, option, listener);
	}
	
	@Deprecated
	public static void registerCkRmOnResume(Application application, boolean isUseBlackWindow, boolean asyncCheck, boolean useCkRmUpdate, String ckRmUpdateUrl, ManagerController.CkRmActivityListener listener) {
		CheckRemoteOption option = new CheckRemoteOption();
		option.setUseBlackWindow(isUseBlackWindow);
		option.setAsyncCheck(asyncCheck);
		option.setUseCkRmUpdate(useCkRmUpdate);
		option.setCkRmUpdateUrl(ckRmUpdateUrl);
		
		registerCkRmOnResume(application, option, listener);
	}
	
	@Deprecated
	public static void registerCkRmOnResume(Application application, boolean isUseBlackWindow, boolean asyncCheck, boolean useCkRmUpdate,
	                                        String ckRmUpdateUrl, boolean useInternalCheck, ManagerController.CkRmActivityListener listener) {
		CheckRemoteOption option = new CheckRemoteOption();
		option.setUseBlackWindow(isUseBlackWindow);
		option.setAsyncCheck(asyncCheck);
		option.setUseCkRmUpdate(useCkRmUpdate);
		option.setCkRmUpdateUrl(ckRmUpdateUrl);
		option.setInternalCheck(useInternalCheck);
		
		registerCkRmOnResume(application, option, listener);
	}
	
	/**
	 * The three marker tests run in order and the first match wins. In the first two branches,
	 * indexOf returns -1 when the closing marker is missing, and substring then throws
	 * StringIndexOutOfBoundsException. A null name throws at equals.
	 */
	public static String convertVirusName(String virusName) {
		if(virusName.equals("")) {
			return virusName;
		}
		
		if(virusName.contains(StringTable.text(""))) {
			// Cuts from the start of the second looked-up text, then drops a fixed 8 characters;
			// the second branch drops 5.
			String temp = virusName.substring(virusName.indexOf(ConfigEntry.text((Object) "")));
			temp = temp.substring(8, temp.indexOf(StringTable.text("")));
			return temp;
		}
		
		if(virusName.contains(ConfigEntry.text((Object) ""))) {
			String temp = virusName.substring(virusName.indexOf(StringTable.text("")));
			temp = temp.substring(5, temp.indexOf(ConfigEntry.text((Object) "")));
			return temp;
		}
		
		if(virusName.contains(StringTable.text(""))) {
			// Only a split yielding more than three pieces changes the name. For pieces a, b, c
			// and d it returns c; with three or fewer pieces the input is returned unchanged.
			String[] temp = virusName.split(ConfigEntry.text((Object) ""));
			if(temp.length>3) {
				virusName = temp[2];
			}			
		}
		
		return virusName;
	}
	
    /**
     * A SmartMedic.init failure is printed and ignored, so the callbacks are still registered.
     * Each call overwrites activityCallbacks, and unregisterCkRmOnResume removes only the instance
     * stored last, so pair each registration with one unregister.
     */
    public static void registerCkRmOnResume(Application application, CheckRemoteOption option, ManagerController.CkRmActivityListener listener) {		
		VLog.d(logTag, StringTable.text(""));
        try {
			SmartMedic.init(application);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activityCallbacks = new ActivityCheckCallbacks(option, application, listener);
		application.registerActivityLifecycleCallbacks(activityCallbacks);
	}

	public static void unregisterCkRmOnResume(Application application) {
		application.unregisterActivityLifecycleCallbacks(activityCallbacks);
		// Clearing the field lets the next registration start from a fresh callbacks instance.
		activityCallbacks = null;
	}
	
	private static Application.ActivityLifecycleCallbacks activityCallbacks = null;
	/**
	 * Reads the process-wide Constants.extraValue, so a change made here is seen by every other
	 * reader of Constants.
	 */
	public static String getRealtimeCheckYN() {
		return Constants.extraValue;
	}
	
	public static void setRealtimeCheckYN(String string) {
		Constants.extraValue = string;
	}
	
	/**
	 * A non-isolated process short-circuits to false without looking up the process name.
	 */
	public static boolean isMvcIsolService(Context context){
		if(isIsolateProcess(context)){
			return getCurrentProcessName().contains(ConfigEntry.text((Object) ""));
		} else {
			return false;
		}
	}
	
	/**
	 * API 28 and later use Application.getProcessName. Older releases reflect on a class named by
	 * the string table, pick one of two method names depending on whether the API level is at
	 * least 18, and invoke it statically with a null receiver.
	 */
	private static String getCurrentProcessName() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName();
		
		try {
			@SuppressLint("PrivateApi")
			Class<?> activityThread = Class.forName(StringTable.text(""));
			
			String methodName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? ConfigEntry.text((Object) "") : StringTable.text("");
			
			Method getProcessName = activityThread.getDeclaredMethod(methodName);
			return (String)getProcessName.invoke(null);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Unlike checkRootingCore, it skips SmartMedic.syncFiles. tryLock does not wait: if another
	 * scan holds the lock, the busy value is returned and unlock is never reached.
	 */
	private static String scanWithLocalEngine(Context context, boolean encrypt_arg) {
		if(!checkRootLock.tryLock()) {
			VLog.d(logTag, StringTable.text(""));
			return ConfigEntry.text((Object) "");
		}
		String result;
		try {
			SmartMedic.init(context);
			result = new SmartMedicScannerImpl(context).scanWithRetry(encrypt_arg);
		} catch (Exception e) {
			// Any scan exception becomes a fixed result string, and the finally block still
			// releases the lock.
			result = StringTable.text("");
		} finally {
			checkRootLock.unlock();
		}
		
		if(Global.debug) {
			Log.d(logTag, ConfigEntry.text((Object) "") + result);
		}
		return result;
	}

	/**
	 * Changes the verbose setting of the caller's scanner instance before scanning, and the
	 * setting stays on that instance afterwards.
	 */
	public static String spbp(SmartMedicScannerImpl scnnnr, String fullName, String version, boolean encrypt) {
		scnnnr.setVerbose(encrypt);
		return scnnnr.scanWithFallback(fullName, version);
	}
	
	/**
	 * An initialisation failure is ignored. The delimited string from checkRmAllPkg is split, and
	 * the pieces are copied into a new ArrayList so the caller can modify the list.
	 */
	public static ArrayList checkRmPkgByEng(Context context) {
		try {
			SmartMedic.init(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		String val = new ManagerController(context).checkRmAllPkg(context, Constants.license_key, Constants.site_id);
		ArrayList<String> ckRmList = new ArrayList<>(Arrays.asList(val.split(ConfigEntry.text((Object) ""))));
		
		VLog.d(logTag, StringTable.text("") + ckRmList.size());
		return ckRmList;
	}
	
	/**
	 * 서비스 사전 초기화
	 */
	public static void initMvaccine(Context cn, final int checkSUFile) {
		// Starts the isolated service only outside an isolated process and only when the SU_DIR
		// bit is set. For example, 3 & 2 = 2 starts it, while 1 & 2 = 0 does not. Both callbacks
		// are empty, so the outcome is ignored.
		if (!isIsolateProcess(cn) && (checkSUFile & SU_DIR) == SU_DIR) {
			MvcScanUtil.startIsolService(cn, new MvcScanUtil.ServiceInitCallback() {
				@Override
				public void success() {
				}
				
				@Override
				public void fail() {
				}
			});
		}
	}
	
	/**
	 * Holds at most one checker thread. The start overloads do nothing while it is non-null, so a
	 * second start with another flag or delay is ignored until stopRootingCheckThread runs.
	 */
	private static RootCheckThread rootCheckThread;
	static boolean useLocalCheck = false;
	
	public static final int ROOTING_EXIT_APP = 0;
	public static final int ROOTING_YES_OR_NO = 1;
	public static final int ROOTING_YES = 2;
	
	/**
	 * Gates the Magisk follow-up in both SU-flag rooting checks; this class never assigns it.
	 */
	static boolean rootCheckEnabled;
	
	static String logTag = "";
	public static void startRootingCheckThread(Context context, boolean use_log) {
		if (rootCheckThread == null) {
			rootCheckThread = new RootCheckThread(context, use_log);
			rootCheckThread.start();
		}
	}
	
	public static void startRootingCheckThread(Context context, boolean use_log, int rootingFlag) {
		if (rootCheckThread == null) {
			rootCheckThread = new RootCheckThread(context, use_log);
			// The extra code is set before start, so the thread sees it from its first run.
			rootCheckThread.setExtraCode(rootingFlag);
			rootCheckThread.start();
		}
	}
	
	public static void startRootingCheckThread(Context context, boolean use_log, int rootingFlag, long timer_msec) {
		if (rootCheckThread == null) {
			rootCheckThread = new RootCheckThread(context, use_log);
			rootCheckThread.setExtraCode(rootingFlag);
			rootCheckThread.setTimerDelay(timer_msec);
			rootCheckThread.start();
		}
	}
	
	/**
	 * Has an effect only in debug builds. It changes the delay of the running thread, so a start
	 * overload must have been called first.
	 */
	public static void setTimerTimeForDebug(long timer_msec) {
		if (Global.debug)
			rootCheckThread.setTimerDelay(timer_msec);
	}
	
	/**
	 * After interrupting and stopping the thread, clearing the field lets a later start create a
	 * new one.
	 */
	public static void stopRootingCheckThread() {
		if (rootCheckThread != null) {
			rootCheckThread.interrupt();
			rootCheckThread.stopChecking();
			rootCheckThread = null;
		}
	}

	public static String getVersion() {
		return ConfigEntry.text((Object) "");
	}
	
	/**
	 * Returns the updater's getServerUrl value, using a new SmartMedicUpdaterImpl on each call.
	 * The next two methods return getDownloadPath and getLocalVersion in the same way.
	 */
	public static String getDualEngineDate(Context context) {
		return new SmartMedicUpdaterImpl(context).getServerUrl();
	}
	
	public static String getLocalEngineVersion(Context context) {
		return new SmartMedicUpdaterImpl(context).getDownloadPath();
	}
	
	public static String getLocalPatternVersion(Context context) {
		return new SmartMedicUpdaterImpl(context).getLocalVersion();
	}

	/**
	 * Resets the SU flags to 0, then scans without file sync or app-name resolution.
	 */
	public static String checkRootingLocal(Context context, boolean encrypt) {
		SmartMedicJni.checkSUFile= 0;
		return scanWithLocalEngine(context, encrypt);
	}
	
	/**
	 * The SU flags are cleared here because checkSUFile is global and would otherwise keep
	 * whatever the last caller set.
	 */
	public static String checkRooting(Context context, boolean encrypt, String[] result) {
		SmartMedicJni.checkSUFile= 0;
		return checkRootingCore(context, encrypt, result);
	}

	public static String checkRooting(Context context, boolean encrypt) {
		SmartMedicJni.checkSUFile= 0;
		return scanRootingEngine(context, encrypt);
	}
	
	/**
	 * ret is parsed with Integer.parseInt, so a result that is not a decimal integer throws
	 * NumberFormatException here. Only a result of 0 or below can be replaced. With checkSUFile 2
	 * and result "0", checkMagisk is consulted when rootCheckEnabled is set; a result of "1" is
	 * returned as it is.
	 */
	public static String checkRooting(Context context, boolean encrypt, String[] result, int checkSUFile) {
		VLog.d(logTag, StringTable.text("") + checkSUFile);
		SmartMedicJni.checkSUFile= checkSUFile;
		String ret = checkRootingCore(context, encrypt, result);
		
		if (Integer.parseInt(ret) <= 0) {
			int flag = checkSUFile & SU_DIR;
			if (flag == SU_DIR) {
				if (flag == SU_DIR && rootCheckEnabled && MvcScanUtil.checkMagisk(mvcIsolService)) {
					ret = ConfigEntry.text((Object) "");
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Identical to the four-argument checkRooting except for the opening log line.
	 */
	public static String checkRootingWithSUFlags(Context context, boolean encrypt, String[] result, int checkSUFile) {
		SmartMedicJni.checkSUFile= checkSUFile;
		String ret = checkRootingCore(context, encrypt, result);
		
		if (Integer.parseInt(ret) <= 0) {
			int flag = checkSUFile & SU_DIR;
			if (flag == SU_DIR) {
				if (flag == SU_DIR && rootCheckEnabled && MvcScanUtil.checkMagisk(mvcIsolService)) {
					ret = ConfigEntry.text((Object) "");
				}
			}
		}
		
		return ret;
	}
	
	/**
	 * Has the same body as the listener-based checkRooting: both run CommonUtilRunnable on a new
	 * thread and deliver through CListener.
	 */
	public static void checkRootingWithSUFlags(final Context context, final boolean encrypt, final String[] result, final int checkSUFile, final CListener listener) {
		CommonUtilRunnable r = new CommonUtilRunnable(context, encrypt, result, checkSUFile, listener);
		new Thread(r).start();
	}
	
	public static void checkRooting(final Context context, final boolean encrypt, final String[] result, final int checkSUFile, final CListener listener) {
		CommonUtilRunnable r = new CommonUtilRunnable(context, encrypt, result, checkSUFile, listener);
		new Thread(r).start();
	}
	
	/**
	 * EditText and Button are subclasses of TextView, so the first test already covers them. The
	 * recursion reaches nested groups to any depth.
	 */
	public static void setFont(ViewGroup group, Typeface typeface) {
		int childCount = group.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView || child instanceof EditText || child instanceof Button) {
				((TextView) child).setTypeface(typeface);
			} else if (child instanceof ViewGroup) {
				setFont((ViewGroup) child, typeface);
			}
		}
	}
	
	public static String checkRootingWithoutSU(Context context, boolean encrypt, String[] result) {
		SmartMedicJni.checkSUFile= 0;
		return checkRootingCore(context, encrypt, result);
	}
	
	/**
	 * SmartMedic.useVso is global and stays set for later scans made through any entry.
	 */
	public static String checkRootingVso(Context context, boolean encrypt, String[] result, boolean vso) {
		SmartMedicJni.checkSUFile= 0;
		SmartMedic.useVso = vso;
		return checkRootingCore(context, encrypt, result);
	}
	
	/**
	 * result must have at least one element, because runScan's output in result[0] is read for
	 * logging and for the app-name lookup.
	 */
	private static String checkRootingCore(Context context, boolean encrypt, String[] result) {
		VLog.d(logTag, StringTable.text(""));
		if (!checkRootLock.tryLock()) {
			VLog.d(logTag, ConfigEntry.text((Object) ""));
			return StringTable.text("");
		}
		VLog.d(logTag, ConfigEntry.text((Object) ""));

		String nRetval;
		String sAppName;
		try {
			SmartMedic.init(context);
			// Returning inside try still runs the finally block, so the lock is released on this
			// path.
			if(!SmartMedic.syncFiles(context, true)) {
				VLog.d(logTag, StringTable.text(""));
				return ConfigEntry.text((Object) "");
			}
			nRetval = new SmartMedicScannerImpl(context).runScan(encrypt, result);
			if (Global.debug) {
				Log.d(logTag, ConfigEntry.text((Object) "") + nRetval);
			}
			if (Global.debug) {
				Log.d(logTag, StringTable.text("") + result[0]);
			}
			// When checkRootProcess is off, this particular code is replaced by another.
			if (!Global.checkRootProcess && ConfigEntry.text((Object) "").equals(nRetval))
				nRetval = StringTable.text("");
			
			// For this code, result[0] holds a package name and is swapped for its display label.
			// If the package is not installed, findRootingAppName returns null and the code is
			// replaced.
			if (ConfigEntry.text((Object) "").equals(nRetval)) {
				sAppName = findRootingAppName(context, result[0]);
				if (sAppName == null)
					nRetval = StringTable.text("");
				else
					result[0] = sAppName;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = new String[2];
			nRetval = StringTable.text("");
			if(!SmartMedic.syncFiles(context, true)) {
				VLog.d(logTag, ConfigEntry.text((Object) ""));
				return StringTable.text("");
			}
		} finally {
			checkRootLock.unlock();
			VLog.d(logTag, ConfigEntry.text((Object) ""));
		}
		VLog.d(logTag, StringTable.text("") + nRetval + ConfigEntry.text((Object) "") + result);

		return nRetval;
	}
	
	/**
	 * Works like checkRootingCore but uses scanWithRetry, takes no result array and resolves no
	 * app name.
	 */
	private static String scanRootingEngine(Context context, boolean encrypt) {
		VLog.d(logTag, StringTable.text(""));
		if (!checkRootLock.tryLock()) {
			VLog.d(logTag, ConfigEntry.text((Object) ""));
			return StringTable.text("");
		}
		VLog.d(logTag, ConfigEntry.text((Object) ""));

		String result;
		try {
			SmartMedic.init(context);
			if(!SmartMedic.syncFiles(context, true)) {
				VLog.d(logTag, StringTable.text(""));
				return ConfigEntry.text((Object) "");
			}

			result = new SmartMedicScannerImpl(context).scanWithRetry(encrypt);
		} catch (Exception e) {
			result = StringTable.text("");
			if(!SmartMedic.syncFiles(context, true)) {
				VLog.d(logTag, ConfigEntry.text((Object) ""));
				return StringTable.text("");
			}
			e.printStackTrace();
		} finally {
			checkRootLock.unlock();
			VLog.d(logTag, ConfigEntry.text((Object) ""));
		}

		VLog.d(logTag, StringTable.text("") + result);
		return result;
	}
	
	/**
	 * The lock is public, so outside code that holds it makes every scan in this class return its
	 * busy value at once.
	 */
	public static ReentrantLock checkRootLock = new ReentrantLock();
	/**
	 * Below API 18 it returns false without calling checkRm. Otherwise it returns true if at least
	 * one package name was found.
	 */
	public static boolean ckRmControl(Context context, boolean useInternalCheck) {
		VLog.d(logTag, ConfigEntry.text((Object) ""));
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return false;
		}
		
		boolean ckRmCtrl = false;
		Set nameSet = checkRm(context, useInternalCheck);
		
		if(nameSet.size() > 0){
			VLog.d(logTag, StringTable.text(""));
			ckRmCtrl = true;
		}
		VLog.d(logTag, ConfigEntry.text((Object) "") + ckRmCtrl);
		return ckRmCtrl;
	}
	
	/**
	 * Below API 17 it returns an empty set. The internal results are added into the set returned
	 * by CheckRmControl, so that set must accept additions.
	 */
	public static Set checkRm(Context context, boolean useInternalCheck ) {
		Set nameSet = new HashSet();
		VLog.d(logTag, StringTable.text(""));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			nameSet = ManagerController.CheckRmControl(context);
			
			if(useInternalCheck) {
				nameSet.addAll(ManagerController.checkRmInternal(context));
			} 
		}
		return nameSet;
	}

	public static void setActivitySecure(Activity activity) {
		WindowManager wm = activity.getWindowManager();
		Window w = activity.getWindow();
		// isUpdate is true only when FLAG_SECURE was not already set, so calling again on a secure
		// window skips the re-add.
		boolean isUpdate = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) == 0 ? true : false;
		w.addFlags(WindowManager.LayoutParams.FLAG_SECURE);

		// Removing and re-adding the decor view makes the window manager apply the new flag to a
		// window already on screen. A window not yet attached just keeps the flag until it is
		// added.
		if (isUpdate) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				if (w.getDecorView().isAttachedToWindow()) {
					wm.removeViewImmediate(w.getDecorView());
					wm.addView(w.getDecorView(), w.getAttributes());
				}
			} else {
				if (w.getDecorView().getWindowToken() != null) {
					wm.removeViewImmediate(w.getDecorView());
					wm.addView(w.getDecorView(), w.getAttributes());
				}
			}

		}
	}

	public static void unSetActivitySecure(Activity activity) {
		WindowManager wm = activity.getWindowManager();
		Window w = activity.getWindow();
		// The mirror of setActivitySecure: the view is re-added only when FLAG_SECURE was actually
		// set before being cleared.
		boolean isUpdate = (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0 ? true : false;
		w.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);

		if (isUpdate) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				if (w.getDecorView().isAttachedToWindow()) {
					wm.removeViewImmediate(w.getDecorView());
					wm.addView(w.getDecorView(), w.getAttributes());
				}
			} else {
				if (w.getDecorView().getWindowToken() != null) {
					wm.removeViewImmediate(w.getDecorView());
					wm.addView(w.getDecorView(), w.getAttributes());
				}
			}
		}
	}
	
	/**
	 * Registers a new instance on every call and keeps no reference to it, so this class cannot
	 * unregister it.
	 */
	public static void setDisplaySecure(Application application) {
		application.registerActivityLifecycleCallbacks(new SetDisplaySecureCallbacks());
	}

	/**
	 * Registers a separate ClearDisplaySecureCallbacks instance; any callbacks added by
	 * setDisplaySecure stay registered too.
	 */
	public static void unSetDisplaySecure(Application application) {
		application.registerActivityLifecycleCallbacks(new ClearDisplaySecureCallbacks());
	}

	/**
	 * Returns null for a package that is not installed. A blank label falls back to the package
	 * name, and any other label is wrapped in looked-up text on both sides.
	 */
	public static String findRootingAppName(Context context, String pName) {
		String appName = null;
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(pName, 0);
			if (pInfo != null && pInfo.applicationInfo != null) {
				appName = pInfo.applicationInfo.loadLabel(context.getPackageManager()).toString();
				if (Global.debug)
					Log.d(logTag, StringTable.text("") + appName);

				if (TextUtils.isEmpty(appName))
					appName = pName;
				else
					appName = ConfigEntry.text((Object) "") + appName + StringTable.text("");
			}
		} catch (PackageManager.NameNotFoundException e) {
			if (Global.debug)
				e.printStackTrace();
		}

		return appName;
	}
	
	/**
	 * Any exception from MvcScanUtil.isEmulator is reported as false, meaning not an emulator.
	 */
	public static boolean isEmulator(Context context) {
		VLog.d(logTag, ConfigEntry.text((Object) ""));
		try {
			boolean result = MvcScanUtil.isEmulator(context);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * Uses a new ScanController per call and only resets its scan data.
	 */
	public static void scanMini(Context cn, Bundle bundle) {
		new ScanController(cn, bundle).resetScanData();
	}
	
	/**
	 * Opens the database at version 2. isMoreRecent chooses getVList over getMalwareList, and both
	 * lists pass through renewalVList with the package manager.
	 */
	public static ArrayList getScanResult(Context context, boolean isMoreRecent) {
		PackageManager pkgManager = context.getPackageManager();
		DBManager dbManager = DBManager.getInstance(context, ConfigEntry.text((Object) ""), null, 2);
		
		if (isMoreRecent) {
			return dbManager.renewalVList(pkgManager, dbManager.getVList());
		}
		
		return dbManager.renewalVList(pkgManager, dbManager.getMalwareList());
	}
	
	/**
	 * Isolation is inferred from a SecurityException when listing processes; the list itself is
	 * discarded, and any other exception propagates.
	 */
	public static boolean isIsolateProcess(Context context){
		try {
			ActivityManager ac = (ActivityManager)context.getSystemService(ConfigEntry.text((Object) ""));
			ac.getRunningAppProcesses();
			return false;
		} catch(SecurityException e) {
			return true;
		}
	}
	
	/**
	 * Receives the result code and the result array from the threaded rooting checks.
	 */
	public interface CListener {
		void onFinished(String result, String[] resultStr);
	}

	/**
	 * A bit mask tested with &, so any flag value with the 2 bit set, such as 2, 3, 6 or 7,
	 * enables the SU-directory path.
	 */
	static final int SU_DIR = 2;
}
