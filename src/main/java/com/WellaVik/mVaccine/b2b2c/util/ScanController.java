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
  public static final int CODE_BACKGROUND = 101;
  public static final int CODE_ROOT = 102;
  public static final int CODE_SCAN = 777;
  public static final int CODE_UPDATE = 103;
  public static final int DB_MODE_WRITE = 2;
  public static final int STATE_ACTIVE = 1;
  public static final int STATE_NONE = 0;
  private static final int CANCEL_ID = 12345;
  private static final int NOTIFICATION_ID = 123456;
  public static int checkResult;
  static DBManager dbManager = null;
  public static long delayMs = 1000L;
  static ReentrantLock lock;
  public static long pollIntervalMs = 10L;
  static ScanResultListener scanResultListener;
  static String logTag = "";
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
  private ServiceConnection serviceConnection;
  Context context;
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
  private int rootingDelay;
  private boolean checkRmControl;
  private String scanPath;

  static
  {
    scanResultListener = null;
    lock = new ReentrantLock();
  }

  public ScanController(Context paramContext, Bundle paramBundle)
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
    this.context = paramContext;
    this.handler = new ResultContinueListener(this, this.context.getMainLooper());
    this.enableScan = paramBundle.getBoolean(RootCheckThread.decode((Object) ""), true);
    SmartMedic.checkIntegrity = this.enableScan;
    SmartMedic.initialized = this.licenseCheckEnabled;
    this.titleString = this.context.getString(resolveResourceId(LogTags.decode(""), RootCheckThread.decode((Object) "")));
    this.contentString = this.context.getString(resolveResourceId(LogTags.decode(""), RootCheckThread.decode((Object) "")));
    this.subtitleString = this.context.getString(resolveResourceId(LogTags.decode(""), RootCheckThread.decode((Object) "")));
    this.actionString = this.context.getString(resolveResourceId(LogTags.decode(""), RootCheckThread.decode((Object) "")));
    this.realTimeScan = paramBundle.getBoolean(LogTags.decode(""), false);
    this.notifyScan = paramBundle.getBoolean(RootCheckThread.decode((Object) ""), true);
    this.scanOnStart = paramBundle.getBoolean(LogTags.decode(""), true);
    this.checkUpdates = paramBundle.getBoolean(RootCheckThread.decode((Object) ""), true);
    this.licenseEnforced = paramBundle.getBoolean(LogTags.decode(""), true);
    this.dismissable = paramBundle.getBoolean(RootCheckThread.decode((Object) ""), true);
    this.scanFlags = paramBundle.getInt(LogTags.decode(""), 0);
    this.blockOnError = paramBundle.getBoolean(RootCheckThread.decode((Object) ""), true);
    this.keepAlive = paramBundle.getBoolean(LogTags.decode(""), false);
    this.customOptionEnabled = paramBundle.getBoolean(RootCheckThread.decode((Object) ""), false);
    this.customOption = paramBundle.getString(LogTags.decode(""));
    this.customExtraEnabled = paramBundle.getBoolean(RootCheckThread.decode((Object) ""), false);
    this.customExtra = paramBundle.getString(LogTags.decode(""));
    this.allowRecheck = paramBundle.getBoolean(RootCheckThread.decode((Object) ""), true);
    this.rebootRequired = paramBundle.getBoolean(LogTags.decode(""), false);
    this.restartOnFail = paramBundle.getBoolean(RootCheckThread.decode((Object) ""), false);
    this.quickScan = paramBundle.getBoolean(LogTags.decode(""), true);
    this.rootingDetected = paramBundle.getBoolean(RootCheckThread.decode((Object) ""), false);
    this.warningDetected = paramBundle.getBoolean(LogTags.decode(""), false);
    this.noticeDetected = paramBundle.getBoolean(RootCheckThread.decode((Object) ""), false);
    this.runFgOrBg = paramBundle.getBoolean(LogTags.decode(""), false);
    this.deepScan = paramBundle.getBoolean(RootCheckThread.decode((Object) ""), true);
    this.showResult = paramBundle.getBoolean(LogTags.decode(""), true);
    this.realTimeScan = paramBundle.getBoolean(RootCheckThread.decode((Object) ""), false);
    this.showNotification = paramBundle.getBoolean(LogTags.decode(""), true);
    this.toastEnabled = paramBundle.getBoolean(RootCheckThread.decode((Object) ""), true);
    this.warningEnabled = paramBundle.getBoolean(LogTags.decode(""), true);
    this.scanTarget = paramBundle.getString(RootCheckThread.decode((Object) ""));
    this.scanType = paramBundle.getInt(LogTags.decode(""), 1);
    this.levelIndex = paramBundle.getInt(RootCheckThread.decode((Object) ""), 1);
    this.rootingDelay = paramBundle.getInt(LogTags.decode(""), 0);
    this.checkRmControl = paramBundle.getBoolean(RootCheckThread.decode((Object) ""), false);
    this.logPath = paramBundle.getString(LogTags.decode(""));
    this.notifyOnly = paramBundle.getBoolean(RootCheckThread.decode((Object) ""), false);
    this.silentMode = paramBundle.getBoolean(LogTags.decode(""), false);
    this.startDirect = paramBundle.getBoolean(RootCheckThread.decode((Object) ""), true);
    this.showAbout = paramBundle.getBoolean(LogTags.decode(""), true);
    paramBundle.remove(RootCheckThread.decode((Object) ""));
    if (paramBundle.getString(LogTags.decode("")) != null)
      this.titleString = paramBundle.getString(RootCheckThread.decode((Object) ""));
    if (paramBundle.getString(LogTags.decode("")) != null)
      this.contentString = paramBundle.getString(RootCheckThread.decode((Object) ""));
    if (paramBundle.getString(LogTags.decode("")) != null)
      this.subtitleString = paramBundle.getString(RootCheckThread.decode((Object) ""));
    if ((this.rootingDelay > 0) && (this.rootingDelay < 3))
      this.rootingDelay = 3;
    boolean bool;
    if (!SmartMedic.shouldUseLegacyPaths(this.context))
      bool = SmartMedic.hasNativeLibrary(this.context);
    else
      bool = new File(MvcScanUtil.findStoragePath(this.context) + LogTags.decode("")).exists();
    VLog.log(logTag, RootCheckThread.decode((Object) "") + bool);
    if (bool)
    {
      this.realTimeScan = false;
      VLog.log(logTag, LogTags.decode(""));
    }
    Global.bShowAbout= (this.showAbout ? 1 : 0);
    Global.bBackgroundScan= 1;
    Global.bShowToast = this.toastEnabled;
    Global.bShowWarning = this.warningEnabled;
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
    if (this.startDirect)
      showToastView(resolveResourceId(RootCheckThread.decode((Object) ""), LogTags.decode("")), (int)(2L * delayMs));
    else if (Global.bShowToast)
      Toast.makeText(this.context, this.context.getString(resolveResourceId(RootCheckThread.decode((Object) ""), LogTags.decode(""))), 0).show();
  }

  private void showToastView(int paramInt1, int paramInt2)
  {
    if (Global.debug)
      Log.d(logTag, RootCheckThread.decode((Object) "") + paramInt2);
    try
    {
      if (toast == null)
      {
        toast = new Toast(this.context);
        toast.setView(LayoutInflater.from(this.context).inflate(paramInt1, null));
        toast.setGravity(17, 0, 0);
        toast.setDuration(1);
        toast.show();
      }
    }
    catch (OutOfMemoryError localOutOfMemoryError)
    {
      localOutOfMemoryError.printStackTrace();
    }
  }

  void startBackgroundScanIntent(int paramInt, String paramString)
  {
    Intent localIntent1 = new Intent(this.context, BackgroundScan.class);
    localIntent1.putExtra(LogTags.decode(""), true);
    localIntent1.putExtra(RootCheckThread.decode((Object) ""), LogTags.decode(""));
    localIntent1.putExtra(RootCheckThread.decode((Object) ""), false);
    localIntent1.putExtra(LogTags.decode(""), this.notifyOnly);
    localIntent1.putExtra(RootCheckThread.decode((Object) ""), this.silentMode);
    localIntent1.putExtra(LogTags.decode(""), paramInt);
    localIntent1.putExtra(RootCheckThread.decode((Object) ""), paramString);
    localIntent1.putExtra(LogTags.decode(""), this.dismissable);
    if (paramInt == 1200)
      localIntent1.addFlags(67108864);
    NotificationHelper.startScanActivity(this.context, localIntent1);
    if ((Build.VERSION.SDK_INT >= 33) && (!CommonUtil.checkNotiPermission(this.context)))
    {
      VLog.log(logTag, RootCheckThread.decode((Object) ""));
      sendBroadcastMessage(1300);
    }
  }

  final void sendBroadcastMessage(int paramInt)
  {
    this.broadcastSent = true;
    if (Global.useBroadcast)
    {
      Intent localIntent1 = new Intent();
      String str = LogTags.decode("");
      localIntent1.setAction(str);
      localIntent1.putExtra(RootCheckThread.decode((Object) ""), paramInt);
      int i = 0;
      Iterator localIterator = this.context.getPackageManager().queryBroadcastReceivers(localIntent1, 0).iterator();
      ResolveInfo localResolveInfo;
      Intent localIntent2;
      while (localIterator.hasNext())
      {
        localResolveInfo = (ResolveInfo)localIterator.next();
        if (!this.context.getPackageName().equalsIgnoreCase(localResolveInfo.activityInfo.applicationInfo.packageName))
          continue;
        VLog.log(logTag, LogTags.decode("") + this.context.getPackageName() + RootCheckThread.decode((Object) "") + str);
        VLog.log(logTag, LogTags.decode("") + localResolveInfo.activityInfo.applicationInfo.packageName + RootCheckThread.decode((Object) "") + localResolveInfo.activityInfo.name);
        localIntent2 = new Intent(localIntent1);
        localIntent2.setComponent(new ComponentName(localResolveInfo.activityInfo.applicationInfo.packageName, localResolveInfo.activityInfo.name));
        this.context.sendBroadcast(localIntent2);
        i = 1;
      }
      if (i == 0)
      {
        localIntent2 = new Intent();
        String str1 = this.context.getPackageName() + LogTags.decode("");
        localIntent2.setAction(str1);
        localIntent2.putExtra(RootCheckThread.decode((Object) ""), paramInt);
        VLog.log(logTag, LogTags.decode("") + str1);
        this.context.sendBroadcast(localIntent2);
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

  int resolveResourceId(String paramString1, String paramString2)
  {
    return this.context.getResources().getIdentifier(paramString2, paramString1, this.context.getPackageName());
  }

  private void showResultNotification()
  {
    if (Global.debug)
      Log.d(logTag, RootCheckThread.decode((Object) ""));
    String str1 = this.context.getString(resolveResourceId(LogTags.decode(""), RootCheckThread.decode((Object) "")));
    String str2 = this.context.getString(resolveResourceId(LogTags.decode(""), RootCheckThread.decode((Object) "")));
    String str3 = this.context.getString(resolveResourceId(LogTags.decode(""), RootCheckThread.decode((Object) "")));
    Intent localIntent1 = new Intent(this.context, ResultLogActivity.class);
    if (this.infoList != null)
      for (int i = 0; i < this.infoList.size(); i++)
        fillPackageInfo((Map)this.infoList.get(i));
    localIntent1.putExtra(LogTags.decode(""), "");
    localIntent1.putExtra(RootCheckThread.decode((Object) ""), false);
    localIntent1.putExtra(LogTags.decode(""), this.notifyScan);
    localIntent1.putExtra(RootCheckThread.decode((Object) ""), this.scanOnStart);
    localIntent1.putExtra(LogTags.decode(""), this.checkUpdates);
    localIntent1.putExtra(RootCheckThread.decode((Object) ""), this.licenseEnforced);
    localIntent1.putExtra(LogTags.decode(""), this.dismissable);
    localIntent1.putExtra(RootCheckThread.decode((Object) ""), this.keepAlive);
    localIntent1.putExtra(LogTags.decode(""), this.blockOnError);
    localIntent1.putExtra(RootCheckThread.decode((Object) ""), this.allowRecheck);
    localIntent1.putExtra(LogTags.decode(""), this.restartOnFail);
    localIntent1.putExtra(RootCheckThread.decode((Object) ""), this.rebootRequired);
    localIntent1.putExtra(LogTags.decode(""), this.warningDetected);
    localIntent1.putExtra(RootCheckThread.decode((Object) ""), this.noticeDetected);
    localIntent1.putExtra(LogTags.decode(""), this.showNotification);
    localIntent1.putExtra(RootCheckThread.decode((Object) ""), this.notifyOnly);
    localIntent1.putExtra(LogTags.decode(""), this.silentMode);
    localIntent1.putExtra(RootCheckThread.decode((Object) ""), this.realTimeScan);
    localIntent1.putExtra(LogTags.decode(""), this.showNotification);
    localIntent1.putExtra(RootCheckThread.decode((Object) ""), this.dismissable);
    localIntent1.putExtra(LogTags.decode(""), RootCheckThread.decode((Object) ""));
    localIntent1.addFlags(872415232);
    PendingIntent localPendingIntent = PendingIntent.getActivity(this.context, 0, localIntent1, 201326592);
    String str4 = LogTags.decode("");
    if (Build.VERSION.SDK_INT >= 21)
      str4 = RootCheckThread.decode((Object) "");
    Notification localNotification = NotificationHelper2.createNotification(this.context, localPendingIntent, str2, str1, str3, resolveResourceId(LogTags.decode(""), str4), this.notifyOnly, this.restartOnFail);
    this.notificationManager = ((NotificationManager)this.context.getSystemService(RootCheckThread.decode((Object) "")));
    this.notificationManager.cancel(CANCEL_ID);
    this.notificationManager.notify(NOTIFICATION_ID, localNotification);
    if ((Build.VERSION.SDK_INT >= 33) && (!CommonUtil.checkNotiPermission(this.context)))
    {
      VLog.log(logTag, LogTags.decode(""));
      sendBroadcastMessage(1300);
    }
  }

  Map fillPackageInfo(Map paramMap)
  {
    String str = (String)paramMap.get(RootCheckThread.decode((Object) ""));
    try
    {
      ApplicationInfo localApplicationInfo = this.context.getPackageManager().getPackageInfo(str, 0).applicationInfo;
      paramMap.put(LogTags.decode(""), localApplicationInfo.sourceDir);
      FileInputStream localFileInputStream1 = new FileInputStream(localApplicationInfo.sourceDir);
      long l1 = localFileInputStream1.getChannel().size();
      paramMap.put(RootCheckThread.decode((Object) ""), String.valueOf(l1));
      paramMap.put(LogTags.decode(""), localApplicationInfo.loadLabel(this.context.getPackageManager()).toString());
      localFileInputStream1.close();
      return paramMap;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return paramMap;
  }

  final void startScan()
  {
    if (this.scanner == null)
      this.scanner = new SmartMedicScannerImpl(this.context);
    if ((Build.VERSION.SDK_INT >= 19) && (this.checkRmControl) && (ManagerController.CheckRmControl(this.context).size() > 0))
    {
      VLog.log(logTag, LogTags.decode(""));
      this.handler.sendEmptyMessage(200);
      return;
    }
    this.scanner.setListener(new ScanResultListener2(this));
    this.scanner.setScanSource(this.scanPath);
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

  void notifyStatus(int paramInt)
  {
    VLog.log(logTag, LogTags.decode("") + paramInt + RootCheckThread.decode((Object) ""));
    if ((this.notifyScan) && (this.scanInProgress) && (paramInt != 101))
    {
      this.handler.sendEmptyMessage(10);
      try
      {
        Thread.sleep(1000L);
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }
    }
    if ((this.updateRequired) && (paramInt != 103))
    {
      try
      {
        this.updater.isDownloadReady();
      }
      catch (NetworkNotAvailableException localNetworkNotAvailableException)
      {
        localNetworkNotAvailableException.printStackTrace();
      }
      this.scanner = new SmartMedicScannerImpl(this.context);
      this.handler.sendEmptyMessage(11);
    }
    if ((this.realTimeScan) && (paramInt != 101) && (this.scanOnStart))
      this.updater.isUpdateAvailable();
    if ((this.reloadPending) && (paramInt != 101))
    {
      try
      {
        this.updater.verifyLocalInstall();
      }
      catch (NetworkNotAvailableException localNetworkNotAvailableException)
      {
        localNetworkNotAvailableException.printStackTrace();
      }
      this.handler.sendEmptyMessage(11);
    }
    if ((this.notifyScan) && (this.scanInProgress) && (paramInt != 101))
      this.handler.sendEmptyMessage(11);
    try
    {
      if ((!this.scanInProgress) && (this.notifyScan) && (this.scanOnStart) && (paramInt != 101) && (!Util.getLastResponseCode().equals(LogTags.decode(""))))
        this.handler.sendEmptyMessage(13);
      if ((!this.scanInProgress) && (this.notifyScan) && (this.checkUpdates) && (paramInt != 101) && (!Util.getLastResponseCode().equals(RootCheckThread.decode((Object) ""))))
        this.handler.sendEmptyMessage(9);
    }
    catch (Exception localException)
    {
    }
    VLog.log(logTag, LogTags.decode("") + paramInt + RootCheckThread.decode((Object) ""));
  }

  public void launchBackgroundScan()
  {
    showResultNotification();
    Intent localIntent = new Intent(this.context, BackgroundScan.class);
    localIntent.putExtra(RootCheckThread.decode((Object) ""), LogTags.decode(""));
    localIntent.putExtra(RootCheckThread.decode((Object) ""), false);
    localIntent.putExtra(LogTags.decode(""), this.notifyOnly);
    localIntent.putExtra(RootCheckThread.decode((Object) ""), this.silentMode);
    localIntent.putExtra(LogTags.decode(""), this.showNotification);
    localIntent.putExtra(RootCheckThread.decode((Object) ""), this.dismissable);
    NotificationHelper.startScanActivity(this.context, localIntent);
    if ((Build.VERSION.SDK_INT >= 33) && (!CommonUtil.checkNotiPermission(this.context)))
    {
      VLog.log(logTag, LogTags.decode(""));
      sendBroadcastMessage(1300);
    }
  }

  void openResultLog()
  {
    Intent localIntent = new Intent(this.context, ResultLogActivity.class);
    localIntent.putExtra(RootCheckThread.decode((Object) ""), "");
    localIntent.putExtra(LogTags.decode(""), false);
    localIntent.putExtra(RootCheckThread.decode((Object) ""), this.restartOnFail);
    localIntent.putExtra(LogTags.decode(""), this.notifyOnly);
    localIntent.putExtra(RootCheckThread.decode((Object) ""), this.silentMode);
    localIntent.putExtra(LogTags.decode(""), this.showNotification);
    localIntent.putExtra(RootCheckThread.decode((Object) ""), this.dismissable);
    this.context.startActivity(localIntent);
  }

  boolean runPreScanChecks(boolean paramBoolean)
  {
    if (!Util.checkIntegrity(this.context, true))
    {
      if (!paramBoolean)
        this.handler.sendEmptyMessage(92);
      return false;
    }
    if (paramBoolean)
      VLog.log(logTag, RootCheckThread.decode((Object) ""));
    VLog.log(logTag, LogTags.decode(""));
    if (this.scanner == null)
      this.scanner = new SmartMedicScannerImpl(this.context);
    this.scanner.setScanSource(this.scanPath);
    checkResult = 0;
    if ((!this.licenseEnforced) || ((!this.rootingDetected) && (!this.warningDetected) && (!this.noticeDetected)))
    {
      checkResult = 1;
    }
    else
    {
      boolean bool1 = this.rebootRequired;
      VLog.log(logTag, RootCheckThread.decode((Object) ""));
      SmartMedicJni.checkSUFile = this.scanFlags;
      SmartMedicJni.rooting_DelayExit = this.rootingDelay;
      String[] arrayOfString = new String[2];
      String str = this.scanner.runScan(this.deepScan, arrayOfString);
      if ((Integer.parseInt(str) < 1) && (this.rootCheckPending) && ((this.scanFlags & 0x2) == 2) && (MvcScanUtil.checkMagisk(this.service)))
        str = LogTags.decode("");
      VLog.log(logTag, RootCheckThread.decode((Object) ""));
      if ((!Global.checkRootProcess) && (LogTags.decode("").equals(str)))
        str = RootCheckThread.decode((Object) "");
      if (LogTags.decode("").equals(str))
      {
        this.rootingAppName = arrayOfString[0];
        if (Global.debug)
          Log.d(logTag, RootCheckThread.decode((Object) "") + arrayOfString[0]);
        if ((this.rootingAppName != null) && (!this.rootingAppName.isEmpty()))
        {
          this.rootingAppName = CommonUtil.findRootingAppName(this.context, this.rootingAppName);
          if (this.rootingAppName == null)
            str = LogTags.decode("");
        }
        else
        {
          this.rootingAppName = "";
        }
      }
      VLog.log(logTag, RootCheckThread.decode((Object) ""));
      if (Integer.parseInt(str) > 0)
      {
        if (paramBoolean)
          return false;
        if (this.rootingDelay > 0)
        {
          int i = this.rootingDelay < 4 ? 0 : this.rootingDelay - 4;
          this.handler.sendEmptyMessageDelayed(20, i * 1000);
        }
        if (Integer.parseInt(str) == 3)
        {
          this.handler.sendEmptyMessage(94);
          return false;
        }
        if (Integer.parseInt(str) == 4)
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
      catch (Exception localException2)
      {
      }
    VLog.log(logTag, RootCheckThread.decode((Object) "") + checkResult);
    VLog.log(logTag, LogTags.decode(""));
    return checkResult == 1;
  }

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

  public void resetScanData()
  {
    if ((CommonUtil.isRunFromScanActivity) || (CommonUtil.isRunFromBackgroundScanActivity))
      return;
    if (dbManager == null)
      dbManager = DBManager.getInstance(this.context, RootCheckThread.decode((Object) ""), null, DB_MODE_WRITE);
    dbManager.deleteVList();
    try
    {
      InitThread localInitThread = new InitThread(this);
      localInitThread.start();
    }
    catch (OutOfMemoryError localOutOfMemoryError)
    {
      localOutOfMemoryError.printStackTrace();
    }
  }
}
