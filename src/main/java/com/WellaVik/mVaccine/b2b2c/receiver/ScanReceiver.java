/*
 * Reacts to package broadcasts by handing the newly installed package's name to a background scan,
 * and lets a private broadcast toggle phishing scanning. Nothing happens unless
 * Constants.license_key is non-empty. For the two install actions, the package name, the debug
 * flag and four option flags go either into a WorkManager job for OnInstallWorker or into an
 * intent for OnInstallService, picked by device API level and this app's targetSdkVersion.
 * setScanOption or the boolean constructor set the flags before broadcasts arrive; three further
 * actions only log in debug builds.
 */
package com.WellaVik.mVaccine.b2b2c.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.WellaVik.mVaccine.b2b2c.data.ScanOption;
import com.WellaVik.mVaccine.b2b2c.LogTags;
import com.WellaVik.mVaccine.b2b2c.service.OnInstallService;
import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.WellaVik.mVaccine.b2b2c.util.Global;
import com.WellaVik.mVaccine.b2b2c.worker.OnInstallWorker;
import com.garvira.select.StringSelector;
import com.solrelia.smartmedic.core.Constants;

public final class ScanReceiver extends BroadcastReceiver {
    /**
     * Kept only so setScanOption can read its flags; onReceive uses the copied booleans.
     */
    private ScanOption scanOption = null;
    private boolean useDualEngine = false;
    /**
     * Unlike the other flags it defaults to true, and it can also be set by the constructor or by
     * a private broadcast.
     */
    private boolean scanPhishing = true;
    private boolean showBadge = false;
    private boolean notifyClearable = false;
    Context mContext = null;
    private static String LOG_TAG = "";

    public ScanReceiver() {
    }

    public ScanReceiver(boolean scanPhishing) {
        this.scanPhishing = scanPhishing;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.mContext = context;
        try {
            // An empty key makes the receiver ignore every action.
            if (Constants.license_key.length() > 0) {
                if (StringSelector.select("").equals(intent.getAction()) || LogTags.select("").equals(intent.getAction())) {
                    int targetSdkVersion;
                    if (Global.debug) {
                        Log.d(LOG_TAG, StringSelector.select("")
                                + intent.getDataString() + LogTags.select("")
                                + CommonUtil.isRunFromScanActivity + StringSelector.select("")
                                + CommonUtil.isRunFromBackgroundScanActivity);
                    }
                    // strip the "package:" prefix of the data URI
                    String pkgName = intent.getDataString().substring(8);
                    // Looks up this app's own package, not the installed one, to read its
                    // targetSdkVersion.
                    PackageInfo appInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                    ApplicationInfo applicationInfo = appInfo.applicationInfo;
                    // Both the device (API 31 or newer) and this app's target must be above R;
                    // under those conditions Android restricts starting foreground services from
                    // the background, so the job goes to WorkManager.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R && (targetSdkVersion = applicationInfo.targetSdkVersion) > Build.VERSION_CODES.R) {
                        Data inputData = new Data.Builder().putString(LogTags.select(""), StringSelector.select("")).putString(LogTags.select(""), pkgName).putBoolean(StringSelector.select(""), Global.debug).putBoolean(LogTags.select(""), this.useDualEngine).putBoolean(StringSelector.select(""), this.scanPhishing).putBoolean(LogTags.select(""), this.showBadge).putBoolean(StringSelector.select(""), this.notifyClearable).build();
                        // Expedited, but run as ordinary work instead of failing when the app's
                        // expedited quota is spent.
                        WorkRequest onInstallWorkRequest = new OneTimeWorkRequest.Builder(OnInstallWorker.class).setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST).setInputData(inputData).build();
                        WorkManager.getInstance(context).enqueue(onInstallWorkRequest);
                        // Returning here keeps the service path below from also running.
                        return;
                    }
                    Intent serviceIntent = new Intent(context, OnInstallService.class);
                    serviceIntent.setAction(LogTags.select(""));
                    serviceIntent.putExtra(StringSelector.select(""), pkgName);
                    serviceIntent.putExtra(LogTags.select(""), Global.debug);
                    serviceIntent.putExtra(StringSelector.select(""), this.useDualEngine);
                    serviceIntent.putExtra(LogTags.select(""), this.scanPhishing);
                    serviceIntent.putExtra(StringSelector.select(""), this.showBadge);
                    serviceIntent.putExtra(LogTags.select(""), this.notifyClearable);
                    Log.d(LOG_TAG, StringSelector.select(""));
                    // From API 26 a background start must use startForegroundService, and the
                    // service then has to call startForeground itself within the platform's time
                    // limit.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(serviceIntent);
                    } else {
                        context.startService(serviceIntent);
                    }
                } else if (LogTags.select("").equals(intent.getAction())) {
                    if (Global.debug) {
                        Log.d(LOG_TAG, StringSelector.select("") + intent.getDataString());
                    }
                } else if (LogTags.select("").equals(intent.getAction())) {
                    if (Global.debug) {
                        Log.d(LOG_TAG, StringSelector.select("") + intent.getDataString());
                    }
                } else if (LogTags.select("").equals(intent.getAction())) {
                    if (Global.debug) {
                        Log.d(LOG_TAG, StringSelector.select("") + intent.getDataString());
                    }
                } else if ((String.valueOf(context.getPackageName()) + LogTags.select("")).equals(intent.getAction())) {
                    this.scanPhishing = intent.getBooleanExtra(StringSelector.select(""), true);
                }
            }
        } catch (NoSuchFieldError e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * scanOption must be non-null; the flags are copied as primitives at call time, so later
     * changes to the ScanOption object are not seen.
     */
    public void setScanOption(ScanOption scanOption) {
        this.scanOption = scanOption;
        this.useDualEngine = this.scanOption.isUseDualEngine();
        this.scanPhishing = this.scanOption.isScanPhishing();
        this.showBadge = this.scanOption.isShowBadge();
        this.notifyClearable = this.scanOption.isNotifyClearable();
    }
}
