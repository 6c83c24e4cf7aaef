/*
 * Runs a device security check and scan from one Bundle of options. The constructor reads each
 * option from the extras, copies several into static flags of Global, CommonUtil and the scanning
 * library, may bind an isolated service, and shows a startup toast. runPreScanChecks checks
 * integrity and runs the root check. It turns each outcome into a numbered message for the
 * main-looper handler, then polls the static checkResult until it leaves 0. startScan sets up the
 * scanner with a callback, and notifyStatus turns a step code into more handler messages and
 * updater calls. Results reach the user through a notification, the BackgroundScan and
 * ResultLogActivity screens, and a broadcast within the package.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Toast;

import com.WellaVik.mVaccine.b2b2c.IMvcIsolService;
import com.WellaVik.mVaccine.b2b2c.LogTags;
import com.WellaVik.mVaccine.b2b2c.activity.BackgroundScan;
import com.WellaVik.mVaccine.b2b2c.activity.ResultLogActivity;
import com.dalleria.license.RSLicenseChecker;
import com.solrelia.smartmedic.ManagerController;
import com.solrelia.smartmedic.NetworkNotAvailableException;
import com.solrelia.smartmedic.ScanResultListener;
import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.SmartMedicUpdater;
import com.solrelia.smartmedic.VLog;
import com.solrelia.smartmedic.core.SmartMedicJni;
import com.solrelia.smartmedic.core.Constants;
import com.solrelia.smartmedic.core.SmartMedicScannerImpl;
import com.solrelia.smartmedic.core.Util;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class ScanController
{
  /**
   * The values 101 and 103 are the same numbers that notifyStatus compares against as literals, so
   * changing them here does not change that method's behaviour.
   */
  public static final int CODE_BACKGROUND = 101;
  public static final int CODE_ROOT = 102;
  public static final int CODE_SCAN = 777;
  public static final int CODE_UPDATE = 103;
  public static final int DB_MODE_WRITE = 2;
  public static final int STATE_ACTIVE = 1;
  public static final int STATE_NONE = 0;
  /**
   * CANCEL_ID is removed from the status bar just before NOTIFICATION_ID is posted, so the two ids
   * must stay distinct.
   */
  private static final int CANCEL_ID = 12345;
  private static final int NOTIFICATION_ID = 123456;
  /**
   * This field is shared by all instances. runPreScanChecks resets it to 0 and then waits while it
   * stays 0. A value of 1 means the check passed, and any other non-zero value makes that method
   * return false.
   */
  public static int checkResult;
  static DBManager dbManager = null;
  /**
   * This is a base time unit in milliseconds. The startup toast asks for twice this value, 2000 ms
   * by default, although showToastView only logs the requested duration.
   */
  public static long delayMs = 1000L;
  static ReentrantLock lock;
  public static long pollIntervalMs = 10L;
  static ScanResultListener scanResultListener;
  static String logTag = "";
  /**
   * Only one custom toast exists across all instances. showToastView builds a new one only while
   * this is null, and cancelToast clears it so the next call can show again.
   */
  public static Toast toast;
  boolean rootCheckPending;
  boolean verbose;
  String packageName;
  IMvcIsolService service;
  SmartMedicUpdater updater;
  int mode;
  String resultAction;
  Map scanInfo;
  int retryCount;
  int level;
  NotificationManager notificationManager;
  SmartMedicScannerImpl scanner;
  ArrayList infoList;
  private boolean rootingDetected;
  private boolean warningDetected;
  private boolean noticeDetected;
  private boolean realTimeScan;
  private boolean notifyOnly;
  private boolean silentMode;
  String scanTarget;
  int scanType;
  private int levelIndex;
  String logPath;
  private boolean showNotification;
  private boolean toastEnabled;
  private boolean warningEnabled;
  boolean scanInProgress;
  boolean updateRequired;
  boolean reloadPending;
  boolean stopRequested;
  public String titleString;
  public String contentString;
  public String subtitleString;
  public String actionString;
  private boolean showAbout;
  boolean startDirect;
  public boolean broadcastSent;
  public boolean quickScan;
  boolean customOptionEnabled;
  String customOption;
  boolean customExtraEnabled;
  String customExtra;
  private boolean enableScan;
  private boolean licenseCheckEnabled;
  String rootingAppName;
  /**
   * Passed to MvcScanUtil.bindMvcIsolService from the constructor. The same licenseEnforced plus
   * bit-2 condition also gates the check that reads the service field in runPreScanChecks.
   */
  private ServiceConnection serviceConnection;
  Context context;
  /**
   * Bound to the context's main looper, so every sendEmptyMessage in this class runs its work on
   * the UI thread, whatever thread sent it.
   */
  Handler handler;
  private boolean notifyScan;
  boolean scanOnStart;
  boolean checkUpdates;
  private boolean licenseEnforced;
  boolean dismissable;
  private int scanFlags;
  private boolean blockOnError;
  private boolean keepAlive;
  boolean allowRecheck;
  private boolean rebootRequired;
  private boolean restartOnFail;
  private boolean runFgOrBg;
  private boolean deepScan;
  boolean showResult;
  /**
   * Given in seconds. The constructor raises 1 or 2 to 3, and runPreScanChecks subtracts 4 and
   * multiplies by 1000 to get a delay in milliseconds.
   */
  private int rootingDelay;
  private boolean checkRmControl;
  private String scanPath;

  static
  {
    scanResultListener = null;
    // The lock is created once per class load and shared by all instances.
    lock = new ReentrantLock();
  }

  /**
   * Every option is read before any of the logic below runs. Keys come from decode calls and
   * defaults are given inline, so a missing key falls back to the literal default, and a missing
   * string extra leaves its field null.
   */
  public ScanController(Context context, Bundle extras)
  {
    this.rootingDetected = false;
    this.warningDetected = false;
    this.noticeDetected = false;
    this.realTimeScan = false;
    this.notifyOnly = false;
    this.silentMode = false;
    this.scanTarget = "";
    this.scanType = 1;
    this.levelIndex = 1;
    this.logPath = "";
    this.showNotification = true;
    this.toastEnabled = true;
    this.warningEnabled = true;
    this.scanInProgress = false;
    this.updateRequired = false;
    this.reloadPending = false;
    this.stopRequested = false;
    this.titleString = "";
    this.contentString = "";
    this.subtitleString = "";
    this.actionString = "";
    this.showAbout = false;
    this.startDirect = true;
    this.broadcastSent = false;
    this.quickScan = false;
    this.customOptionEnabled = false;
    this.customOption = "";
    this.customExtraEnabled = false;
    this.customExtra = "";
    this.enableScan = true;
    this.licenseCheckEnabled = false;
    this.rootingAppName = "";
    this.serviceConnection = new IsolServiceConnection(this);
    this.context = context;
    this.handler = new ResultContinueListener(this, this.context.getMainLooper());
    this.enableScan = extras.getBoolean(RootCheckThread.decode((Object) ""), true);
    SmartMedic.checkIntegrity = this.enableScan;
    SmartMedic.initialized = this.licenseCheckEnabled;
    // These four texts come from app resources looked up by name. If a name does not resolve,
    // getIdentifier returns 0 and getString throws Resources.NotFoundException, so the constructor
    // fails.
    this.titleString = this.context.getString(resolveResourceId(LogTags.decode(""), RootCheckThread.decode((Object) "")));
    this.contentString = this.context.getString(resolveResourceId(LogTags.decode(""), RootCheckThread.decode((Object) "")));
    this.subtitleString = this.context.getString(resolveResourceId(LogTags.decode(""), RootCheckThread.decode((Object) "")));
    this.actionString = this.context.getString(resolveResourceId(LogTags.decode(""), RootCheckThread.decode((Object) "")));
    this.realTimeScan = extras.getBoolean(LogTags.decode(""), false);
    this.notifyScan = extras.getBoolean(RootCheckThread.decode((Object) ""), true);
    this.scanOnStart = extras.getBoolean(LogTags.decode(""), true);
    this.checkUpdates = extras.getBoolean(RootCheckThread.decode((Object) ""), true);
    this.licenseEnforced = extras.getBoolean(LogTags.decode(""), true);
    this.dismissable = extras.getBoolean(RootCheckThread.decode((Object) ""), true);
    this.scanFlags = extras.getInt(LogTags.decode(""), 0);
    this.blockOnError = extras.getBoolean(RootCheckThread.decode((Object) ""), true);
    this.keepAlive = extras.getBoolean(LogTags.decode(""), false);
    this.customOptionEnabled = extras.getBoolean(RootCheckThread.decode((Object) ""), false);
    this.customOption = extras.getString(LogTags.decode(""));
    this.customExtraEnabled = extras.getBoolean(RootCheckThread.decode((Object) ""), false);
    this.customExtra = extras.getString(LogTags.decode(""));
    this.allowRecheck = extras.getBoolean(RootCheckThread.decode((Object) ""), true);
    this.rebootRequired = extras.getBoolean(LogTags.decode(""), false);
    this.restartOnFail = extras.getBoolean(RootCheckThread.decode((Object) ""), false);
    this.quickScan = extras.getBoolean(LogTags.decode(""), true);
    this.rootingDetected = extras.getBoolean(RootCheckThread.decode((Object) ""), false);
    this.warningDetected = extras.getBoolean(LogTags.decode(""), false);
    this.noticeDetected = extras.getBoolean(RootCheckThread.decode((Object) ""), false);
    this.runFgOrBg = extras.getBoolean(LogTags.decode(""), false);
    this.deepScan = extras.getBoolean(RootCheckThread.decode((Object) ""), true);
    this.showResult = extras.getBoolean(LogTags.decode(""), true);
    this.realTimeScan = extras.getBoolean(RootCheckThread.decode((Object) ""), false);
    this.showNotification = extras.getBoolean(LogTags.decode(""), true);
    this.toastEnabled = extras.getBoolean(RootCheckThread.decode((Object) ""), true);
    this.warningEnabled = extras.getBoolean(LogTags.decode(""), true);
    this.scanTarget = extras.getString(RootCheckThread.decode((Object) ""));
    this.scanType = extras.getInt(LogTags.decode(""), 1);
    this.levelIndex = extras.getInt(RootCheckThread.decode((Object) ""), 1);
    this.rootingDelay = extras.getInt(LogTags.decode(""), 0);
    this.checkRmControl = extras.getBoolean(RootCheckThread.decode((Object) ""), false);
    this.logPath = extras.getString(LogTags.decode(""));
    this.notifyOnly = extras.getBoolean(RootCheckThread.decode((Object) ""), false);
    this.silentMode = extras.getBoolean(LogTags.decode(""), false);
    this.startDirect = extras.getBoolean(RootCheckThread.decode((Object) ""), true);
    this.showAbout = extras.getBoolean(LogTags.decode(""), true);
    // This removes an entry from the caller's own Bundle, so anything that reads the same extras
    // later will no longer find it.
    extras.remove(RootCheckThread.decode((Object) ""));
    // The resource-based title, content and subtitle are replaced only when the extra tested here
    // is non-null. actionString always keeps its resource value.
    if (extras.getString(LogTags.decode("")) != null)
      this.titleString = extras.getString(RootCheckThread.decode((Object) ""));
    if (extras.getString(LogTags.decode("")) != null)
      this.contentString = extras.getString(RootCheckThread.decode((Object) ""));
    if (extras.getString(LogTags.decode("")) != null)
      this.subtitleString = extras.getString(RootCheckThread.decode((Object) ""));
    // Any positive delay below 3 is raised to 3, for example 2 becomes 3. A value of 0 or less
    // stays as it is, which leaves the delayed message in runPreScanChecks disabled.
    if ((this.rootingDelay > 0) && (this.rootingDelay < 3))
      this.rootingDelay = 3;
    boolean libraryPresent;
    // How the native library is found depends on whether legacy storage paths apply. One branch
    // asks the library, and the other checks for a file under the storage path from MvcScanUtil.
    if (!SmartMedic.shouldUseLegacyPaths(this.context))
      libraryPresent = SmartMedic.hasNativeLibrary(this.context);
    else
      libraryPresent = new File(MvcScanUtil.findStoragePath(this.context) + LogTags.decode("")).exists();
    VLog.log(logTag, RootCheckThread.decode((Object) "") + libraryPresent);
    // Whenever the native library is found, real-time scanning is turned off, whatever the extras
    // asked for.
    if (libraryPresent)
    {
      this.realTimeScan = false;
      VLog.log(logTag, LogTags.decode(""));
    }
    // Global.bShowAbout stores the flag as an int, 1 or 0, while the toast and warning flags stay
    // booleans.
    Global.bShowAbout= (this.showAbout ? 1 : 0);
    Global.bBackgroundScan= 1;
    Global.bShowToast = this.toastEnabled;
    Global.bShowWarning = this.warningEnabled;
    // The bind happens only when licenseEnforced is true and bit 2 of scanFlags is set. For
    // example, scanFlags 3 gives 3 & 2 = 2 and binds, while scanFlags 1 gives 0 and skips the
    // bind.
    if ((this.licenseEnforced) && ((this.scanFlags & 0x2) == 2))
      MvcScanUtil.bindMvcIsolService(this.context, this.serviceConnection);
    if (Global.debug)
    {
      Log.d(logTag, RootCheckThread.decode((Object) "") + this.notifyScan);
      Log.d(logTag, LogTags.decode("") + this.scanOnStart);
      Log.d(logTag, RootCheckThread.decode((Object) "") + this.checkUpdates);
      Log.d(logTag, LogTags.decode("") + this.licenseEnforced);
      Log.d(logTag, RootCheckThread.decode((Object) "") + this.scanFlags);
      Log.d(logTag, LogTags.decode("") + this.blockOnError);
      Log.d(logTag, RootCheckThread.decode((Object) "") + this.keepAlive);
      Log.d(logTag, LogTags.decode("") + this.allowRecheck);
      Log.d(logTag, RootCheckThread.decode((Object) "") + this.rebootRequired);
      Log.d(logTag, LogTags.decode("") + this.restartOnFail);
      Log.d(logTag, RootCheckThread.decode((Object) "") + this.runFgOrBg);
      Log.d(logTag, LogTags.decode("") + this.deepScan);
      Log.d(logTag, RootCheckThread.decode((Object) "") + this.showResult);
      Log.d(logTag, LogTags.decode("") + this.showNotification);
      Log.d(logTag, RootCheckThread.decode((Object) "") + this.toastEnabled);
      Log.d(logTag, LogTags.decode("") + this.warningEnabled);
      Log.d(logTag, RootCheckThread.decode((Object) "") + this.toastEnabled);
      Log.d(logTag, LogTags.decode("") + this.notifyOnly);
      Log.d(logTag, RootCheckThread.decode((Object) "") + this.silentMode);
      Log.d(logTag, LogTags.decode("") + this.startDirect);
      Log.d(logTag, RootCheckThread.decode((Object) "") + this.customOptionEnabled);
      Log.d(logTag, LogTags.decode("") + this.customOption);
      Log.d(logTag, RootCheckThread.decode((Object) "") + this.enableScan);
      Log.d(logTag, LogTags.decode("") + this.customExtraEnabled);
    }
    CommonUtil.isRunFgOrBg = this.runFgOrBg;
    // This guarantees that an enforced license has at least one reaction flag set. If none of the
    // three came from the extras, warningDetected becomes true, so runPreScanChecks sends the
    // warning message when a root code is positive.
    if ((this.licenseEnforced) && (!this.rootingDetected) && (!this.warningDetected) && (!this.noticeDetected))
      this.warningDetected = true;
    if (this.keepAlive)
      this.scanPath = "";
    else
      this.scanPath = "";
    if (Global.debug)
    {
      Log.d(logTag, RootCheckThread.decode((Object) "") + Global.bShowAbout);
      Log.d(logTag, LogTags.decode("") + CommonUtil.isRun);
    }
    // With startDirect set, a centred custom layout toast is shown. Otherwise a plain short text
    // toast appears, and only if Global.bShowToast, copied from toastEnabled above, is true.
    if (this.startDirect)
      showToastView(resolveResourceId(RootCheckThread.decode((Object) ""), LogTags.decode("")), (int)(2L * delayMs));
    else if (Global.bShowToast)
      Toast.makeText(this.context, this.context.getString(resolveResourceId(RootCheckThread.decode((Object) ""), LogTags.decode(""))), Toast.LENGTH_SHORT).show();
  }

  /**
   * The duration argument is only logged. The toast always uses Toast.LENGTH_LONG, and nothing is
   * shown if a toast from an earlier call has not been cleared by cancelToast.
   */
  private void showToastView(int layoutId, int duration)
  {
    if (Global.debug)
      Log.d(logTag, RootCheckThread.decode((Object) "") + duration);
    try
    {
      if (toast == null)
      {
        toast = new Toast(this.context);
        toast.setView(LayoutInflater.from(this.context).inflate(layoutId, null));
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
      }
    }
    catch (OutOfMemoryError e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Starts BackgroundScan with the given code, a message and the display options. The code
   * ROOTING_EXIT_APP also adds FLAG_ACTIVITY_CLEAR_TOP so that instance sits on top of the task.
   */
  void startBackgroundScanIntent(int code, String message)
  {
    Intent intent = new Intent(this.context, BackgroundScan.class);
    intent.putExtra(LogTags.decode(""), true);
    intent.putExtra(RootCheckThread.decode((Object) ""), LogTags.decode(""));
    intent.putExtra(RootCheckThread.decode((Object) ""), false);
    intent.putExtra(LogTags.decode(""), this.notifyOnly);
    intent.putExtra(RootCheckThread.decode((Object) ""), this.silentMode);
    intent.putExtra(LogTags.decode(""), code);
    intent.putExtra(RootCheckThread.decode((Object) ""), message);
    intent.putExtra(LogTags.decode(""), this.dismissable);
    if (code == Constants.ROOTING_EXIT_APP)
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    NotificationHelper.startScanActivity(this.context, intent);
    // On Android 13 and later, posting notifications needs a runtime permission. When it is
    // missing, the host app is told through a POST_NOTI_NO broadcast.
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) && (!CommonUtil.checkNotiPermission(this.context)))
    {
      VLog.log(logTag, RootCheckThread.decode((Object) ""));
      sendBroadcastMessage(Constants.POST_NOTI_NO);
    }
  }

  /**
   * broadcastSent is set before the Global.useBroadcast test, so it becomes true even when nothing
   * is sent.
   */
  final void sendBroadcastMessage(int code)
  {
    this.broadcastSent = true;
    if (Global.useBroadcast)
    {
      Intent intent = new Intent();
      String action = LogTags.decode("");
      intent.setAction(action);
      intent.putExtra(RootCheckThread.decode((Object) ""), code);
      int i = 0;
      // Each receiver that matches the action is given an explicit component. Manifest-declared
      // receivers on Android 8 and later do not get most implicit broadcasts, so the explicit form
      // is what reaches them.
      Iterator iterator = this.context.getPackageManager().queryBroadcastReceivers(intent, 0).iterator();
      ResolveInfo resolveInfo;
      Intent target;
      while (iterator.hasNext())
      {
        resolveInfo = (ResolveInfo)iterator.next();
        // Receivers outside this app's package are skipped. The package names are compared without
        // regard to case.
        if (!this.context.getPackageName().equalsIgnoreCase(resolveInfo.activityInfo.applicationInfo.packageName))
          continue;
        VLog.log(logTag, LogTags.decode("") + this.context.getPackageName() + RootCheckThread.decode((Object) "") + action);
        VLog.log(logTag, LogTags.decode("") + resolveInfo.activityInfo.applicationInfo.packageName + RootCheckThread.decode((Object) "") + resolveInfo.activityInfo.name);
        target = new Intent(intent);
        target.setComponent(new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name));
        this.context.sendBroadcast(target);
        i = 1;
      }
      // If no receiver in this package matched, one implicit broadcast is sent instead. Its action
      // is the package name plus a suffix, and it carries the same code extra.
      if (i == 0)
      {
        target = new Intent();
        String fallbackAction = this.context.getPackageName() + LogTags.decode("");
        target.setAction(fallbackAction);
        target.putExtra(RootCheckThread.decode((Object) ""), code);
        VLog.log(logTag, LogTags.decode("") + fallbackAction);
        this.context.sendBroadcast(target);
      }
    }
  }

  final void cancelToast()
  {
    if (toast != null)
    {
      toast.cancel();
      toast = null;
    }
  }

  /**
   * Finds a resource id by its type and name in this app's package. Android returns 0 when there
   * is no match, and callers pass that result straight to getString or to the notification
   * builder.
   */
  int resolveResourceId(String type, String name)
  {
    return this.context.getResources().getIdentifier(name, type, this.context.getPackageName());
  }

  /**
   * Builds the results notification. Each map in infoList is filled in first, then an intent for
   * ResultLogActivity is created with the current options, wrapped in a PendingIntent and posted.
   */
  private void showResultNotification()
  {
    if (Global.debug)
      Log.d(logTag, RootCheckThread.decode((Object) ""));
    String ticker = this.context.getString(resolveResourceId(LogTags.decode(""), RootCheckThread.decode((Object) "")));
    String title = this.context.getString(resolveResourceId(LogTags.decode(""), RootCheckThread.decode((Object) "")));
    String text = this.context.getString(resolveResourceId(LogTags.decode(""), RootCheckThread.decode((Object) "")));
    Intent intent = new Intent(this.context, ResultLogActivity.class);
    // Each map in the list is changed in place by fillPackageInfo. A null infoList simply skips
    // this step.
    if (this.infoList != null)
      for (int i = 0; i < this.infoList.size(); i++)
        fillPackageInfo((Map)this.infoList.get(i));
    intent.putExtra(LogTags.decode(""), "");
    intent.putExtra(RootCheckThread.decode((Object) ""), false);
    intent.putExtra(LogTags.decode(""), this.notifyScan);
    intent.putExtra(RootCheckThread.decode((Object) ""), this.scanOnStart);
    intent.putExtra(LogTags.decode(""), this.checkUpdates);
    intent.putExtra(RootCheckThread.decode((Object) ""), this.licenseEnforced);
    intent.putExtra(LogTags.decode(""), this.dismissable);
    intent.putExtra(RootCheckThread.decode((Object) ""), this.keepAlive);
    intent.putExtra(LogTags.decode(""), this.blockOnError);
    intent.putExtra(RootCheckThread.decode((Object) ""), this.allowRecheck);
    intent.putExtra(LogTags.decode(""), this.restartOnFail);
    intent.putExtra(RootCheckThread.decode((Object) ""), this.rebootRequired);
    intent.putExtra(LogTags.decode(""), this.warningDetected);
    intent.putExtra(RootCheckThread.decode((Object) ""), this.noticeDetected);
    intent.putExtra(LogTags.decode(""), this.showNotification);
    intent.putExtra(RootCheckThread.decode((Object) ""), this.notifyOnly);
    intent.putExtra(LogTags.decode(""), this.silentMode);
    intent.putExtra(RootCheckThread.decode((Object) ""), this.realTimeScan);
    intent.putExtra(LogTags.decode(""), this.showNotification);
    intent.putExtra(RootCheckThread.decode((Object) ""), this.dismissable);
    intent.putExtra(LogTags.decode(""), RootCheckThread.decode((Object) ""));
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later. FLAG_UPDATE_CURRENT
    // makes the extras of any earlier pending intent with request code 0 take these new values.
    PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    String iconName = LogTags.decode("");
    // On Lollipop and later, a different drawable name is used for the small icon.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      iconName = RootCheckThread.decode((Object) "");
    Notification notification = NotificationHelper2.createNotification(this.context, pendingIntent, title, ticker, text, resolveResourceId(LogTags.decode(""), iconName), this.notifyOnly, this.restartOnFail);
    this.notificationManager = ((NotificationManager)this.context.getSystemService(RootCheckThread.decode((Object) "")));
    this.notificationManager.cancel(CANCEL_ID);
    this.notificationManager.notify(NOTIFICATION_ID, notification);
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) && (!CommonUtil.checkNotiPermission(this.context)))
    {
      VLog.log(logTag, LogTags.decode(""));
      sendBroadcastMessage(Constants.POST_NOTI_NO);
    }
  }

  /**
   * Adds the APK path, its size in bytes as a string, and the app label to the given map, using
   * the package name the map already holds. The same map object is returned.
   */
  Map fillPackageInfo(Map info)
  {
    String packageName = (String)info.get(RootCheckThread.decode((Object) ""));
    try
    {
      ApplicationInfo appInfo = this.context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo;
      info.put(LogTags.decode(""), appInfo.sourceDir);
      FileInputStream in = new FileInputStream(appInfo.sourceDir);
      long size = in.getChannel().size();
      info.put(RootCheckThread.decode((Object) ""), String.valueOf(size));
      info.put(LogTags.decode(""), appInfo.loadLabel(this.context.getPackageManager()).toString());
      in.close();
      return info;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return info;
  }

  /**
   * The scanner is created lazily and kept, so later calls reuse the same instance and its
   * settings.
   */
  final void startScan()
  {
    if (this.scanner == null)
      this.scanner = new SmartMedicScannerImpl(this.context);
    // On KitKat and later with checkRmControl on, finding any entry from CheckRmControl sends
    // message 200 and stops before the scanner is set up.
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && (this.checkRmControl) && (ManagerController.CheckRmControl(this.context).size() > 0))
    {
      VLog.log(logTag, LogTags.decode(""));
      this.handler.sendEmptyMessage(200);
      return;
    }
    this.scanner.setListener(new ScanCallback(this));
    this.scanner.setScanSource(this.scanPath);
    // When blockOnError is false, the scan is handed to handler message 5 and nothing more starts
    // here. When it is true, real-time mode only sets the mode and releases the scanner, and
    // otherwise a full scan starts.
    if (!this.blockOnError)
      this.handler.sendEmptyMessage(5);
    if (this.blockOnError)
    {
      if (this.realTimeScan)
      {
        this.scanner.setScanMode(this.levelIndex);
        this.scanner.release();
        return;
      }
      this.scanner.startFullScan();
    }
  }

  /**
   * Runs the follow-up steps for a finished step code. Code 101 skips the notification, real-time
   * and reload steps, and code 103 skips the download step. One call can send message 11 more than
   * once, for example when both updateRequired and reloadPending are true.
   */
  void notifyStatus(int code)
  {
    VLog.log(logTag, LogTags.decode("") + code + RootCheckThread.decode((Object) ""));
    // After message 10 is sent, the calling thread sleeps for one second before going on. The
    // later handler messages are therefore posted at least that long afterwards.
    if ((this.notifyScan) && (this.scanInProgress) && (code != 101))
    {
      this.handler.sendEmptyMessage(10);
      try
      {
        Thread.sleep(1000L);
      }
      catch (InterruptedException e)
      {
        e.printStackTrace();
      }
    }
    if ((this.updateRequired) && (code != 103))
    {
      try
      {
        this.updater.isDownloadReady();
      }
      catch (NetworkNotAvailableException e)
      {
        e.printStackTrace();
      }
      // After the download check, a new scanner replaces the old one, so settings made earlier
      // through startScan are not carried over.
      this.scanner = new SmartMedicScannerImpl(this.context);
      this.handler.sendEmptyMessage(11);
    }
    if ((this.realTimeScan) && (code != 101) && (this.scanOnStart))
      this.updater.isUpdateAvailable();
    if ((this.reloadPending) && (code != 101))
    {
      try
      {
        this.updater.verifyLocalInstall();
      }
      catch (NetworkNotAvailableException e)
      {
        e.printStackTrace();
      }
      this.handler.sendEmptyMessage(11);
    }
    if ((this.notifyScan) && (this.scanInProgress) && (code != 101))
      this.handler.sendEmptyMessage(11);
    // Messages 13 and 9 are sent only when no scan is in progress and the last response code
    // differs from the given value. Any exception from these checks is dropped, so if the first
    // comparison throws, neither message is sent.
    try
    {
      if ((!this.scanInProgress) && (this.notifyScan) && (this.scanOnStart) && (code != 101) && (!Util.getLastResponseCode().equals(LogTags.decode(""))))
        this.handler.sendEmptyMessage(13);
      if ((!this.scanInProgress) && (this.notifyScan) && (this.checkUpdates) && (code != 101) && (!Util.getLastResponseCode().equals(RootCheckThread.decode((Object) ""))))
        this.handler.sendEmptyMessage(9);
    }
    catch (Exception e)
    {
    }
    VLog.log(logTag, LogTags.decode("") + code + RootCheckThread.decode((Object) ""));
  }

  /**
   * The results notification is posted before BackgroundScan starts, and the
   * notification-permission check runs again after the launch.
   */
  public void launchBackgroundScan()
  {
    showResultNotification();
    Intent intent = new Intent(this.context, BackgroundScan.class);
    intent.putExtra(RootCheckThread.decode((Object) ""), LogTags.decode(""));
    intent.putExtra(RootCheckThread.decode((Object) ""), false);
    intent.putExtra(LogTags.decode(""), this.notifyOnly);
    intent.putExtra(RootCheckThread.decode((Object) ""), this.silentMode);
    intent.putExtra(LogTags.decode(""), this.showNotification);
    intent.putExtra(RootCheckThread.decode((Object) ""), this.dismissable);
    NotificationHelper.startScanActivity(this.context, intent);
    if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) && (!CommonUtil.checkNotiPermission(this.context)))
    {
      VLog.log(logTag, LogTags.decode(""));
      sendBroadcastMessage(Constants.POST_NOTI_NO);
    }
  }

  /**
   * Opens the result log with a smaller set of options than the notification intent. No intent
   * flags are added here.
   */
  void openResultLog()
  {
    Intent intent = new Intent(this.context, ResultLogActivity.class);
    intent.putExtra(RootCheckThread.decode((Object) ""), "");
    intent.putExtra(LogTags.decode(""), false);
    intent.putExtra(RootCheckThread.decode((Object) ""), this.restartOnFail);
    intent.putExtra(LogTags.decode(""), this.notifyOnly);
    intent.putExtra(RootCheckThread.decode((Object) ""), this.silentMode);
    intent.putExtra(LogTags.decode(""), this.showNotification);
    intent.putExtra(RootCheckThread.decode((Object) ""), this.dismissable);
    this.context.startActivity(intent);
  }

  /**
   * Returns true only when the integrity check passes and checkResult ends at 1. It blocks by
   * sleeping, so it must run on a background thread; handler work on the main looper keeps running
   * while it waits. With checkOnly set, a failure sends no handler message and a positive root
   * code returns false at once.
   */
  boolean runPreScanChecks(boolean checkOnly)
  {
    if (!Util.checkIntegrity(this.context, true))
    {
      if (!checkOnly)
        this.handler.sendEmptyMessage(92);
      return false;
    }
    if (checkOnly)
      VLog.log(logTag, RootCheckThread.decode((Object) ""));
    VLog.log(logTag, LogTags.decode(""));
    if (this.scanner == null)
      this.scanner = new SmartMedicScannerImpl(this.context);
    this.scanner.setScanSource(this.scanPath);
    checkResult = 0;
    // With no license enforcement, or with no reaction flag set, the check passes at once and the
    // wait loop below exits on its first test.
    if ((!this.licenseEnforced) || ((!this.rootingDetected) && (!this.warningDetected) && (!this.noticeDetected)))
    {
      checkResult = 1;
    }
    else
    {
      VLog.log(logTag, RootCheckThread.decode((Object) ""));
      // The scanner library reads the flags and the exit delay from these static fields, so they
      // must be set before runScan.
      SmartMedicJni.checkSUFile = this.scanFlags;
      SmartMedicJni.rooting_DelayExit = this.rootingDelay;
      String[] out = new String[2];
      String rootCode = this.scanner.runScan(this.deepScan, out);
      // runScan's result must be numeric text, or Integer.parseInt throws. Below 1 counts as
      // clean. It can be replaced only when rootCheckPending is set, bit 2 of scanFlags is set and
      // the isolated-service check reports true.
      if ((Integer.parseInt(rootCode) < 1) && (this.rootCheckPending) && ((this.scanFlags & 0x2) == 2) && (MvcScanUtil.checkMagisk(this.service)))
        rootCode = LogTags.decode("");
      VLog.log(logTag, RootCheckThread.decode((Object) ""));
      if ((!Global.checkRootProcess) && (LogTags.decode("").equals(rootCode)))
        rootCode = RootCheckThread.decode((Object) "");
      if (LogTags.decode("").equals(rootCode))
      {
        this.rootingAppName = out[0];
        if (Global.debug)
          Log.d(logTag, RootCheckThread.decode((Object) "") + out[0]);
        // A reported app name is looked up with CommonUtil. If the lookup returns null, the code
        // is replaced. An empty or null name becomes an empty string.
        if ((this.rootingAppName != null) && (!this.rootingAppName.isEmpty()))
        {
          this.rootingAppName = CommonUtil.findRootingAppName(this.context, this.rootingAppName);
          if (this.rootingAppName == null)
            rootCode = LogTags.decode("");
        }
        else
        {
          this.rootingAppName = "";
        }
      }
      VLog.log(logTag, RootCheckThread.decode((Object) ""));
      // A positive code sends at most one outcome message. Code 3 sends 94 and code 4 sends 93.
      // Otherwise rootingDetected sends 98, while warningDetected or noticeDetected sends 96 or 95
      // and leaves checkResult at 0 for the wait loop.
      if (Integer.parseInt(rootCode) > 0)
      {
        if (checkOnly)
          return false;
        if (this.rootingDelay > 0)
        {
          // For example, a delay of 10 gives 10 - 4 = 6, so message 20 fires after 6000 ms. Any
          // delay below 4 gives 0, so the message is sent right away.
          int i = this.rootingDelay < 4 ? 0 : this.rootingDelay - 4;
          this.handler.sendEmptyMessageDelayed(20, i * 1000);
        }
        if (Integer.parseInt(rootCode) == 3)
        {
          this.handler.sendEmptyMessage(94);
          return false;
        }
        if (Integer.parseInt(rootCode) == 4)
        {
          this.handler.sendEmptyMessage(93);
          return false;
        }
        if (this.rootingDetected)
        {
          this.handler.sendEmptyMessage(98);
          return false;
        }
        if (this.warningDetected)
          this.handler.sendEmptyMessage(96);
        else if (this.noticeDetected)
          this.handler.sendEmptyMessage(95);
      }
      else
      {
        checkResult = 1;
      }
    }
    VLog.log(logTag, LogTags.decode(""));
    // wait until the handler side sets checkResult
    while (checkResult == 0)
      try
      {
        Thread.sleep(300L);
      }
      catch (Exception e)
      {
      }
    VLog.log(logTag, RootCheckThread.decode((Object) "") + checkResult);
    VLog.log(logTag, LogTags.decode(""));
    return checkResult == 1;
  }

  /**
   * Does nothing unless licenseCheckEnabled is true. It returns quietly if the license file is
   * missing, if checkLicenseData reports below 0, or if the second check fails.
   */
  final void checkLicense()
  {
    if (!this.licenseCheckEnabled)
      return;
    VLog.log(logTag, RootCheckThread.decode((Object) ""));
    try
    {
      String str = this.context.getFilesDir().getAbsolutePath() + "" + Util.getSiteId() + LogTags.decode("");
      File localFile = new File(str);
      if (!localFile.exists())
        return;
      RSLicenseChecker localRSLicenseChecker = RSLicenseChecker.getInstance(this.context);
      if (localRSLicenseChecker.checkLicenseData(MvcScanUtil.readFileText(localFile)) < 0)
        return;
      if (!localRSLicenseChecker.doubleCheckLicense())
        return;
      String s = localRSLicenseChecker.getSchema_Options();
      VLog.log(logTag, RootCheckThread.decode((Object) "") + s);
      // Clearing licenseEnforced here stops runPreScanChecks from running the root check on later
      // calls. That happens when the schema options are non-empty and, once upper-cased, lack the
      // required token.
      if ((s != null) && (s.length() > 0) && (this.licenseEnforced) && (!s.toUpperCase().contains(LogTags.decode(""))))
      {
        this.licenseEnforced = false;
        return;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * Skipped entirely when running from either scan activity. Otherwise it opens the shared
   * database in write mode on first use, empties the V list, and starts InitThread.
   */
  public void resetScanData()
  {
    if ((CommonUtil.isRunFromScanActivity) || (CommonUtil.isRunFromBackgroundScanActivity))
      return;
    if (dbManager == null)
      dbManager = DBManager.getInstance(this.context, RootCheckThread.decode((Object) ""), null, DB_MODE_WRITE);
    dbManager.deleteVList();
    try
    {
      new InitThread(this).start();
    }
    catch (OutOfMemoryError e)
    {
      e.printStackTrace();
    }
  }
}
