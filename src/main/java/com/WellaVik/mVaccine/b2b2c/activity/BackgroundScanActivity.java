/*
 * Runs a device check driven by intent extras: an optional rooting check, then a malware scan
 * through the scanner, with findings reported as dialogs, notifications, an activity result and,
 * in background mode, a broadcast. onCreate copies the extras into fields and into Global statics,
 * may bind the isolation service, and after a notification-permission step calls startScan, which
 * either publishes stored detections or starts ScanWorkerThread. Slow work posts integer codes
 * through handler, and handleMessage turns each code into a toast, spinner, dialog, result or
 * finish. When the activity is already finishing, a dialog's text goes to BackgroundScan through
 * launchBackgroundScan instead. The static dbManager holds the detection list that these steps
 * share, and onCreate empties it at every launch.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.WellaVik.mVaccine.b2b2c.IMvcIsolService;
import com.WellaVik.mVaccine.b2b2c.util.BannerConstants;
import com.WellaVik.mVaccine.b2b2c.util.BannerDownloadAsyncTask;
import com.WellaVik.mVaccine.b2b2c.util.BannerListener;
import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.WellaVik.mVaccine.b2b2c.util.ConfigEntry;
import com.WellaVik.mVaccine.b2b2c.util.DBManager;
import com.WellaVik.mVaccine.b2b2c.util.DetectionThread;
import com.WellaVik.mVaccine.b2b2c.util.Global;
import com.WellaVik.mVaccine.b2b2c.util.MvcScanUtil;
import com.WellaVik.mVaccine.b2b2c.util.NotificationHelper;
import com.WellaVik.mVaccine.b2b2c.util.NotificationHelper2;
import com.dalleria.license.RSLicenseChecker;
import com.solrelia.smartmedic.ManagerController;
import com.solrelia.smartmedic.NetworkNotAvailableException;
import com.solrelia.smartmedic.ScanResultListener;
import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.SmartMedicUpdater;
import com.solrelia.smartmedic.VLog;
import com.solrelia.smartmedic.core.Constants;
import com.solrelia.smartmedic.core.SmartMedicJni;
import com.solrelia.smartmedic.core.SmartMedicScannerImpl;
import com.solrelia.smartmedic.core.SmartMedicUpdaterImpl;
import com.solrelia.smartmedic.core.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class BackgroundScanActivity extends Activity implements BannerListener {
    /**
     * Id of the in-progress notification. showScanNotification posts under this id and cancels
     * RESULT_NOTI_ID, and showResultNotification does the reverse, so after either call only one
     * of the two stays posted; message 20 cancels this one.
     */
    private static final int SCAN_NOTI_ID = 12345;
    private static final int RESULT_NOTI_ID = 123456;
    /**
     * Base unit in milliseconds for the toast length that startScan passes to showToast: doubled
     * to 2000 ms when background scanning is on, multiplied by scanDelayFactor (10 × 1000 = 10000
     * ms) otherwise.
     */
    public static long delayMillis = 1000L;
    /**
     * Static, so dismissToast in any instance can cancel a toast that another instance showed;
     * showToast creates one only while this is null, which keeps a single toast at a time through
     * these methods.
     */
    public static Toast toast;
    /**
     * Request code for launchResultLog; onActivityResult copies the result code of this request
     * into this activity's own result and finishes.
     */
    public static final int REQUEST_RESULT_LOG = 777;
    public static final int MODE_FULL = 2;
    public static final int MODE_SINGLE = 1;
    /**
     * Static handshake for runRootingCheck: it is reset to 0 (pending) before each check and set
     * to 1 directly when no rooting is found; otherwise the method polls until another thread
     * stores a non-zero value, and any value other than 1 makes the check fail.
     */
    public static int scanResult;
    public static long scanDelayFactor = 10L;
    /**
     * State codes read by handleStateChange: CODE_RUNNING skips most of its steps, and
     * CODE_RESTART skips only the update-download step.
     */
    public static final int CODE_RUNNING = 101;
    public static final int CODE_RESTART = 103;
    public static final int CODE_STOPPED = 102;
    public static final int CODE_NONE = 0;
    /**
     * Created on the first onCreate and kept in a static, so every instance works on the same
     * detection list; onDestroy closes the database but keeps this reference for the next launch.
     */
    static DBManager dbManager;
    static ReentrantLock lock = new ReentrantLock();
    /**
     * Static listener set through SetScanListener; message 97 hands it the refreshed detection
     * list when that list is not empty.
     */
    private static ScanResultListener scanResultListener;
    private ProgressDialog progressDialog;
    private AlertDialog infoDialog;
    private AlertDialog startDialog;
    private AlertDialog messageDialog;
    private AlertDialog resultDialog;
    AlertDialog stopDialog;
    private AlertDialog errorDialog;
    String pendingLabel;
    /**
     * Tag for every VLog and Log call in this class.
     */
    static String logTag = "";
    private boolean startupCheck;
    boolean localMode;
    boolean autoScan;
    private boolean rootCheckEnabled;
    private boolean silentMode;
    private boolean doScan;
    boolean forceScan;
    private boolean rootOnly = false;
    private boolean showRootWarn = false;
    private boolean showVaccineWarn = false;
    private boolean rootDeepScan;
    private boolean isAbout = false;
    private boolean forceStart = false;
    private boolean vaccineMode = false;
    private boolean deepScan;
    private boolean showAllResults;
    int scanLevel = 1;
    int extraCode;
    int statusCode;
    private TextView hintView;
    private TextView statusView;
    private TextView titleView;
    private BannerListener bannerListener;
    private boolean runFgOrBg;
    private boolean backgroundEnabled = true;
    private boolean notifyEnabled;
    private boolean showNotification = true;
    private boolean showToasts = true;
    private boolean showWarning = true;
    private boolean silentNotify = false;
    private boolean checkRmControl;
    private String rootingTarget;
    /**
     * Flags that steer handleStateChange; busy also blocks its license toasts.
     */
    boolean busy = false;
    boolean needsUpdate = false;
    boolean updateRequired = false;
    /**
     * When true, showScanStopDialog stops the scanner before it asks the user anything.
     */
    boolean clearOnStop = false;
    SmartMedicUpdater updater;
    private TextView engineVersionView;
    private TextView latestVersionView;
    private TextView localVersionView;
    /**
     * Passed to scanner.setScanMode when forceStart is set in runScan; read from the extras with 1
     * as default.
     */
    int scanMode = 1;
    boolean autoClose;
    SmartMedicScannerImpl scanner;
    /**
     * Bit mask from the extras. The bit with value 2 enables binding the isolation service in
     * onCreate and the extra service check in runRootingCheck; the whole mask is also copied to
     * SmartMedicJni.checkSUFile.
     */
    private int scanFlags;
    /**
     * Seconds taken from the extras; onCreate raises 1 or 2 to 3 and leaves 0 as "no delay".
     * runRootingCheck copies it to SmartMedicJni.rooting_DelayExit and uses it to time the cancel
     * of the scan notification.
     */
    private int delaySeconds;
    String listKey;
    String packageName;
    /**
     * Detection list as refreshed from dbManager; each element is a Map that loadBaseInfo fills
     * with package details before the result notification is built.
     */
    ArrayList scanResults;
    Map resultInfo;
    String extraLabel = "";
    // Settings of the scan worker that no start sets
    String updateListener;
    String updateOption;
    int defaultUpdateOption;
    boolean notifyStart;
    boolean finishImmediately;
    boolean reportOnFailure;
    String reportData;
    boolean dialogConfirmed;
    boolean stopRequested;

    /**
     * Built with this activity; code that runs off the UI thread posts the what codes that
     * handleMessage switches on through it.
     */
    final BackgroundHandler handler = new BackgroundHandler(this);
    /**
     * Bound in onCreate only when the rooting check is on and scanFlags has bit 2; onDestroy
     * unbinds it only while serviceBound is true.
     */
    private ServiceConnection mvcConnection = new MvcServiceConnection(this);

    /**
     * Default texts come from string resources in onCreate, and intent extras can replace them;
     * they are the messages of dialogs 98, 96 and 95 and are forwarded with those codes when the
     * dialog cannot be shown.
     */
    public String msgScanFailed = "";
    public String msgRestartNeeded = "";
    public String msgFinishNotice = "";
    public String dialogTitle = "";

    private boolean showAbout = false;
    private boolean canExit = false;
    private boolean useDialog = true;
    /**
     * True once broadcastResult or onActivityResult has set a result; runScan then skips its own
     * END_INIT result and finish.
     */
    public boolean resultSet = false;

    private boolean prefixWithRoot;
    public boolean waitForResult = false;
    private boolean fromApp = false;
    private String callerPackage = "";
    boolean forceRescan = false;
    String extraText = "";
    String targetPackage;
    String scanPath = "";
    /**
     * Only used in runRootingCheck, and only while serviceBound is true and scanFlags has bit 2.
     */
    IMvcIsolService mvcService;
    boolean serviceBound;
    private boolean skipInit;
    private boolean checkIntegrity = true;
    private boolean initialized = false;
    private boolean appToApp = false;

    int retryCount;

    /**
     * Filled by runRootingCheck from the scanner's first info slot and resolved through
     * CommonUtil.findRootingAppName; message 93 puts it in front of its text when prefixWithRoot
     * is set.
     */
    String rootingAppName = "";

    private NotificationManager notificationManager;

    /**
     * Runs each posted code on the UI thread. Codes 9, 13, 14, 15 (and 12 with dialogs on) only
     * toast; 10 and 11 show and hide the spinner; 5 and 99 finish with results 1000 and 1100; 92,
     * 93, 94, 95, 96, 98 and 200 show a non-cancelable alert whose listener decides what follows;
     * 97 publishes detections; 20 cancels the scan notification; 6 shows the start dialog. Codes
     * with no case are ignored.
     */
    void handleMessage(Message msg) {
        switch (msg.what) {
            // Posted by runScan when neither doScan nor forceScan is set, so the activity closes
            // with result 1000 without scanning.
            case 5:
                Global.ToastMessage(getApplicationContext(), 5);
                setResult(1000);
                dismissToast();
                finish();
                break;
            case 9:
                Global.ToastMessage(getApplicationContext(), 9);
                break;
            case 10:
                // A new spinner replaces the field each time, so case 11 can only dismiss the most
                // recent one.
                progressDialog = new ProgressDialog(this);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setMessage(ConfigEntry.textOf(""));
                // A dialog is shown only while the activity is not finishing, because showing a
                // window for a closing activity can throw.
                if ((!isFinishing()) && (progressDialog != null))
                    progressDialog.show();
                break;
            // Hides both the spinner and the start dialog of case 6; each is checked for null
            // because either may never have been created.
            case 11:
                if ((progressDialog != null) && (!isFinishing()))
                    progressDialog.dismiss();
                if ((startDialog != null) && (!isFinishing()))
                    startDialog.dismiss();
                break;
            case 12:
                // With dialogs enabled this code only toasts; the spinner appears only when
                // useDialog is false.
                if (useDialog) {
                    Global.ToastMessage(getApplicationContext(), 12);
                } else {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDialog.setMessage(ConfigEntry.textOf(""));
                    if ((!isFinishing()) && (progressDialog != null))
                        progressDialog.show();
                }
                break;
            // Posted by runRootingCheck when the integrity check fails outside quiet mode.
            case 92:
                dismissToast();
                {
                    String malwareMsg = getString(getResourceId(ConfigEntry.textOf(""),
                            ConfigEntry.textOf("")));
                    messageDialog = new AlertDialog.Builder(this)
                            .setTitle(dialogTitle)
                            .setMessage(malwareMsg)
                            .setCancelable(false)
                            .setPositiveButton(getString(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf(""))), new ErrorDialogListener(this))
                            .create();
                    // If the activity is finishing, the dialog is skipped and its text goes to
                    // BackgroundScan with V_DB_FAIL, so the message is shown from there instead.
                    if ((!isFinishing()) && (messageDialog != null)) {
                        messageDialog.show();
                    } else if (isFinishing()) {
                        launchBackgroundScan(Constants.V_DB_FAIL, malwareMsg);
                    }
                }
                break;
            // Closes without a dialog, leaving result 1100 for the caller.
            case 99:
                dismissToast();
                setResult(1100);
                finish();
                break;
            case 13:
                Global.ToastMessage(getApplicationContext(), 13);
                break;
            // Posted by runRootingCheck when the rooting check fails and rootOnly is set; the text
            // is msgScanFailed, which an extra can replace.
            case 98:
                dismissToast();
                messageDialog = new AlertDialog.Builder(this)
                        .setTitle(dialogTitle)
                        .setMessage(msgScanFailed)
                        .setCancelable(false)
                        .setPositiveButton(getString(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf(""))), new FailDialogListener(this))
                        .create();
                if ((!isFinishing()) && (messageDialog != null)) {
                    messageDialog.show();
                } else if (isFinishing()) {
                    launchBackgroundScan(Constants.ROOTING_EXIT_APP, msgScanFailed);
                }
                break;
            // Publishes the stored detections to up to three consumers, each reading the list
            // again through renewalVList: a DetectionThread for the calling app, the static
            // scanResultListener, and this activity's own scanResults.
            case 97:
                dismissToast();
                PackageManager pm = getApplicationContext().getPackageManager();
                // Starts a DetectionThread for the caller only when the launch came from another
                // app and named a non-empty caller package, and only if the list has entries.
                if (fromApp && (callerPackage != null)
                        && !callerPackage.equalsIgnoreCase("")) {
                    ArrayList list = dbManager.renewalVList(pm, dbManager.getVList());
                    if ((list != null) && (list.size()
                            > 0))
                        new DetectionThread(getApplicationContext(), callerPackage,
                                list).start();
                }
                if (scanResultListener != null) {
                    ArrayList list = dbManager.renewalVList(pm, dbManager.getVList());
                    if ((list != null) && (list.size()
                            > 0)) {
                        scanResultListener.onScanComplete(list);
                    }
                }
                // showAllResults picks the whole detection list; otherwise only the malware list
                // is kept for the result dialog and notification.
                if (showAllResults) {
                    scanResults = dbManager.renewalVList(pm, dbManager.getVList());
                } else {
                    scanResults = dbManager.renewalVList(pm, dbManager.getMalwareList());
                }
                // With nothing to report the activity returns and broadcasts 1000 and closes;
                // otherwise showScanResultDialog posts the result notification and either hands
                // off to BackgroundScan or shows the dialog.
                if ((scanResults == null) || (scanResults.size() < 1)) {
                    setResult(1000);
                    broadcastResult(1000);
                    finish();
                } else
                    showScanResultDialog();
                break;
            // Posted by runScan when remote-control checking is on and ManagerController reports
            // at least one entry; both the title and the message come from resources here.
            case 200:
                dismissToast();
                {
                    String disabledMsg = getString(getResourceId(ConfigEntry.textOf(""),
                            ConfigEntry.textOf("")));
                    String disabledTitle = getString(getResourceId(ConfigEntry.textOf(""),
                            ConfigEntry.textOf("")));
                    errorDialog = new AlertDialog.Builder(this)
                            .setTitle(disabledTitle)
                            .setMessage(disabledMsg)
                            .setCancelable(false)
                            .setPositiveButton(getString(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf(""))), new ErrorAckListener(this))
                            .create();
                    if ((!isFinishing()) && (errorDialog != null)) {
                        errorDialog.show();
                    } else if (isFinishing()) {
                        launchBackgroundScan(Constants.CK_REMOTE, disabledMsg);
                    }
                }
                break;
            // Reached after a delay from runRootingCheck and, in vaccine mode, 2000 ms after
            // showScanNotification; the cancel itself goes through NotificationHelper2 once a
            // manager is obtained.
            case 20:
                notificationManager = (NotificationManager) getSystemService(ConfigEntry.textOf(""));
                if (notificationManager != null)
                    NotificationHelper2.cancelNotification(getApplicationContext(), SCAN_NOTI_ID);
                break;
            case 14:
                Global.ToastMessage(getApplicationContext(), 14);
                break;
            case 15:
                Global.ToastMessage(getApplicationContext(), 15);
                break;
            case 6:
                // Shows the buttonless start dialog; only case 11 or onDestroy dismisses it.
                showScanStartDialog();
                break;
            // Posted by runRootingCheck when rooting is found and showRootWarn is set; the two
            // buttons lead to ContinueClickListener and RestartDialogListener.
            case 96:
                dismissToast();
                messageDialog = new AlertDialog.Builder(this)
                        .setTitle(dialogTitle)
                        .setMessage(msgRestartNeeded)
                        .setCancelable(false)
                        .setPositiveButton(getString(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf(""))), new ContinueClickListener(this))
                        .setNegativeButton(getString(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf(""))), new RestartDialogListener(this)).create();
                if ((!isFinishing()) && (messageDialog != null)) {
                    messageDialog.show();
                } else if (isFinishing()) {
                    launchBackgroundScan(Constants.ROOTING_YES_OR_NO, msgRestartNeeded);
                }
                break;
            // Posted by runRootingCheck when the scanner's status is 4.
            case 93:
                dismissToast();
                {
                    String envMsg;
                    // prefixWithRoot defaults to true, so the resolved rooting app name normally
                    // comes first, then a separator text and the resource message.
                    if (prefixWithRoot) {
                        envMsg = new StringBuilder().insert(0, rootingAppName).append(ConfigEntry.textOf(""))
                                .append(getString(getResourceId(ConfigEntry.textOf(""),
                                        ConfigEntry.textOf("")))).toString();
                    } else {
                        envMsg = getString(getResourceId(ConfigEntry.textOf(""),
                                ConfigEntry.textOf("")));
                    }
                    messageDialog = new AlertDialog.Builder(this)
                            .setTitle(dialogTitle)
                            .setMessage(envMsg)
                            .setCancelable(false)
                            .setPositiveButton(getString(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf(""))), new RootDialogListener(this))
                            .create();
                    if ((!isFinishing()) && (messageDialog != null)) {
                        messageDialog.show();
                    } else if (isFinishing()) {
                        launchBackgroundScan(Constants.ROOTING_EXIT_APP, envMsg);
                    }
                }
                break;
            // Posted by runRootingCheck when rooting is found, showRootWarn is off and
            // showVaccineWarn is on.
            case 95:
                dismissToast();
                messageDialog = new AlertDialog.Builder(this)
                        .setTitle(dialogTitle)
                        .setMessage(msgFinishNotice)
                        .setCancelable(false)
                        .setPositiveButton(getString(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf(""))), new NoticeDialogListener(this))
                        .create();
                if ((!isFinishing()) && (messageDialog != null)) {
                    messageDialog.show();
                } else if (isFinishing()) {
                    launchBackgroundScan(Constants.ROOTING_YES, msgFinishNotice);
                }
                break;
            // Posted by runRootingCheck when the scanner's status is 3; the text comes from
            // resources rather than from an extra.
            case 94:
                dismissToast();
                {
                    String notifyMsg = getString(getResourceId(ConfigEntry.textOf(""),
                            ConfigEntry.textOf("")));
                    messageDialog = new AlertDialog.Builder(this)
                            .setTitle(dialogTitle)
                            .setMessage(notifyMsg)
                            .setCancelable(false)
                            .setPositiveButton(getString(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf(""))), new FinishDialogListener(this))
                            .create();
                    if ((!isFinishing()) && (messageDialog != null)) {
                        messageDialog.show();
                    } else if (isFinishing()) {
                        launchBackgroundScan(Constants.ROOTING_EXIT_APP, notifyMsg);
                    }
                }
                break;
        }
    }

    /**
     * Stores the listener in a static, so it stays in effect for later instances until it is
     * replaced.
     */
    public static void SetScanListener(ScanResultListener listener) {
        scanResultListener = listener;
    }

    /**
     * Always sets the activity result and marks resultSet; the broadcast happens only when
     * background scanning is on and Global.useBroadcast is set.
     */
    private void broadcastResult(int code) {
        setResult(code);
        resultSet = true;
        if ((Global.bBackgroundScan == 1)
                && (Global.useBroadcast)) {
            Intent intent = new Intent();
            String action = ConfigEntry.textOf("");
            intent.setAction(action);
            intent.putExtra(ConfigEntry.textOf(""), code);
            boolean found = false;
            // Resolves the receivers for the configured action and sends each receiver of this app
            // its own explicit copy of the intent with the code attached.
            List listIntentInfo = getPackageManager().queryBroadcastReceivers(intent, 0);
            for (Object obj : listIntentInfo) {
                ResolveInfo rInfo = (ResolveInfo) obj;
                // Receivers are matched by package name, ignoring case; receivers in other apps
                // get nothing.
                if (getPackageName().equalsIgnoreCase(rInfo.activityInfo.applicationInfo.packageName)) {
                    VLog.log(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(getPackageName()).append(ConfigEntry.textOf("")).append(action).toString());
                    VLog.log(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(rInfo.activityInfo.applicationInfo.packageName).append(ConfigEntry.textOf("")).append(rInfo.activityInfo.name).toString());

                    Intent newIntent = new Intent(intent);
                    newIntent.setComponent(new ComponentName(
                            rInfo.activityInfo.applicationInfo.packageName,
                            rInfo.activityInfo.name));
                    sendBroadcast(newIntent);
                    found = true;
                }
            }
            // If this app has no matching receiver, an implicit broadcast goes out instead, with
            // an action built from the package name plus a suffix and the same code extra.
            if (!found) {
                Intent fallback = new Intent();
                String fallbackAction = new StringBuilder().insert(0, getPackageName()).append(ConfigEntry.textOf("")).toString();
                fallback.setAction(fallbackAction);
                fallback.putExtra(ConfigEntry.textOf(""), code);
                VLog.log(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(fallbackAction).toString());
                sendBroadcast(fallback);
            }
        }
    }

    /**
     * Reads the launch options and decides the first step; the no-title feature is requested
     * before any setContentView, since a window feature cannot be requested after content is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Constants.product_version = "";
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        overridePendingTransition(0, 0);
        Intent intent = getIntent();
        // Without an intent nothing is initialised and startScan never runs, so the activity stays
        // open with no content.
        if (intent == null) {
            return;
        }
        // The shared DBManager is created lazily, then its detection list is cleared so that
        // results of an earlier launch are not reported again.
        if (dbManager == null) {
            dbManager = DBManager.getInstance(getApplicationContext(), ConfigEntry.textOf(""), null, 2);
        }
        dbManager.deleteVList();
        // The integrity flag and the initialized field are copied into SmartMedic statics before
        // any scanner object is built.
        checkIntegrity = intent.getBooleanExtra(ConfigEntry.textOf(""), true);
        SmartMedic.checkIntegrity = checkIntegrity;
        SmartMedic.initialized = initialized;
        msgScanFailed = getString(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf("")));
        msgRestartNeeded = getString(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf("")));
        msgFinishNotice = getString(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf("")));
        dialogTitle = getString(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf("")));
        forceStart = intent.getBooleanExtra(ConfigEntry.textOf(""), false);
        isAbout = intent.getBooleanExtra(ConfigEntry.textOf(""), false);
        // About mode. Global.bShowAbout still holds the value left by an earlier launch here,
        // since it is rewritten from the showAbout extra further down in this method: 1 builds the
        // about screen, -1 closes the activity and cancels the scan notification, and any other
        // value does neither.
        if (isAbout) {
            if (Global.bShowAbout == 1) {
                // The theme is applied only if its resource resolves to a non-zero id;
                // setContentView below requires its layout to exist.
                if (getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf("")) != 0)
                    setTheme(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf("")));
                setContentView(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf("")));
                TextView appName = (TextView) findViewById(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf("")));
                ImageView appIcon = (ImageView) findViewById(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf("")));
                RelativeLayout aboutBtn = (RelativeLayout) findViewById(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf("")));
                appName.setText(MvcScanUtil.getAppLabel(getApplicationContext()));
                appIcon.setImageDrawable(getApplicationInfo().loadIcon(getPackageManager()));
                aboutBtn.setOnClickListener(new AboutClickListener(this));
                bannerListener = this;
                VLog.log(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(MvcScanUtil.isNetworkAvailable(getApplicationContext())).toString());
                engineVersionView = findViewById(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf("")));
                latestVersionView = findViewById(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf("")));
                updater = new SmartMedicUpdaterImpl(getApplicationContext());
                // Shows the updater's server address when the force-start extra is set and hides
                // that view otherwise.
                if (forceStart) {
                    localVersionView = findViewById(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf("")));
                    if (localVersionView != null) {
                        localVersionView.setText(new StringBuilder().insert(0, ConfigEntry.textOf("")).append(updater.getServerUrl()).toString());
                    }
                } else {
                    localVersionView = findViewById(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf("")));
                    if (localVersionView != null)
                        localVersionView.setVisibility(View.GONE);
                }
                latestVersionView.setText(new StringBuilder().insert(0, ConfigEntry.textOf("")).append(updater.getLocalVersion()).toString());
                engineVersionView.setText(new StringBuilder().insert(0, ConfigEntry.textOf("")).append(updater.getDownloadPath()).toString());
                // Lets onBackPressed close the about screen; the scan flow keeps back presses
                // blocked.
                canExit = true;
            } else if (Global.bShowAbout == -1) {
                finish();
                NotificationHelper2.cancelNotification(getApplicationContext(), SCAN_NOTI_ID);
            }
        }
        // Each option is read with its default as the second argument, so a caller that sends no
        // extras gets a full scan with the rooting check, dialogs, toasts, notification and
        // background mode.
        skipInit = intent.getBooleanExtra(ConfigEntry.textOf(""), false);
        startupCheck = intent.getBooleanExtra(ConfigEntry.textOf(""), true);
        localMode = intent.getBooleanExtra(ConfigEntry.textOf(""), true);
        autoScan = intent.getBooleanExtra(ConfigEntry.textOf(""), true);
        rootCheckEnabled = intent.getBooleanExtra(ConfigEntry.textOf(""), true);
        showAllResults = intent.getBooleanExtra(ConfigEntry.textOf(""), true);
        scanFlags = intent.getIntExtra(ConfigEntry.textOf(""), 0);
        doScan = intent.getBooleanExtra(ConfigEntry.textOf(""), true);
        forceScan = intent.getBooleanExtra(ConfigEntry.textOf(""), false);
        silentMode = intent.getBooleanExtra(ConfigEntry.textOf(""), false);
        fromApp = intent.getBooleanExtra(ConfigEntry.textOf(""), false);
        callerPackage = intent.getStringExtra(ConfigEntry.textOf(""));
        forceRescan = intent.getBooleanExtra(ConfigEntry.textOf(""), false);
        extraText = intent.getStringExtra(ConfigEntry.textOf(""));
        autoClose = intent.getBooleanExtra(ConfigEntry.textOf(""), true);
        rootDeepScan = intent.getBooleanExtra(ConfigEntry.textOf(""), false);
        notifyEnabled = intent.getBooleanExtra(ConfigEntry.textOf(""), false);
        waitForResult = intent.getBooleanExtra(ConfigEntry.textOf(""), true);
        rootOnly = intent.getBooleanExtra(ConfigEntry.textOf(""), false);
        showRootWarn = intent.getBooleanExtra(ConfigEntry.textOf(""), false);
        showVaccineWarn = intent.getBooleanExtra(ConfigEntry.textOf(""), false);
        targetPackage = intent.getStringExtra(ConfigEntry.textOf(""));
        runFgOrBg = intent.getBooleanExtra(ConfigEntry.textOf(""), false);
        deepScan = intent.getBooleanExtra(ConfigEntry.textOf(""), true);
        prefixWithRoot = intent.getBooleanExtra(ConfigEntry.textOf(""), true);
        forceStart = intent.getBooleanExtra(ConfigEntry.textOf(""), false);
        showNotification = intent.getBooleanExtra(ConfigEntry.textOf(""), true);
        showToasts = intent.getBooleanExtra(ConfigEntry.textOf(""), true);
        showWarning = intent.getBooleanExtra(ConfigEntry.textOf(""), true);
        backgroundEnabled = intent.getBooleanExtra(ConfigEntry.textOf(""), backgroundEnabled);
        extraLabel = intent.getStringExtra(ConfigEntry.textOf(""));
        scanLevel = intent.getIntExtra(ConfigEntry.textOf(""), 1);
        scanMode = intent.getIntExtra(ConfigEntry.textOf(""), 1);
        delaySeconds = intent.getIntExtra(ConfigEntry.textOf(""), 0);
        checkRmControl = intent.getBooleanExtra(ConfigEntry.textOf(""), false);
        scanPath = intent.getStringExtra(ConfigEntry.textOf(""));
        silentNotify = intent.getBooleanExtra(ConfigEntry.textOf(""), false);
        vaccineMode = intent.getBooleanExtra(ConfigEntry.textOf(""), false);
        useDialog = intent.getBooleanExtra(ConfigEntry.textOf(""), true);
        showAbout = intent.getBooleanExtra(ConfigEntry.textOf(""), true);
        appToApp = intent.getBooleanExtra(ConfigEntry.textOf(""), false);
        listKey = intent.getStringExtra(ConfigEntry.textOf(""));
        packageName = intent.getStringExtra(ConfigEntry.textOf(""));
        // getIntent() keeps returning this same object, so removing the extra hides it from any
        // later read of the intent.
        intent.removeExtra(ConfigEntry.textOf(""));
        // Caller-supplied texts override the resource defaults for dialogs 98, 96 and 95 only when
        // the extra is present.
        if (intent.getStringExtra(ConfigEntry.textOf("")) != null)
            msgScanFailed = intent.getStringExtra(ConfigEntry.textOf(""));
        if (intent.getStringExtra(ConfigEntry.textOf("")) != null)
            msgRestartNeeded = intent.getStringExtra(ConfigEntry.textOf(""));
        if (intent.getStringExtra(ConfigEntry.textOf("")) != null)
            msgFinishNotice = intent.getStringExtra(ConfigEntry.textOf(""));
        // Keeps short delays at three seconds or more: 1 or 2 becomes 3, while 0 (no delay) and
        // values from 3 up are kept.
        if ((delaySeconds > 0) && (delaySeconds < 3))
            delaySeconds = 3;
        boolean engineInstalled;
        // Where the scan engine is already present is checked in one of two ways: as the app's
        // native library, or, on devices that use the legacy layout, as a file under the storage
        // path.
        if (!SmartMedic.shouldUseLegacyPaths(getApplicationContext())) {
            engineInstalled = SmartMedic.hasNativeLibrary(getApplicationContext());
        } else
            engineInstalled = new File(
                    new StringBuilder().insert(0, MvcScanUtil.findStoragePath(getApplicationContext())).append(ConfigEntry.textOf("")).toString()).exists();
        VLog.log(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(engineInstalled).toString());
        // An engine that is already present turns forceStart off, so runScan takes the full-scan
        // path.
        if (engineInstalled) {
            forceStart = false;
            VLog.log(logTag, ConfigEntry.textOf(""));
        }
        // A force start always runs in background mode.
        if (forceStart)
            backgroundEnabled = true;
        // These statics carry the options to code outside this instance; broadcastResult,
        // startScan, runScan and showScanResultDialog read bBackgroundScan from here rather than
        // from backgroundEnabled.
        Global.isAppToApp = appToApp;
        Global.bShowAbout = (showAbout ? 1 : 0);
        Global.bBackgroundScan = (backgroundEnabled ? 1 : 0);
        Global.bShowToast = showToasts;
        Global.bShowWarning = showWarning;
        // The isolation service is bound only when the rooting check is on and scanFlags has the
        // bit with value 2; onDestroy unbinds it.
        if ((rootCheckEnabled)
                && ((scanFlags & 2) == 2)) {
            MvcScanUtil.bindMvcIsolService(getApplicationContext(), mvcConnection);
        }
        if (Global.debug) {
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(startupCheck).toString());
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(localMode).toString());
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(autoScan).toString());
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(rootCheckEnabled).toString());
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(scanFlags).toString());
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(doScan).toString());
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(forceScan).toString());
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(silentMode).toString());
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(autoClose).toString());
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(rootDeepScan).toString());
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(notifyEnabled).toString());
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(runFgOrBg).toString());
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(deepScan).toString());
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(prefixWithRoot).toString());
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(showNotification).toString());
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(showToasts).toString());
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(showWarning).toString());
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(showToasts).toString());
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(isAbout).toString());
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(silentNotify).toString());
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(vaccineMode).toString());
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(useDialog).toString());
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(fromApp).toString());
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(callerPackage).toString());
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(checkIntegrity).toString());
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(forceRescan).toString());
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(appToApp).toString());
        }
        // A launch from another app that has not yet been cleared for notifications asks for the
        // runtime permission on API 33 and up, with request code 12233, and waits for
        // onRequestPermissionsResult; when no request is needed, it records the permission as
        // allowed and scans at once.
        if ((appToApp) && (!Global.isAllowedNoti)) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    && (!CommonUtil.checkNotiPermission(getApplicationContext()))) {
                VLog.log(logTag, ConfigEntry.textOf(""));
                if (appToApp) {
                    ActivityCompat.requestPermissions(this, new String[]{ConfigEntry.textOf("")}, 12233);
                } else
                    broadcastResult(Constants.POST_NOTI_NO);
            } else {
                Global.isAllowedNoti = true;
                startScan();
            }
        } else {
            // Other launches reset the stored permission flag and go straight to startScan.
            Global.isAllowedNoti = false;
            startScan();
        }
    }

    /**
     * Builds a non-cancelable dialog with no buttons; the user cannot close it, only case 11 or
     * onDestroy does.
     */
    public void showScanStartDialog() {
        startDialog = new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(getString(getResourceId(ConfigEntry.textOf(""),
                        ConfigEntry.textOf(""))))
                .setCancelable(false)
                .create();
        if ((!isFinishing()) && (startDialog != null))
            startDialog.show();
    }

    /**
     * Changes the given map in place and returns the same object. It reads the package name entry,
     * then adds the APK path, the APK size in bytes as a decimal string and the app label; any
     * failure, such as a package that is no longer installed, is logged and leaves only the
     * entries added before it.
     */
    Map loadBaseInfo(Map infoMap) {
        Map map = infoMap;
        String pack = (String) map.get(ConfigEntry.textOf(""));
        try {
            ApplicationInfo appInfo = getApplicationContext().getPackageManager().getPackageInfo(pack, 0).applicationInfo;
            map.put(ConfigEntry.textOf(""), appInfo.sourceDir);
            FileInputStream fis = new FileInputStream(appInfo.sourceDir);
            long fileSize = fis.getChannel().size();
            map.put(ConfigEntry.textOf(""), String.valueOf(fileSize));
            CharSequence appLabel = appInfo.loadLabel(getApplicationContext().getPackageManager());
            map.put(ConfigEntry.textOf(""), appLabel.toString());
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    @Override
    protected void onPause() {
        // Turns off the transition animation when leaving, matching the one turned off in
        // onCreate.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    /**
     * Chooses one of three paths: publish a single detection passed in the extras, publish what an
     * already running scan stored, or start ScanWorkerThread for a new check.
     */
    public void startScan() {
        // A missing target becomes an empty string, so the comparison below and the extras copied
        // later never hold null.
        if ((targetPackage == null) || (targetPackage.equals("")))
            targetPackage = "";
        // Outside about mode, and unless the target matches a configured value, the user gets a
        // toast and the scan notification; otherwise only CommonUtil.isRunFgOrBg is updated.
        if ((!isAbout) && (!ConfigEntry.textOf("").equals(targetPackage))) {
            if (useDialog) {
                // Toast length depends on the mode, for example 2 × 1000 = 2000 ms in background
                // mode and 10 × 1000 = 10000 ms in foreground mode, but showToast only logs the
                // number.
                if (Global.bBackgroundScan == 1)
                    showToast(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf("")),
                            (int) (delayMillis * 2L));
                else {
                    showToast(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf("")),
                            (int) (scanDelayFactor * delayMillis));
                }
            } else {
                if (Global.bShowToast) {
                    Toast.makeText(getApplicationContext(),
                            getString(getResourceId(ConfigEntry.textOf(""),
                                    ConfigEntry.textOf(""))), Toast.LENGTH_SHORT)
                            .show();
                }
            }
            showScanNotification();
        } else
            CommonUtil.isRunFgOrBg = runFgOrBg;
        // If the rooting check is on but no reaction was chosen, the warning dialog becomes the
        // reaction, so runRootingCheck answers a detection with message 96.
        if ((rootCheckEnabled) && (!rootOnly) && (!showRootWarn) && (!showVaccineWarn)) showRootWarn = true;
        if (silentMode)
            rootingTarget = "";
        else
            rootingTarget = "";
        // A package name extra holding the configured marker is stored as one detection under
        // listKey, unless that key is already stored, and published through message 97 without any
        // scan.
        if ((packageName != null) && (!"".equals(packageName))
                && (packageName.indexOf(ConfigEntry.textOf("")) > -1)) {
            if (!dbManager.checkVList(listKey)) {
                dbManager.insertVList("", listKey, packageName, ConfigEntry.textOf(""));
            }
            handler.sendEmptyMessage(97);
        } else {
            if (Global.debug) {
                Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(Global.isAppToApp).toString());
                Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(Global.bShowAbout).toString());
                Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(CommonUtil.isRun).toString());
            }
            // When a scan activity is already running, or in about mode, no new scan starts;
            // stored detections are read instead, and if there are any, message 97 is posted
            // before finish() is requested.
            if ((CommonUtil.isRunFromScanActivity)
                    || (CommonUtil.isRunFromBackgroundScanActivity)
                    || (isAbout)) {
                try {
                    PackageManager pm = getApplicationContext().getPackageManager();
                    if (showAllResults) {
                        scanResults = dbManager.renewalVList(pm, dbManager.getVList());
                    } else {
                        scanResults = dbManager.renewalVList(pm, dbManager.getMalwareList());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Message 97 runs later on the UI thread, by which time isFinishing() is true, so
                // its result dialog appears only through the background handoff in
                // showScanResultDialog.
                if (scanResults != null && scanResults.size() > 0) {
                    handler.sendEmptyMessage(97);
                    finish();
                }
                // The activity stays open only in about mode with Global.bShowAbout non-zero;
                // every other case here returns 1000 and closes.
                if (Global.bShowAbout == 0) {
                    setResult(1000);
                    finish();
                }
                else if (!isAbout) {
                    setResult(1000);
                    finish();
                }
            } else {
                // With no rooting check in background mode, the caller gets END_INIT at once and
                // the activity closes, yet the worker thread below is still started and keeps
                // running.
                if ((!rootCheckEnabled) && (backgroundEnabled)) {
                    setResult(Constants.END_INIT);
                    finish();
                }
                // If the thread cannot be created for lack of memory, the activity returns 1000
                // and closes without scanning.
                try {
                    new ScanWorkerThread(this).start();
                } catch (OutOfMemoryError e) {
                    setResult(1000);
                    finish();
                }
            }
        }
    }

    /**
     * Only request 12233 is handled. A grant starts the scan; a denial, or an empty result array
     * when the request was interrupted, opens PermissionAlertActivity and closes this one.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 12233) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                Global.isAllowedNoti = true;
                startScan();
            } else {
                Global.isAllowedNoti = false;
                startActivity(new Intent(this, PermissionAlertActivity.class));
                finish();
            }
        }
    }

    /**
     * Every dialog is dismissed so none outlives its window, then the shared database is closed
     * and the service is unbound if it was bound.
     */
    @Override
    protected void onDestroy() {
        if (stopDialog != null)
            stopDialog.dismiss();
        if (progressDialog != null)
            progressDialog.dismiss();
        if (resultDialog != null)
            resultDialog.dismiss();
        if (startDialog != null)
            startDialog.dismiss();
        if (messageDialog != null)
            messageDialog.dismiss();
        if (errorDialog != null)
            errorDialog.dismiss();
        if (infoDialog != null)
            infoDialog.dismiss();
        if (dbManager != null)
            dbManager.closeDatabase();
        if ((mvcConnection != null)
                && (serviceBound))
            getApplicationContext().unbindService(mvcConnection);
        super.onDestroy();
    }

    /**
     * Other request codes only reach the debug log.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Global.debug) {
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(resultCode).toString());
        }
        if (requestCode == REQUEST_RESULT_LOG) {
            setResult(resultCode);
            resultSet = true;
            finish();
        }
    }

    /**
     * Starts ResultLogActivity for a result; the code it returns reaches the caller through
     * onActivityResult.
     */
    final void launchResultLog() {
        Intent resultIntent = new Intent(getApplicationContext(), ResultLogActivity.class);
        resultIntent.putExtra(ConfigEntry.textOf(""), targetPackage);
        resultIntent.putExtra(ConfigEntry.textOf(""), false);
        resultIntent.putExtra(ConfigEntry.textOf(""), notifyEnabled);
        resultIntent.putExtra(ConfigEntry.textOf(""), silentNotify);
        resultIntent.putExtra(ConfigEntry.textOf(""), vaccineMode);
        resultIntent.putExtra(ConfigEntry.textOf(""), showNotification);
        resultIntent.putExtra(ConfigEntry.textOf(""), showAllResults);
        startActivityForResult(resultIntent, REQUEST_RESULT_LOG);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Back presses are ignored unless canExit is set, which this code does on the about screen, so
     * a scan cannot be interrupted this way.
     */
    @Override
    public void onBackPressed() {
        if (canExit) super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Applies a lifecycle state reported to the activity. Each step below checks its own flags
     * against the state, and the one-second sleep blocks the calling thread, so this must run off
     * the UI thread while the UI work goes through handler.
     */
    final void handleStateChange(int state) {
        VLog.log(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(state).append(ConfigEntry.textOf("")).toString());
        if ((startupCheck) && (busy) && (state != CODE_RUNNING)) {
            handler.sendEmptyMessage(10);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // A pending update checks that the download is ready, builds a fresh scanner so it uses
        // the new data, and hides the spinner; a network failure is only logged.
        if ((needsUpdate)
                && (state != CODE_RESTART)) {
            try {
                updater.isDownloadReady();
            } catch (NetworkNotAvailableException e) {
                e.printStackTrace();
            }
            scanner = new SmartMedicScannerImpl(getApplicationContext());
            handler.sendEmptyMessage(11);
        }
        // Its answer is not used here.
        if ((forceStart)
                && (state != CODE_RUNNING) && (localMode))
            updater.isUpdateAvailable();
        // A required update verifies the local install, and the spinner is hidden even if that
        // fails for lack of network.
        if ((updateRequired)
                && (state != CODE_RUNNING)) {
            try {
                updater.verifyLocalInstall();
            } catch (NetworkNotAvailableException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(11);
        }
        if ((startupCheck) && (busy) && (state != CODE_RUNNING))
            handler.sendEmptyMessage(11);
        // Posts toast 13 when idle, in startup-check and local mode, not running, and with a
        // license key other than the configured value; toast 9 needs autoScan instead of local
        // mode. Any exception, such as a missing key, skips both toasts silently.
        try {
            if ((busy) || (!startupCheck)
                    || (!localMode)
                    || (state == CODE_RUNNING)
                    || (Util.getLicenseKey().equals(ConfigEntry.textOf("")))) {
            } else {
                handler.sendEmptyMessage(13);
            }
            if ((!busy)
                    && (startupCheck)
                    && (autoScan) && (state != CODE_RUNNING) && (!Util.getLicenseKey().equals(ConfigEntry.textOf(""))))
                handler.sendEmptyMessage(9);
        } catch (Exception e) {
        }
        VLog.log(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(state).append(ConfigEntry.textOf("")).toString());
    }

    /**
     * Starts the actual scan on the current thread. A remote-control finding stops it before any
     * scanning and shows dialog 200.
     */
    final void runScan() {
        if (scanner == null) {
            scanner = new SmartMedicScannerImpl(getApplicationContext());
        }
        // The remote-control check runs only on API 19 and up and only when the extra requested
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && checkRmControl && ManagerController.CheckRmControl(getApplicationContext()).size() > 0) {
            VLog.log(logTag, ConfigEntry.textOf(""));
            handler.sendEmptyMessage(200);
            return;
        }
        scanner.setListener(new ScanEventListener(this));
        scanner.setScanSource(rootingTarget);
        // Posting 5 closes the activity, but this method goes on; with neither flag set nothing
        // below starts a scan.
        if (!doScan && !forceScan) {
            handler.sendEmptyMessage(5);
        }
        // In background mode the caller gets END_INIT and the activity closes before the scan
        // starts, unless a result was already set; results then come back through BackgroundScan
        // and the broadcast.
        if (Global.bBackgroundScan == 1 && !resultSet) {
            setResult(Constants.END_INIT);
            finish();
        }
        // doScan starts the full scan, or, on a force start, sets the mode and calls release
        // instead; forceScan adds start2, and both may run in one call.
        if (doScan) {
            if (forceStart) {
                scanner.setScanMode(scanMode);
                scanner.release();
            } else {
                scanner.startFullScan();
            }
        }
        if (forceScan) {
            scanner.start2();
        }
    }

    /**
     * Posts the result notification first, which also fills every detection map. In background
     * mode the request goes to BackgroundScan; otherwise the dialog built here is shown if the
     * activity is still open.
     */
    public void showScanResultDialog() {
        showResultNotification();
        resultDialog = new AlertDialog.Builder(this)
                .setTitle(getString(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf(""))))
                .setMessage(getString(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf(""))))
                .setCancelable(false)
                .setPositiveButton(ConfigEntry.textOf(""), new ResultConfirmListener(this))
                .setNegativeButton(ConfigEntry.textOf(""), new ResultCancelListener(this))
                .create();
        // The background path never shows the dialog. On API 33 and up without notification
        // permission, the caller is also told through POST_NOTI_NO.
        if (Global.bBackgroundScan == 1) {
            Intent intent = new Intent(getApplicationContext(), BackgroundScan.class);
            intent.putExtra(ConfigEntry.textOf(""), targetPackage);
            intent.putExtra(ConfigEntry.textOf(""), false);
            intent.putExtra(ConfigEntry.textOf(""), silentNotify);
            intent.putExtra(ConfigEntry.textOf(""), vaccineMode);
            intent.putExtra(ConfigEntry.textOf(""), showNotification);
            intent.putExtra(ConfigEntry.textOf(""), showAllResults);
            intent.putExtra(ConfigEntry.textOf(""), appToApp);
            NotificationHelper.handleScanRequest(this, intent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !CommonUtil.checkNotiPermission(getApplicationContext())) {
                VLog.log(logTag, ConfigEntry.textOf(""));
                broadcastResult(Constants.POST_NOTI_NO);
                return;
            }
        } else if (!isFinishing() && resultDialog != null) {
            resultDialog.show();
        }
    }

    // Runs the rooting check and blocks until a result is set; quiet suppresses dialogs
    boolean runRootingCheck(boolean quiet) {
        // A failed integrity check fails the whole check at once, and outside quiet mode it shows
        // dialog 92.
        if (!Util.checkIntegrity(getApplicationContext(), true)) {
            if (!quiet) {
                handler.sendEmptyMessage(92);
            }
            return false;
        }
        if (quiet) {
            VLog.log(logTag, ConfigEntry.textOf(""));
        }
        VLog.log(logTag, ConfigEntry.textOf(""));
        if (scanner == null) {
            scanner = new SmartMedicScannerImpl(getApplicationContext());
        }
        // The scan source is set before each check; startScan sets rootingTarget the same way
        // whether or not silentMode is on.
        scanner.setScanSource(rootingTarget);
        scanResult = 0;
        // Rooting is checked only when it is enabled and at least one reaction is chosen;
        // otherwise the check passes at once.
        if (rootCheckEnabled && (rootOnly || showRootWarn || showVaccineWarn)) {
            boolean deep = rootDeepScan;
            VLog.log(logTag, ConfigEntry.textOf(""));
            // These statics must be set before scanWithRetry, which receives only the deep flag
            // and the array for returned details.
            SmartMedicJni.checkSUFile = scanFlags;
            SmartMedicJni.rooting_DelayExit = delaySeconds;
            String[] rootInfo = new String[2];
            // The status comes back as a string that is parsed as an integer further down:
            // positive values mean a finding, 3 and 4 pick special dialogs. Integer.parseInt
            // throws on a status that is not a number.
            String status = scanner.scanWithRetry(deepScan, rootInfo);
            // A status below 1 can still be overridden when the bound isolation service reports a
            // finding, but only if scanFlags has the bit with value 2.
            if (Integer.parseInt(status) < 1 && serviceBound && (scanFlags & 2) == 2
                    && MvcScanUtil.checkMagisk(mvcService)) {
                status = ConfigEntry.textOf("");
            }
            VLog.log(logTag, ConfigEntry.textOf(""));
            // When root-process checking is off in Global, one configured status value is mapped
            // to another before any decision.
            if (!Global.checkRootProcess && ConfigEntry.textOf("").equals(status)) {
                status = ConfigEntry.textOf("");
            }
            // For that status, the first returned detail is taken as the rooting app name and
            // resolved to a display name; if it cannot be resolved, the status is replaced again.
            if (ConfigEntry.textOf("").equals(status)) {
                rootingAppName = rootInfo[0];
                if (Global.debug) {
                    Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(rootInfo[0]).toString());
                }
                if (rootingAppName != null && rootingAppName != "") {
                    rootingAppName = CommonUtil.findRootingAppName(getApplicationContext(), rootingAppName);
                    if (rootingAppName == null) {
                        status = ConfigEntry.textOf("");
                    }
                } else {
                    rootingAppName = "";
                }
            }
            VLog.log(logTag, ConfigEntry.textOf(""));
            // Quiet mode fails without any dialog. Otherwise the scan notification is cancelled
            // delaySeconds − 4 seconds later, for example 10 → 6000 ms and 3 → 0 ms.
            if (Integer.parseInt(status) > 0) {
                if (quiet) {
                    return false;
                }
                if (delaySeconds > 0) {
                    int delay = delaySeconds < 4 ? 0 : delaySeconds - 4;
                    handler.sendEmptyMessageDelayed(20, delay * 1000);
                }
                // Statuses 3 and 4 and the rootOnly case fail at once with their dialogs and do
                // not wait for an answer.
                if (Integer.parseInt(status) == 3) {
                    handler.sendEmptyMessage(94);
                    return false;
                }
                if (Integer.parseInt(status) == 4) {
                    handler.sendEmptyMessage(93);
                    return false;
                }
                if (rootOnly) {
                    handler.sendEmptyMessage(98);
                    return false;
                }
                // Dialogs 96 and 95 do not return here: scanResult stays 0 and the loop below
                // waits for the user's choice to be stored.
                if (showRootWarn) {
                    handler.sendEmptyMessage(96);
                } else if (showVaccineWarn) {
                    handler.sendEmptyMessage(95);
                }
            } else {
                scanResult = 1;
            }
        } else {
            scanResult = 1;
        }
        VLog.log(logTag, ConfigEntry.textOf(""));
        // Polls every 300 ms and ignores interruptions, so a pending check blocks its thread until
        // scanResult changes; the dialog it waits on needs the UI thread to stay free.
        while (scanResult == 0) {
            try {
                Thread.sleep(300L);
            } catch (Exception e) {
            }
        }
        VLog.log(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(scanResult).toString());
        VLog.log(logTag, ConfigEntry.textOf(""));
        return scanResult == 1;
    }

    /**
     * The stop dialog is non-cancelable, so only its two listeners decide whether the scan ends.
     */
    public void showScanStopDialog() {
        if (scanner != null && clearOnStop) {
            scanner.stop();
        }
        stopDialog = new AlertDialog.Builder(this)
                .setTitle(ConfigEntry.textOf(""))
                .setMessage(ConfigEntry.textOf(""))
                .setCancelable(false)
                .setPositiveButton(ConfigEntry.textOf(""), new StopConfirmListener(this))
                .setNegativeButton(ConfigEntry.textOf(""), new StopCancelListener(this))
                .create();
        if (!isFinishing() && stopDialog != null) {
            stopDialog.show();
        }
    }

    /**
     * Loads a bitmap from the class's resources, with a configured prefix before the name. The
     * BitmapDrawable constructor decodes the stream at once, so closing it afterwards does not
     * affect the image, and a failed close is only logged.
     */
    public static Drawable loadDrawableResource(Class resourceClass, String name) {
        InputStream resourceStream = resourceClass.getResourceAsStream(new StringBuilder().insert(0, ConfigEntry.textOf("")).append(name).toString());
        BitmapDrawable drawable = new BitmapDrawable(resourceStream);
        try {
            resourceStream.close();
            return drawable;
        } catch (IOException e) {
            e.printStackTrace();
            return drawable;
        }
    }

    /**
     * Fills every detection map first, then posts a notification that opens ResultLogActivity with
     * the current options.
     */
    private void showResultNotification() {
        if (Global.debug) {
            Log.d(logTag, ConfigEntry.textOf(""));
        }
        String message = getString(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf("")));
        String title = getString(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf("")));
        String ticker = getString(getResourceId(ConfigEntry.textOf(""), ConfigEntry.textOf("")));
        Intent intent = new Intent(getApplicationContext(), ResultLogActivity.class);
        if (scanResults != null) {
            for (int i = 0; i < scanResults.size(); i++) {
                loadBaseInfo((Map) scanResults.get(i));
            }
        }
        intent.putExtra(ConfigEntry.textOf(""), targetPackage);
        intent.putExtra(ConfigEntry.textOf(""), false);
        intent.putExtra(ConfigEntry.textOf(""), startupCheck);
        intent.putExtra(ConfigEntry.textOf(""), localMode);
        intent.putExtra(ConfigEntry.textOf(""), autoScan);
        intent.putExtra(ConfigEntry.textOf(""), rootCheckEnabled);
        intent.putExtra(ConfigEntry.textOf(""), showAllResults);
        intent.putExtra(ConfigEntry.textOf(""), silentMode);
        intent.putExtra(ConfigEntry.textOf(""), doScan);
        intent.putExtra(ConfigEntry.textOf(""), forceScan);
        intent.putExtra(ConfigEntry.textOf(""), autoClose);
        intent.putExtra(ConfigEntry.textOf(""), notifyEnabled);
        intent.putExtra(ConfigEntry.textOf(""), rootDeepScan);
        intent.putExtra(ConfigEntry.textOf(""), showRootWarn);
        intent.putExtra(ConfigEntry.textOf(""), showVaccineWarn);
        intent.putExtra(ConfigEntry.textOf(""), showNotification);
        intent.putExtra(ConfigEntry.textOf(""), silentNotify);
        intent.putExtra(ConfigEntry.textOf(""), vaccineMode);
        intent.putExtra(ConfigEntry.textOf(""), forceStart);
        intent.putExtra(ConfigEntry.textOf(""), backgroundEnabled);
        intent.putExtra(ConfigEntry.textOf(""), showNotification);
        intent.putExtra(ConfigEntry.textOf(""), showAllResults);
        intent.putExtra(ConfigEntry.textOf(""), ConfigEntry.textOf(""));
        // With NEW_TASK, CLEAR_TOP and SINGLE_TOP, a tap can start the activity from the
        // notification's context and reuses an existing instance at the top instead of stacking a
        // new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_UPDATE_CURRENT with request code 0 replaces the extras of a pending intent already
        // posted for the same component; FLAG_IMMUTABLE is required from API 31.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String channel = ConfigEntry.textOf("");
        // The small-icon resource name changes on API 21 and up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            channel = ConfigEntry.textOf("");
        }
        Notification notification = NotificationHelper2.createNotification(getApplicationContext(),
                contentIntent, title, message, ticker,
                getResourceId(ConfigEntry.textOf(""), channel),
                silentNotify, notifyEnabled);
        notificationManager = (NotificationManager) getSystemService(ConfigEntry.textOf(""));
        // Swaps the scan notification for the result notification under its own id.
        notificationManager.cancel(SCAN_NOTI_ID);
        notificationManager.notify(RESULT_NOTI_ID, notification);
        // On API 33 and up without the permission the notification is not displayed, so the caller
        // is told through POST_NOTI_NO.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !CommonUtil.checkNotiPermission(getApplicationContext())) {
            VLog.log(logTag, ConfigEntry.textOf(""));
            broadcastResult(Constants.POST_NOTI_NO);
        }
    }

    /**
     * Forwards a dialog that could not be shown. The code names the case and the message carries
     * the text; ROOTING_EXIT_APP also clears activities above BackgroundScan, and the same
     * notification-permission fallback applies.
     */
    private void launchBackgroundScan(int code, String message) {
        Intent intent = new Intent(getApplicationContext(), BackgroundScan.class);
        intent.putExtra(ConfigEntry.textOf(""), true);
        intent.putExtra(ConfigEntry.textOf(""), targetPackage);
        intent.putExtra(ConfigEntry.textOf(""), false);
        intent.putExtra(ConfigEntry.textOf(""), silentNotify);
        intent.putExtra(ConfigEntry.textOf(""), vaccineMode);
        intent.putExtra(ConfigEntry.textOf(""), code);
        intent.putExtra(ConfigEntry.textOf(""), message);
        intent.putExtra(ConfigEntry.textOf(""), showAllResults);
        intent.putExtra(ConfigEntry.textOf(""), appToApp);
        if (code == Constants.ROOTING_EXIT_APP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        NotificationHelper.handleScanRequest(this, intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !CommonUtil.checkNotiPermission(getApplicationContext())) {
            VLog.log(logTag, ConfigEntry.textOf(""));
            broadcastResult(Constants.POST_NOTI_NO);
        }
    }

    /**
     * Looks the resource up by name and type in this app's package at run time;
     * Resources.getIdentifier returns 0 when nothing matches, and getString(0) then throws
     * Resources.NotFoundException.
     */
    int getResourceId(String type, String name) {
        return getApplicationContext().getResources().getIdentifier(name, type, getApplicationContext().getPackageName());
    }

    /**
     * Can only switch the rooting check off, never on: a license file that exists and passes both
     * checks, and whose options are non-empty but lack a configured token (compared upper-cased),
     * clears rootCheckEnabled. A missing file or a failed check changes nothing, and errors are
     * only logged.
     */
    final void checkLicense() {
        if (!initialized) return;
        VLog.log(logTag, ConfigEntry.textOf(""));
        try {
            // The license path is the app's files directory followed by the site id and a fixed
            // suffix.
            String licPathStr = new StringBuilder().insert(0, getFilesDir().getAbsolutePath()).append("").append(Util.getSiteId()).append(ConfigEntry.textOf("")).toString();
            File licFile = new File(licPathStr);
            if (licFile.exists()) {
                RSLicenseChecker checker = RSLicenseChecker.getInstance(getApplicationContext());
                if (checker.checkLicenseData(MvcScanUtil.readFileText(licFile)) < 0) return;
                if (!checker.doubleCheckLicense()) return;
                String option = checker.getSchema_Options();
                VLog.log(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(option).toString());
                if ((option != null) && (option.length() > 0)) {
                    if ((rootCheckEnabled) && (!option.toUpperCase().contains(ConfigEntry.textOf("")))) {
                        rootCheckEnabled = false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads one banner image on AsyncTask's thread pool, so several downloads can run together
     * instead of waiting in the default serial queue; bannerListener is set to this activity if
     * nothing set it before.
     */
    @Override
    public void onExeBannerDownloadAsyncTask(String moduleName, String imageUrl) {

        if (bannerListener == null)
            bannerListener = this;
        VLog.log(logTag, ConfigEntry.textOf(""));
        new BannerDownloadAsyncTask(getApplicationContext(), moduleName, bannerListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{imageUrl});
    }

    /**
     * The notification reopens this activity with the current options plus a flag set to true; it
     * is posted only when showNotification is on, while vaccine mode schedules a cancel after 2000
     * ms either way.
     */
    void showScanNotification() {
        String message = getString(getResourceId(ConfigEntry.textOf(""),
                ConfigEntry.textOf("")));
        String title = getString(getResourceId(ConfigEntry.textOf(""),
                ConfigEntry.textOf("")));
        String ticker = getString(getResourceId(ConfigEntry.textOf(""),
                ConfigEntry.textOf("")));
        Intent intent = new Intent(getApplicationContext(), BackgroundScanActivity.class);
        intent.putExtra(ConfigEntry.textOf(""), startupCheck);
        intent.putExtra(ConfigEntry.textOf(""), localMode);
        intent.putExtra(ConfigEntry.textOf(""), autoScan);
        intent.putExtra(ConfigEntry.textOf(""), rootCheckEnabled);
        intent.putExtra(ConfigEntry.textOf(""), showAllResults);
        intent.putExtra(ConfigEntry.textOf(""), silentMode);
        intent.putExtra(ConfigEntry.textOf(""), doScan);
        intent.putExtra(ConfigEntry.textOf(""), forceScan);
        intent.putExtra(ConfigEntry.textOf(""), autoClose);
        intent.putExtra(ConfigEntry.textOf(""), notifyEnabled);
        intent.putExtra(ConfigEntry.textOf(""), rootDeepScan);
        intent.putExtra(ConfigEntry.textOf(""), showRootWarn);
        intent.putExtra(ConfigEntry.textOf(""), showVaccineWarn);
        intent.putExtra(ConfigEntry.textOf(""), showNotification);
        intent.putExtra(ConfigEntry.textOf(""), backgroundEnabled);
        intent.putExtra(ConfigEntry.textOf(""), forceStart);
        intent.putExtra(ConfigEntry.textOf(""), useDialog);
        intent.putExtra(ConfigEntry.textOf(""), checkIntegrity);
        intent.putExtra(ConfigEntry.textOf(""), showAbout);
        intent.putExtra(ConfigEntry.textOf(""), true);
        intent.putExtra(ConfigEntry.textOf(""), appToApp);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (showNotification) {
            String channel = ConfigEntry.textOf("");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                channel = ConfigEntry.textOf("");
            }
            VLog.log(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(Build.VERSION.SDK_INT).toString());
            Notification notification = NotificationHelper2.createNotification(getApplicationContext(),
                    contentIntent, title, message, ticker,
                    getResourceId(ConfigEntry.textOf(""), channel),
                    silentNotify, notifyEnabled);
            notificationManager = (NotificationManager) getSystemService(ConfigEntry.textOf(""));
            notificationManager.notify(SCAN_NOTI_ID, notification);
            notificationManager.cancel(RESULT_NOTI_ID);
        }
        if (vaccineMode)
            handler.sendEmptyMessageDelayed(20, 2000L);
    }

    /**
     * Fills the main banner area with the downloaded images, taking them in turn from a stored
     * position and skipping entries whose package can be launched.
     */
    @Override
    public void onSetBannerImage(String moduleName, List imageList) {
        if ((imageList == null) || (imageList.size() < 1)) return;
        // Switching on hashCode and then checking equals is the usual string-switch pattern: the
        // hash picks the case and equals rules out a collision.
        switch (moduleName.hashCode()) {
            case 481704552:
                if(moduleName.equals(ConfigEntry.textOf(""))) {
                    VLog.log(logTag, ConfigEntry.textOf(""));
                    LinearLayout mainBanner = (LinearLayout) findViewById(getResourceId(ConfigEntry.textOf(""),
                            ConfigEntry.textOf("")));
                    LinearLayout headerLayout = (LinearLayout) findViewById(getResourceId(ConfigEntry.textOf(""),
                            ConfigEntry.textOf("")));
                    mainBanner.setVisibility(View.VISIBLE);
                    headerLayout.setVisibility(View.VISIBLE);
                    // Banners are placed only when at least one is allowed and the Global banner
                    // entries pair one-to-one with the images; a size mismatch leaves both
                    // containers visible and empty.
                    if (BannerConstants.getBannerCount(getApplicationContext()) >= 1) {

                        if (Global.mainBtmBanners.size() != imageList.size())
                            return;
                        int startIdx = pickBannerIndex(imageList.size());
                        int idx = startIdx;
                        int placed = 0;
                        // Walks the list in a circle from startIdx, for example with 4 images and
                        // start 3 it visits 3, 0, 1, 2, and it stops early once the allowed number
                        // of rows is placed.
                        do {
                            String packageName = Global.mainBtmBanners.get(idx).getTag();
                            if (!MvcScanUtil.isPackageLaunchable(getApplicationContext(), packageName)) {
                                Bitmap bBanner = (Bitmap) imageList.get(idx);
                                ConfigEntry entry = Global.mainBtmBanners.get(idx);
                                LinearLayout bannerRow = (LinearLayout) getLayoutInflater().inflate(getResourceId(ConfigEntry.textOf(""),
                                        ConfigEntry.textOf("")), null);
                                TextView tvTag = bannerRow.findViewById(getResourceId(ConfigEntry.textOf(""),
                                        ConfigEntry.textOf("")));
                                TextView tvDesc = bannerRow.findViewById(getResourceId(ConfigEntry.textOf(""),
                                        ConfigEntry.textOf("")));
                                ImageView imgBanner = bannerRow.findViewById(getResourceId(ConfigEntry.textOf(""),
                                        ConfigEntry.textOf("")));
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    imgBanner.setClipToOutline(true);
                                }
                                tvTag.setText(entry.getKey());
                                tvDesc.setText(entry.getValue());
                                imgBanner.setImageBitmap(bBanner);
                                placed++;
                                bannerRow.setOnClickListener(new ListActionClickListener(this, entry));
                                mainBanner.addView(bannerRow);
                            }
                            // This runs on every pass while exactly one row is placed, so the
                            // stored index is the last one visited before a second row is added or
                            // the walk ends.
                            if (placed == 1)
                                BannerConstants.saveBannerIndex(getApplicationContext(), idx);
                            if (placed >= BannerConstants.getBannerCount(getApplicationContext()))
                                break;
                            idx++;
                            if (idx >= imageList.size()) idx = 0;
                        } while (idx != startIdx);
                        // If every entry was skipped, both containers are hidden again.
                        if (placed < 1) {
                            mainBanner.setVisibility(View.GONE);
                            headerLayout.setVisibility(View.GONE);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Clears the static reference after cancelling, so the next showToast builds a new toast.
     */
    private void dismissToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * Shows the inflated layout as a centred long toast, but only if no toast is already held;
     * durationMs is only logged, and an out-of-memory error while inflating is logged and ignored.
     */
    private void showToast(int layoutId, int durationMs) {
        if (Global.debug) {
            Log.d(logTag, new StringBuilder().insert(0, ConfigEntry.textOf("")).append(durationMs).toString());
        }
        try {
            if (toast == null) {
                toast = new Toast(getApplicationContext());
                toast.setView(LayoutInflater.from(getApplicationContext()).inflate(layoutId, null));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * The same as the single-image variant, but all URLs go to one task.
     */
    @Override
    public void onExeBannerDownloadAsyncTask(String moduleName, String[] imageUrls) {
        VLog.log(logTag, ConfigEntry.textOf(""));
        if (bannerListener == null)
            bannerListener = this;
        new BannerDownloadAsyncTask(getApplicationContext(), moduleName, bannerListener).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, imageUrls);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Moves the stored banner offset one step forward and wraps to 0 past the end: with 5 images,
     * offset 2 becomes 3 and offset 4 becomes 0.
     */
    private int pickBannerIndex(int total) {
        int offset = BannerConstants.getBannerOffset(getApplicationContext());
        offset = offset + 1;
        if (total - 1 < offset) {
            offset = 0;
        }
        return offset;
    }
}
