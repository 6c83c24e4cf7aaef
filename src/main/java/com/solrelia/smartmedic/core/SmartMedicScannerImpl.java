/*
 * Wraps a native scanning engine and an offline antivirus SDK behind the SmartMedicScanner
 * interface. Native scans are started through startNativeScan and report back through the
 * onScanEvent callback. For each finished file that has no native verdict, the callback can look
 * up that package's APK path in packageCache, scan it with the SDK, and pass the result to the
 * listener. A separate synchronous pass, scanPackageList, walks installed or running packages,
 * skips names listed in a database table, and reports a permission-based score for each package.
 * The pass and the native scan share running, scanState, paused and cancelled. The entry methods
 * set these before a scan, and the end-of-scan callback or the pass clears them; paused is waited
 * on through lock.
 */
package com.solrelia.smartmedic.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bitdefender.antimalware.BDOfflineAVException;
import com.bitdefender.antimalware.BDOfflineAVSDK;
import com.bitdefender.antimalware.BDOfflineAVScanner;
import com.bitdefender.antimalware.BDOfflineUpdater;
import com.dalleria.mvaccine.crypto.KeyMaterial;
import com.dalleria.mvaccine.crypto.Asn1Codec;
import com.dalleria.mvaccine.crypto.ModularBigInteger;
import com.dalleria.mvaccine.crypto.ObjectLabelTable;
import com.dalleria.mvaccine.crypto.ProtocolException2;
import com.solrelia.smartmedic.OnScanListener;
import com.solrelia.smartmedic.SmartMedicScanner;
import com.solrelia.smartmedic.VLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SmartMedicScannerImpl
implements SmartMedicScanner {
    /**
     * Matches the 100 slots of scanThreads and the fixed bound of 100 used by allThreadsIdle and
     * dispatchScan.
     */
    public static final int MAX_SCAN_THREADS = 100;
    String scanSource = "";
    /**
     * Monitor for paused: setPaused notifies on it, and scanPackageList waits on it while paused
     * is set.
     */
    Object lock = new Object();
    /**
     * Set true by release and false by startFullScan. It decides whether the CB_FILE_END callback
     * falls back to an SDK scan when the native engine returns no verdict.
     */
    boolean scanEnabled = false;
    /**
     * Value 1 makes the SDK fallbacks skip packages whose ApplicationInfo has the system flag set.
     */
    int scanMode = 0;
    final int retryLimit = 2;
    int errorCount = 0;
    int successCount = 0;
    BDOfflineUpdater updater;
    int scanDepth = 1;
    /**
     * May be null; every call site checks it before notifying.
     */
    OnScanListener listener;
    /**
     * Created lazily by isReady, which is called again whenever a scan path finds it null.
     * destroySdk clears it.
     */
    BDOfflineAVSDK avSdk = null;
    Context context;
    /**
     * Set by each CB_FILE_START event and read by reportResult, so each result is paired with the
     * most recently started file.
     */
    String currentFile;
    long startTime;
    /**
     * Compared by stop, resume, clearCache and the CB_END handler to pick which scan kind to act
     * on. It is reset to null at the end of a scan.
     */
    String scanState;
    /**
     * Maps a package name to its ApplicationInfo.sourceDir. The SDK fallbacks use it to turn a
     * package name into a file path.
     */
    Map packageCache = null;
    SmartMedicJni jni;
    /**
     * Two-element argument array passed to runScan by the retry and rescan entry points.
     */
    String[] scanArgs = new String[2];
    /**
     * Worker slots polled by status; a status of 0 means the slot is idle and can take a job.
     */
    BDScanThread[] scanThreads = new BDScanThread[100];
    AppDao appDao;
    /**
     * Exposed as the verbose flag. When false, the scan methods return the native result without
     * an SDK fallback, and isReady reports true without creating the SDK.
     */
    boolean enabled;
    PackageManager packageManager;
    int totalFiles;
    int scanCount;
    boolean running;
    boolean paused;
    boolean cancelled;

    @Override
    public String scanWithRetry(boolean report, String[] additionalArg) {
        String ret = this.runScan(report, additionalArg);
        if (Integer.parseInt(ret) > 0) {
            for (int i = 0; i < 3; ++i) {
                try {
                    Thread.sleep(500);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (Integer.parseInt(ret = this.runScan(report, additionalArg)) == 0) break;
            }
        }
        return ret;
    }

    @Override
    public boolean isVerbose() {
        return this.enabled;
    }

    /**
     * Builds the package cache up front so the scan callbacks can map package names to APK paths
     * without querying PackageManager again.
     */
    public SmartMedicScannerImpl(Context context) {
        if (Constants.debug) {
            Log.d("", ModularBigInteger.decode(""));
        }
        this.context = context;
        this.running = false;
        this.paused = false;
        this.cancelled = false;
        this.appDao = new AppDao();
        this.enabled = true;
        this.packageCache = new HashMap();
        final PackageManager tmpPacMan = this.context.getApplicationContext().getPackageManager();
        this.packageManager = this.context.getApplicationContext().getPackageManager();
        try {
            // Any exception while listing applications is swallowed, which can leave the cache
            // partly filled.
            for (ApplicationInfo aInfo : tmpPacMan.getInstalledApplications(0)) {
                this.packageCache.put(aInfo.packageName, aInfo.sourceDir);
            }
        }
        catch (Exception e) {
            // empty catch block
        }
        // This callback is the only route by which native scan progress reaches the listener and
        // the SDK fallback.
        this.jni = new SmartMedicJni(this.context.getApplicationContext(), new SmartMedicJni.Callback(){

            // Counts down the given number of seconds, then leaves the app and kills the process
            @Override
            public void onRuntimeEvent(final int code, final String msg) {
                if (msg == null) return;
                // Only the process-exit event with a non-null message is acted on; the message is
                // parsed as a number of seconds.
                if (code != SmartMedicJni.RT_EXIT_PROC) return;
                Log.d("", KeyMaterial.decode("") + msg);
                final int secCount = Integer.parseInt(msg);
                new Thread(new Runnable(){

                    @Override
                    public void run() {
                        int sec = secCount;
                        // The do-while logs and sleeps at least once even when the count is 0 or
                        // negative. For example, a count of 3 gives three one-second waits before
                        // the process ends.
                        do {
                            Log.d("", KeyMaterial.decode("") + sec);
                            try {
                                Thread.sleep(1000);
                            }
                            catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } while (--sec > 0);
                        // An Activity can move its task back and finish itself. Any other context
                        // must start the intent with FLAG_ACTIVITY_NEW_TASK, which Android
                        // requires when starting an activity from outside an Activity.
                        if (SmartMedicScannerImpl.this.context instanceof Activity) {
                            ((Activity)SmartMedicScannerImpl.this.context).moveTaskToBack(true);
                            ((Activity)SmartMedicScannerImpl.this.context).finish();
                        } else {
                            Intent homeIntent = new Intent();
                            homeIntent.setAction(ObjectLabelTable.decode((Object)""));
                            homeIntent.addCategory(KeyMaterial.decode(""));
                            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            SmartMedicScannerImpl.this.context.startActivity(homeIntent);
                        }
                        // The process is killed in both branches, so the code after the countdown
                        // never returns to the app.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }).start();
            }

            @Override
            public void onScanEvent(int code, String msg) {
                // The message-based branches need a non-null msg, but CB_END is handled below
                // whatever the message is.
                if (msg != null) {
                    if (code == SmartMedicJni.CB_START) {
                        SmartMedicScannerImpl.this.totalFiles = Integer.parseInt(msg);
                        if (SmartMedicScannerImpl.this.listener != null) {
                            SmartMedicScannerImpl.this.listener.onScanStart("", SmartMedicScannerImpl.this.totalFiles);
                        }
                    } else if (code == SmartMedicJni.CB_FILE_START) {
                        SmartMedicScannerImpl.this.currentFile = msg;
                    } else if (code == SmartMedicJni.CB_FILE_END) {
                        // A non-empty message is the native engine's verdict and is passed to the
                        // listener as-is for currentFile.
                        if (msg.length() > 0) {
                            if (SmartMedicScannerImpl.this.listener != null) {
                                SmartMedicScannerImpl.this.listener.onScanResult(SmartMedicScannerImpl.this.currentFile, msg);
                            }
                        } else {
                            // An empty message means the native engine found nothing. Exactly one
                            // reportResult call follows on every branch: either an SDK verdict
                            // with a prefix, or an empty string.
                            String path = null;
                            String signature = "";
                            if (SmartMedicScannerImpl.this.scanEnabled) {
                                path = (String)SmartMedicScannerImpl.this.packageCache.get(SmartMedicScannerImpl.this.currentFile);
                                if (path != null) {
                                    // Creates the SDK on first use. If that fails, avSdk stays
                                    // null and the result reported is empty.
                                    if (SmartMedicScannerImpl.this.avSdk == null) {
                                        SmartMedicScannerImpl.this.isReady();
                                    }
                                    if (Constants.debug) {
                                        Log.d("", ProtocolException2.decode("") + SmartMedicScannerImpl.this.avSdk);
                                    }
                                    if (SmartMedicScannerImpl.this.avSdk != null) {
                                        // In mode 1, flag bit 1 (ApplicationInfo.FLAG_SYSTEM)
                                        // makes the signature null, so system packages report
                                        // empty. A package that cannot be found leaves the
                                        // signature empty as well.
                                        if (SmartMedicScannerImpl.this.scanMode == 1) {
                                            PackageManager packageManager = SmartMedicScannerImpl.this.context.getApplicationContext().getPackageManager();
                                            PackageInfo pi = null;
                                            try {
                                                pi = packageManager.getPackageInfo(SmartMedicScannerImpl.this.currentFile, 0);
                                            }
                                            catch (PackageManager.NameNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                            if (pi != null) {
                                                if ((pi.applicationInfo.flags & 1) == 0) {
                                                    try {
                                                        if (Constants.debug) {
                                                            Log.d("", KeyMaterial.decode("") + path);
                                                        }
                                                        signature = SmartMedicScannerImpl.this.avSdk.scanFile(path);
                                                        if (Constants.debug) {
                                                            Log.d("", ProtocolException2.decode("") + signature);
                                                        }
                                                    }
                                                    catch (BDOfflineAVException e) {
                                                        if (Constants.debug) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                } else {
                                                    signature = null;
                                                }
                                            }
                                        } else {
                                            try {
                                                if (Constants.debug) {
                                                    Log.d("", KeyMaterial.decode("") + path);
                                                }
                                                signature = SmartMedicScannerImpl.this.avSdk.scanFile(path);
                                                if (Constants.debug) {
                                                    Log.d("", ProtocolException2.decode("") + signature);
                                                }
                                            }
                                            catch (BDOfflineAVException e) {
                                                if (Constants.debug) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }
                                    // Only a non-empty SDK signature is reported, with a decoded
                                    // prefix; a null or empty signature is reported as an empty
                                    // string.
                                    if (signature != null && signature.length() > 0) {
                                        SmartMedicScannerImpl.this.reportResult(KeyMaterial.decode("") + signature);
                                    } else {
                                        SmartMedicScannerImpl.this.reportResult("");
                                    }
                                } else {
                                    SmartMedicScannerImpl.this.reportResult("");
                                }
                            } else {
                                SmartMedicScannerImpl.this.reportResult("");
                            }
                        }
                    }
                }
                if (code == SmartMedicJni.CB_END) {
                    // Blocks the callback thread in 100 ms steps until every non-null worker slot
                    // reports status 0. The end of the scan is reported only after queued worker
                    // jobs finish.
                    while (!SmartMedicScannerImpl.this.allThreadsIdle()) {
                        try {
                            Thread.sleep(100);
                            if (Constants.debug) {
                                Log.d("", "" + ProtocolException2.decode(""));
                            }
                            continue;
                        }
                        catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // The log defaults to the current date. For the state compared here, it is
                    // replaced by the native database log and running is cleared; scanState is
                    // reset to null in every case before onScanEnd.
                    String log = Util.getCurrentDate();
                    if ("".equals(SmartMedicScannerImpl.this.scanState)) {
                        log = SmartMedicScannerImpl.this.jni.lastDbLog();
                        SmartMedicScannerImpl.this.setRunning(false);
                    }
                    SmartMedicScannerImpl.this.setScanState(null);
                    if (SmartMedicScannerImpl.this.listener != null) {
                        SmartMedicScannerImpl.this.listener.onScanEnd(log);
                    }
                }
            }
        });
    }

    @Override
    public String scanWithRetry(boolean report) {
        // Same retry rule as the overload above, using the stored scanArgs: at most four native
        // calls, about 1.5 s of waiting at most.
        String ret = this.runScan(report, this.scanArgs);
        if (Integer.parseInt(ret) > 0) {
            for (int i = 0; i < 3; ++i) {
                try {
                    Thread.sleep(500);
                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (Integer.parseInt(ret = this.runScan(report, this.scanArgs)) == 0) break;
            }
        }
        return ret;
    }

    void setPaused(boolean paused) {
        // The flag is written under the lock so scanPackageList reads it consistently. Clearing it
        // wakes any thread blocked in lock.wait.
        synchronized (this.lock) {
            this.paused = paused;
            if (!this.paused) {
                try {
                    this.lock.notifyAll();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Native scan first. A result equal to the decoded sentinel maps to an empty string, and when
     * enabled is false the native result is returned without a fallback. Only an empty native
     * result triggers an SDK scan of the apk path.
     */
    public String scanWithFallback(String pkg, String apk) {
        String signature = this.jni.scanPackageFile(pkg, apk);
        VLog.d(Asn1Codec.decode(""), ModularBigInteger.decode("") + signature);
        if (signature.equals(Asn1Codec.decode(""))) {
            return "";
        }
        if (!this.enabled) {
            return signature;
        }
        if (signature.equals("")) {
            if (Constants.debug) {
                Log.d("", ModularBigInteger.decode("") + apk);
            }
            // isReady may return true without setting avSdk, so avSdk is checked again before use.
            // An SDK exception leaves the signature empty.
            if ((this.avSdk != null || this.isReady()) && this.avSdk != null) {
                try {
                    signature = this.avSdk.scanFile(apk);
                }
                catch (BDOfflineAVException bDOfflineAVException) {
                    // empty catch block
                }
                if (signature != null && signature != "") {
                    VLog.d("", signature);
                }
            }
        }
        return signature == null ? "" : signature;
    }

    @Override
    public void startFullScan() {
        // Turning scanEnabled off means files without a native verdict are reported as empty, with
        // no SDK fallback. running stays true until the CB_END handler clears it.
        this.scanEnabled = false;
        this.setRunning(true);
        this.setScanState("");
        this.startNativeScan();
    }

    boolean allThreadsIdle() {
        int i = 0;
        while (i < 100) {
            // Null slots count as idle, so an array with no threads created reports idle at once.
            if (this.scanThreads[i] != null && this.scanThreads[i].getStatus() != 0) {
                return false;
            }
            ++i;
        }
        return true;
    }

    void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public boolean isRunning() {
        return this.running;
    }

    void setScanState(String scanState) {
        this.scanState = scanState;
    }

    public void setScanMode(int scanMode) {
        this.scanMode = scanMode;
    }

    @Override
    public void setScanSource(String scanSource) {
        this.scanSource = scanSource;
    }

    @Override
    public OnScanListener getListener() {
        return this.listener;
    }

    @Override
    public boolean scanPackages(String dir) {
        this.scanPackageList();
        return false;
    }

    @Override
    public void setListener(OnScanListener listener) {
        this.listener = listener;
    }

    @Override
    public void setVerbose(boolean verbose) {
        this.enabled = verbose;
    }

    @Override
    public boolean hasCache() {
        // Delegates to isEngineReady, so the listener also receives start, check and end events.
        return this.isEngineReady();
    }

    @Override
    public String scanPackage(String path) {
        return this.scanInstalledPackage(path);
    }

    @Override
    public void clearCache() {
        // Does nothing unless a scan is running. Setting paused makes scanPackageList block before
        // its next package; the first branch also pauses the native scan.
        if (!this.isRunning()) {
            return;
        }
        if ("".equals(this.scanState)) {
            this.setPaused(true);
            this.jni.pause();
        } else if ("".equals(this.scanState)) {
            this.setPaused(true);
        }
    }

    // Waits until a scan thread is idle and hands the job to it
    private void dispatchScan(String path, BDOfflineAVScanner scanner, final String apk, final int callbackCode) {
        // Tries the slots in index order and gives the job to the first slot with status 0. If
        // none is idle, it sleeps 100 ms and tries again, with no limit on the number of attempts.
        do {
            int i = 0;
            while (i < 100) {
                if (this.scanThreads[i].getStatus() == 0) {
                    this.scanThreads[i].scan(path, scanner, apk, callbackCode, this.listener);
                    if (Constants.debug) {
                        Log.d("", Asn1Codec.decode("") + i + ModularBigInteger.decode("") + apk);
                    }
                    return;
                }
                ++i;
            }
            try {
                Thread.sleep(100);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (true);
    }

    @Override
    public void update() {
        // Returns at once when the native engine reports ready. Otherwise it runs the permission
        // pass synchronously, with running and scanState set around it and reset afterwards.
        if (this.isEngineReady()) {
            return;
        }
        this.setRunning(true);
        this.setScanState("");
        this.setScanState("");
        this.scanPackageList();
        this.setScanState(null);
        this.setRunning(false);
    }

    @Override
    public void rescan(boolean verbose) {
        // A positive runScan result aborts the rescan. Otherwise the native scan is started, the
        // permission pass runs, and both flags are reset once the pass returns.
        if (Integer.parseInt(this.runScan(verbose, this.scanArgs)) > 0) {
            return;
        }
        this.setRunning(true);
        this.setScanState("");
        this.startNativeScan();
        this.setScanState("");
        this.scanPackageList();
        this.setScanState(null);
        this.setRunning(false);
    }

    @Override
    public void release() {
        // When enabled, initializes the SDK, turns on the SDK fallback and starts a native scan.
        // Initialization errors are swallowed, so avSdk may still be null; the callback then
        // retries through isReady.
        if (this.enabled) {
            String localPath = this.context.getApplicationContext().getFilesDir().getPath() + Asn1Codec.decode("");
            new File(localPath);
            String cacheDir = this.context.getApplicationContext().getCacheDir().getAbsolutePath();
            try {
                this.avSdk = Util.initAvSdk(this.context,
                                              localPath, cacheDir);
            }
            catch (UnsatisfiedLinkError e) {
                if (Constants.debug) {
                    e.printStackTrace();
                }
            }
            catch (BDOfflineAVException e) {
                if (Constants.debug) {
                    e.printStackTrace();
                }
            }
            this.scanEnabled = true;
            this.setRunning(true);
            this.setScanState("");
            this.startNativeScan();
        }
    }

    @Override
    public void stop() {
        if (!this.isRunning()) {
            return;
        }
        // Setting cancelled ends scanPackageList's loop at its next check. Unpausing wakes a
        // waiting loop, which scores the package it was about to handle and then exits.
        this.cancelled = true;
        if ("".equals(this.scanState)) {
            this.jni.stop();
            this.setRunning(false);
            this.setPaused(false);
        } else if ("".equals(this.scanState)) {
            this.setRunning(false);
            this.setPaused(false);
        }
    }

    @Override
    public void start2() {
        // Runs the permission pass synchronously on the caller's thread, with running and
        // scanState set only for its duration.
        this.setRunning(true);
        this.setScanState("");
        this.scanPackageList();
        this.setScanState(null);
        this.setRunning(false);
    }

    /**
     * Creates a fresh scanner for each call and maps its integer result to a string. Codes 2 and 3
     * give a prefix plus a suffix chosen by threat type, followed by the threat name. Code 1 gives
     * an empty string, and other codes give a fixed decoded marker. For example, result 3 with
     * threat type 4 yields the second prefix, the type-4 suffix, then the name.
     */
    public String scanFileThreat(String path) {
        String signature = "";
        if (Constants.debug) {
            Log.d("", Asn1Codec.decode("") + path);
        }
        if ((this.avSdk != null || this.isReady()) && this.avSdk != null) {
            try {
                BDOfflineAVScanner scanner = this.avSdk.createScanner();
                int result = scanner.scanFile(path, 0);
                Log.d(ModularBigInteger.decode(""), Asn1Codec.decode("") + result);
                if (result == 2 || result == 3) {
                    int threatType;
                    String prefix;
                    if (result == 2) {
                        prefix = ModularBigInteger.decode("");
                    } else {
                        prefix = Asn1Codec.decode("");
                    }
                    if ((threatType = scanner.getThreatType()) == 2) {
                        prefix = prefix + ModularBigInteger.decode("");
                    } else if (threatType == 5) {
                        prefix = prefix + Asn1Codec.decode("");
                    } else if (threatType == 3) {
                        prefix = prefix + ModularBigInteger.decode("");
                    } else if (threatType == 4) {
                        prefix = prefix + Asn1Codec.decode("");
                    } else {
                        // Threat types other than 2, 3, 4 and 5 share this default suffix.
                        prefix = prefix + ModularBigInteger.decode("");
                    }
                    signature = prefix + scanner.getThreatName();
                } else {
                    signature = result == 1 ? "" : Asn1Codec.decode("");
                }
            }
            catch (BDOfflineAVException e) {
                // SDK errors become a decoded prefix followed by the numeric error code, instead
                // of propagating.
                signature = ModularBigInteger.decode("") + e.getCode();
            }
            if (signature != null && signature != "") {
                VLog.d("", signature);
            }
        }
        return signature == null ? "" : signature;
    }

    /**
     * Expects avSdk to be non-null. The call can block inside dispatchScan until a worker is free.
     * If scanner creation fails, the exception is printed and the job is dropped.
     */
    private void scanWithNewScanner(String path, String apk, int callbackCode) {
        try {
            BDOfflineAVScanner scanner = this.avSdk.createScanner();
            this.dispatchScan(path, scanner, apk, callbackCode);
        }
        catch (BDOfflineAVException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums the score of each requested permission that starts with the decoded prefix and has a
     * matching appDao record; the lookup key is the text after the last separator. If at least one
     * permission falls in each of the three categories, 30 is added. For example, scores of 1.5, 2
     * and 4, one per category, give 7.5 + 30 = 37.5.
     */
    private float computePermissionScore(String packageName) throws Exception {
        float score = 0.0f;
        int permissionNormalCount = 0;
        int permissionDangerousCount = 0;
        int permissionSignatureCount = 0;
        // An unknown package throws NameNotFoundException, and a score that is not a number throws
        // NumberFormatException; both reach the caller.
        PackageInfo appInfo = this.context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
        String[] permissions = appInfo.requestedPermissions;
        if (permissions != null) {
            for (int j = 0; j < permissions.length; ++j) {
                if (!permissions[j].startsWith(Asn1Codec.decode(""))) continue;
                String p = permissions[j];
                int lastDot = p.lastIndexOf(ModularBigInteger.decode(""));
                // If no separator is found, lastIndexOf returns -1 and the whole permission string
                // becomes the token.
                String token = p.substring(lastDot + 1);
                Map map = this.appDao.queryRecord(this.context, token);
                if (map == null) continue;
                String realPermission = (String)map.get(Asn1Codec.decode(""));
                score += Float.parseFloat((String)map.get(ModularBigInteger.decode("")));
                if ("".equals(realPermission)) {
                    ++permissionNormalCount;
                } else if (Asn1Codec.decode("").equals(realPermission)) {
                    ++permissionDangerousCount;
                } else if (ModularBigInteger.decode("").equals(realPermission)) {
                    ++permissionSignatureCount;
                }
            }
        }
        if (permissionNormalCount > 0 && permissionDangerousCount > 0 && permissionSignatureCount > 0) {
            score = score + 30.0f;
        }
        return score;
    }

    String scanInstalledPackage(String path) {
        String signature;
        signature = this.jni.scanPackage(path);
        VLog.d(Asn1Codec.decode(""), path + ModularBigInteger.decode("") + signature);
        // The sentinel result maps to an empty string. When enabled is false, the native result is
        // returned as-is.
        if (signature.equals(Asn1Codec.decode(""))) {
            return "";
        }
        if (!this.enabled) {
            return signature;
        }
        // System apps are not scanned in this mode
        if (this.scanMode == 1) {
            // If the package lookup fails, the exception is printed and the method continues to
            // the SDK scan.
            try {
                if (this.packageManager == null) {
                    this.packageManager = this.context.getApplicationContext().getPackageManager();
                }
                android.content.pm.ApplicationInfo info = this.packageManager
                        .getPackageInfo(path, 0).applicationInfo;
                boolean systemApp = (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                if (systemApp) {
                    VLog.d(ModularBigInteger.decode(""),
                            path + Asn1Codec.decode(""));
                    return signature;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (signature.equals("")) {
            // The APK path comes from the cache first and then from PackageManager. A package
            // unknown to both returns the empty native result.
            this.ensurePackageCache();
            String apk = (String) this.packageCache.get(path);
            if (apk == null) {
                try {
                    apk = this.context.getPackageManager().getPackageInfo(path, 0).applicationInfo.sourceDir;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    return signature;
                }
            }
            if (Constants.debug) {
                Log.d("", ModularBigInteger.decode("") + apk);
            }
            // avSdk is checked again after isReady, because isReady can return true without
            // creating it.
            if ((this.avSdk != null || this.isReady()) && this.avSdk != null) {
                try {
                    signature = this.avSdk.scanFile(apk);
                } catch (BDOfflineAVException e) {
                    e.printStackTrace();
                }
                if (signature != null && signature != "") {
                    VLog.d("", signature);
                }
            }
        }
        return signature == null ? "" : signature;
    }

    void scanPackageList() {
        // cancelled is reset at the start, so a stop issued before the pass begins has no effect
        // on it.
        this.cancelled = false;
        List packages = this.getPackagesToScan();
        if (this.listener != null) {
            this.listener.onScanStart("", packages.size());
        }
        int i = 0;
        while (i < packages.size() && !this.cancelled) {
            synchronized (this.lock) {
                // Blocks while paused, before each package is scored; setPaused(false) supplies
                // the notify that ends the wait.
                if (this.paused) {
                    try {
                        this.lock.wait();
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            String name = (String)packages.get(i);
            try {
                float score = this.computePermissionScore(name);
                if (this.listener != null) {
                    this.listener.onPermissionScore(name, score);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            ++i;
        }
        if (this.listener != null) {
            // onScanEnd is sent even when the loop ended early because of cancelled.
            this.listener.onScanEnd("");
        }
    }

    /**
     * Works like scanInstalledPackage but takes the APK path only from the cache and skips the
     * system-app check. It calls isReady before every SDK scan, so the SDK is set up again each
     * time.
     */
    String scanCachedPackage(String path) {
        String digSig = this.jni.scanPackage(path);
        VLog.d(Asn1Codec.decode(""), ModularBigInteger.decode("") + digSig);
        if (digSig.equals(Asn1Codec.decode(""))) {
            return "";
        }
        if (!this.enabled) {
            return digSig;
        }
        if (digSig.equals("")) {
            this.ensurePackageCache();
            String apk = (String)this.packageCache.get(path);
            if (Constants.debug) {
                Log.d("", ModularBigInteger.decode("") + apk);
            }
            // A package missing from the cache gets no SDK scan, and SDK errors leave the native
            // result in place.
            if (apk != null && this.isReady() && this.avSdk != null) {
                try {
                    digSig = this.avSdk.scanFile(apk);
                }
                catch (BDOfflineAVException bDOfflineAVException) {
                    // empty catch block
                }
                if (digSig != null && digSig != "") {
                    VLog.d("", digSig);
                }
            }
        }
        return digSig == null ? "" : digSig;
    }

    /**
     * Single-package version of the scoring step in scanPackageList. Errors are printed and
     * nothing is reported for that package.
     */
    void reportPermissionScore(String name) {
        try {
            float score = this.computePermissionScore(name);
            if (this.listener != null) {
                this.listener.onPermissionScore(name, score);
                return;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The package names read from the database are excluded from the result. scanSource chooses
     * between installed packages and packages of running processes; a value matching neither
     * branch returns an empty list.
     */
    List getPackagesToScan() {
        PackageInfo pi;
        ArrayList<String> ret = new ArrayList<String>();
        new ArrayList();
        List blackBox = this.loadPackageNames();
        PackageManager pm = this.context.getPackageManager();
        List pkgs = pm.getInstalledPackages(0);
        if ("".equals(this.scanSource)) {
            for (int i = 0; i < pkgs.size(); ++i) {
                pi = (PackageInfo)pkgs.get(i);
                // Packages whose sourceDir starts with the decoded prefix are skipped, as are
                // names found by a linear search of the exclusion list.
                if (pi.applicationInfo.sourceDir.startsWith(Asn1Codec.decode(""))) continue;
                boolean match = false;
                for (int k = 0; k < blackBox.size(); ++k) {
                    if (!pi.packageName.equals((String)blackBox.get(k))) continue;
                    match = true;
                    break;
                }
                if (match) continue;
                ret.add(pi.packageName);
            }
        } else if ("".equals(this.scanSource)) {
            PackageInfo pkgInfo;
            ActivityManager am = (ActivityManager)this.context.getSystemService(ModularBigInteger.decode(""));
            List rps = am.getRunningAppProcesses();
            HashMap<String, String> pkgsMap = new HashMap<String, String>();
            for (int i = 0; i < rps.size(); ++i) {
                String[] pl = ((ActivityManager.RunningAppProcessInfo)rps.get(i)).pkgList;
                if (pl == null) continue;
                for (int k = 0; k < pl.length; ++k) {
                    // Using a map removes duplicates, because one package can appear in several
                    // running processes' package lists.
                    pkgsMap.put(pl[k], pl[k]);
                }
            }
            for (String packageName : pkgsMap.keySet()) {
                try {
                    pkgInfo = pm.getPackageInfo(packageName, 0);
                    if (pkgInfo.applicationInfo.sourceDir.startsWith(Asn1Codec.decode(""))) continue;
                    boolean match = false;
                    for (int k = 0; k < blackBox.size(); ++k) {
                        if (!pkgInfo.packageName.equals((String)blackBox.get(k))) continue;
                        match = true;
                        break;
                    }
                    if (match) continue;
                    ret.add(packageName);
                }
                catch (Exception e) {
                    // empty catch block
                }
            }
        }
        return ret;
    }

    @Override
    public boolean isReady() {
        // When enabled is false, returns true without creating the SDK, so callers must still
        // check avSdk.
        if (!this.enabled) {
            return true;
        }
        String path = this.context.getApplicationContext().getFilesDir().getPath() + ModularBigInteger.decode("");
        new File(path);
        String cacheDir = this.context.getApplicationContext().getCacheDir().getAbsolutePath();
        try {
            // Creates the SDK again on every call. If this fails, false is returned and avSdk
            // keeps its previous value.
            this.avSdk = Util.initAvSdk(this.context, path, cacheDir);
        }
        catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return false;
        }
        catch (BDOfflineAVException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Runs a fixed decoded query and collects one column. On any error it returns the names
     * collected so far, possibly none, and the cursor and database are released in every case.
     */
    List loadPackageNames() {
        ArrayList<String> packages = new ArrayList<String>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            String sql = Asn1Codec.decode("");
            db = DatabaseManager.openDatabase(this.context);
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(ModularBigInteger.decode("")));
                packages.add(name);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            try {
                throw e;
            }
            catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        finally {
            DatabaseManager.releaseCursor(cursor);
            DatabaseManager.releaseDatabase(db);
        }
        return packages;
    }

    @Override
    public boolean isScanning() {
        return this.isRunning();
    }

    void reportResult(String result) {
        if (this.listener != null) {
            // Uses currentFile from the latest CB_FILE_START, so results must arrive in the same
            // order as file starts.
            this.listener.onScanResult(this.currentFile, result);
        }
    }

    // Releases the offline AV SDK
    public boolean destroySdk() {
        // On success avSdk becomes null, so the next isReady call creates it again.
        if (this.avSdk == null) {
            this.avSdk = new BDOfflineAVSDK();
        }
        try {
            BDOfflineAVSDK.destroy();
            this.avSdk = null;
            return true;
        }
        catch (BDOfflineAVException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Wraps the native call with start, check and end events for the listener. match is true when
     * the result differs from the decoded sentinel. The raw string is returned for callers that
     * parse it as an int.
     */
    public String runScan(boolean report, String[] additionalArg) {
        if (this.listener != null) {
            this.listener.onScanStart("", 1);
        }
        String ret = this.jni.runScan(this.context, report, additionalArg);
        boolean match = !ModularBigInteger.decode("").equals(ret);
        if (this.listener != null) {
            this.listener.onCheckResult(match);
            this.listener.onScanEnd("");
        }
        return ret;
    }

    void ensurePackageCache() {
        // Builds the cache only when it is null. The constructor already fills it, so this
        // normally does nothing.
        if (this.packageCache == null) {
            this.packageCache = new HashMap();
            VLog.d(Asn1Codec.decode(""), ModularBigInteger.decode("") + this.packageCache);
            VLog.d(Asn1Codec.decode(""), ModularBigInteger.decode("") + this.context);
            PackageManager pm = this.context.getApplicationContext().getPackageManager();
            VLog.d(Asn1Codec.decode(""), ModularBigInteger.decode("") + pm);
            try {
                for (ApplicationInfo aInfo : pm.getInstalledApplications(0)) {
                    this.packageCache.put(aInfo.packageName, aInfo.sourceDir);
                }
            }
            catch (Exception e) {
                // empty catch block
            }
        }
    }

    @Override
    public void resume() {
        // Acts only while a scan is running and paused. Unpausing wakes scanPackageList; the first
        // branch also resumes the native scan.
        if (!this.isRunning()) {
            return;
        }
        if (!this.paused) {
            return;
        }
        if ("".equals(this.scanState)) {
            this.setPaused(false);
            this.jni.resume(true);
        } else if ("".equals(this.scanState)) {
            this.setPaused(false);
        }
    }

    @Override
    public boolean isMatched(String name) {
        String test = this.jni.scanPackage(name);
        // True only when the native result equals the decoded sentinel; the SDK is not consulted.
        boolean matched = test.equals(ModularBigInteger.decode(""));
        VLog.d(Asn1Codec.decode(""), name + ModularBigInteger.decode("") + matched);
        return matched;
    }

    void startNativeScan() {
        // scanState is not consulted here: scanSource alone chooses between the plain native start
        // and the start with options.
        if ("".equals(this.scanSource)) {
            this.jni.startScan();
        } else {
            this.jni.startScanWithOptions(false, true);
        }
    }

    boolean isEngineReady() {
        if (this.listener != null) {
            this.listener.onScanStart("", 1);
        }
        String ret = this.jni.checkEngine();
        // The engine counts as ready when its check result differs from the decoded sentinel.
        // update uses this to skip the permission pass.
        boolean ready = !Asn1Codec.decode("").equals(ret);
        if (this.listener != null) {
            this.listener.onCheckResult(ready);
            this.listener.onScanEnd("");
        }
        return ready;
    }

    @Override
    public boolean isScanComplete() {
        return this.jni.isScanComplete();
    }

    @Override
    public String getLastLog() {
        return this.jni.getLastLog();
    }

    @Override
    public String lookupName(String name) {
        // Uses the cache-only path, so packages missing from packageCache get only the native
        // result.
        return this.scanCachedPackage(name);
    }
}
