package com.solrelia.smartmedic.core;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * STAND-IN for the Java face of the SmartMedic native engine library, which is not part of this project.
 * loadLibrary reports that no library was loaded. The engine has no signatures here: package look-ups
 * return an empty verdict, the root check reports "0" (nothing found), and a started scan walks the
 * installed packages through the callback protocol with empty verdicts, so that the callers' Java
 * fallback (the offline AV SDK) does the scanning.
 */
public class SmartMedicJni {
    public static final int CB_START = 1;
    public static final int CB_FILE_START = 2;
    public static final int CB_FILE_END = 3;
    public static final int CB_END = 4;
    public static final int RT_EXIT_PROC = 100;

    public static boolean loaded = false;
    public static boolean dbLoaded = false;
    public static final Lock jniLock = new ReentrantLock();
    public static int checkSUFile = 0;
    public static int rooting_DelayExit = 0;

    public interface Callback {
        void onRuntimeEvent(int code, String msg);

        void onScanEvent(int code, String msg);
    }

    /** Receives the package information that the engine collected. */
    public interface PkgInfoListener {
        void onPkgInfo(String pkgInfo);
    }

    private final Context context;
    private final Callback callback;
    private final PkgInfoListener pkgInfoListener;
    private volatile boolean stopped;
    private volatile boolean paused;
    private volatile boolean complete = true;

    public SmartMedicJni(Context context, Callback callback) {
        this(context, callback, null);
    }

    public SmartMedicJni(Context context, Callback callback, PkgInfoListener pkgInfoListener) {
        this.context = context;
        this.callback = callback;
        this.pkgInfoListener = pkgInfoListener;
    }

    public static boolean loadLibrary(String path) {
        loaded = false;
        return false;
    }

    public static byte[] getMasterKey() {
        return null;
    }

    public static boolean verifyDatabase(String path) {
        return false;
    }

    public String getPkgInfo() {
        return "";
    }

    public String getDetectedPkgInfoRaw() {
        return "";
    }

    public String checkPkg(String pkgName, String ver) {
        return "";
    }

    public String getInternalList() {
        return "";
    }

    public String checkEngine() {
        return "";
    }

    public String getLastLog() {
        return "";
    }

    public String lastDbLog() {
        return "";
    }

    public String runScan(Context context, boolean report, String[] args) {
        return "0";
    }

    public String scanPackage(String pkg) {
        return "";
    }

    public String scanPackageFile(String pkg, String apk) {
        return "";
    }

    public boolean isScanComplete() {
        return complete;
    }

    public void pause() {
        paused = true;
    }

    public synchronized void resume(boolean resume) {
        paused = false;
        notifyAll();
    }

    public void stop() {
        stopped = true;
        resume(true);
    }

    public void startScan() {
        startScanWithOptions(false, false);
    }

    public void startScanWithOptions(boolean quick, boolean runningOnly) {
        stopped = false;
        complete = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                walkPackages();
            }
        }).start();
    }

    void walkPackages() {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        event(CB_START, String.valueOf(packages.size()));
        for (PackageInfo info : packages) {
            synchronized (this) {
                while (paused && !stopped) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        stopped = true;
                    }
                }
            }
            if (stopped) {
                break;
            }
            event(CB_FILE_START, info.packageName);
            event(CB_FILE_END, "");
        }
        complete = true;
        event(CB_END, "");
    }

    void event(int code, String msg) {
        if (callback != null) {
            callback.onScanEvent(code, msg);
        }
    }

    public void callNatvieGetPkgInfo() {
        if (pkgInfoListener != null) {
            pkgInfoListener.onPkgInfo(getPkgInfo());
        }
    }
}
