/*
 * Static Android helpers used by the SDK code: whether a package has a launch intent, a
 * byte-by-byte file copy, building or starting an install intent for an APK kept in the app's
 * internal files directory, null checks on arguments, and a tag naming the calling method.
 * installAPK and intentInstallApk choose the APK URI the same way, and the FileProvider branch
 * depends on getTargetSdkVersion. checkParams uses getCallerInfo to tag its log line.
 */
package com.dalleria.wellavik_mguard_4_0.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class Util {


    /**
     * Counts a package as installed only if it has a launch intent, so installed packages with no
     * launcher activity return false.
     */
    public static boolean isInstalledApp(Context context, String packageName) {

        PackageManager packageManager = context.getPackageManager();
        if(packageManager.getLaunchIntentForPackage(packageName) != null) {
            return true;
        }

        return false;

    }

    /**
     * Copies one byte per loop through buffered streams; a read or write IOException is printed
     * and rethrown, while errors from closing are only printed.
     */
    public static void copy(File source, File dest) throws IOException {

        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;

        try {
            inputStream = new BufferedInputStream(new FileInputStream(source));
            outputStream = new BufferedOutputStream(new FileOutputStream(dest));

            int byteRead;
            while ( (byteRead = inputStream.read()) != -1) {
                outputStream.write(byteRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if(inputStream != null) inputStream.close();
                // The output is flushed and closed after the input so buffered bytes reach dest
                // even when the copy loop threw.
                if(outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Deprecated
    public static void installAPK(Context context, String apkName) {
        installAPK(context, apkName, null);
    }

    /**
     * The APK must already be at filesDir/apkName.apk; the intent carries FLAG_ACTIVITY_NEW_TASK
     * so a non-activity context can start it.
     */
    public static void installAPK(Context context, String apkName, String authorities){

        Uri uri;
        File apkFile = new File(context.getFilesDir().getAbsolutePath() + File.separator + apkName + ".apk");

        Intent install = new Intent(Intent.ACTION_VIEW);
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if(Util.getTargetSdkVersion(context) >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 안드로이드 7 이상

            if(authorities == null || authorities.length() < 1) {
                // A null or empty authority falls back to the package name plus a fixed provider
                // suffix, which must match a provider declared for the app.
                authorities = context.getPackageName() + ".provider.MGuardSdkFileProvider";
            }
            uri = FileProvider.getUriForFile(context.getApplicationContext(), authorities, apkFile);

            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // the installer reads it by path, so the private file is made readable (not writable) to it
            apkFile.setReadable(true, false);
            uri = Uri.fromFile(apkFile);
        }

        install.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(install);
    }

    /**
     * Builds the same install intent as installAPK but returns it unstarted, so the caller picks
     * how to launch it.
     */
    public static Intent intentInstallApk(Context context, String apkName, String authorities){

        Uri uri;
        File apkFile = new File(context.getFilesDir().getAbsolutePath() + File.separator + apkName + ".apk");

        Intent install = new Intent(Intent.ACTION_VIEW);
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if(Util.getTargetSdkVersion(context) >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 안드로이드 7 이상

            if(authorities == null || authorities.length() < 1) {
                authorities = context.getPackageName() + ".provider.MGuardSdkFileProvider";
            }
            uri = FileProvider.getUriForFile(context.getApplicationContext(), authorities, apkFile);

            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            // the installer reads it by path, so the private file is made readable (not writable) to it
            apkFile.setReadable(true, false);
            uri = Uri.fromFile(apkFile);
        }

        install.setDataAndType(uri, "application/vnd.android.package-archive");

        return install;
    }


    /**
     * Returns false on the first null argument and logs its zero-based position; checkParams(a,
     * null, c) logs index 1. No arguments returns true.
     */
    public static boolean checkParams(Object... params) {

        int index = 0;
        for(Object tempObject : params) {
            if(tempObject == null ) {
                Log.e("mGuardSDK", getCallerInfo()  + ", parameter {index:" + index + "} is null.");
                return false;
            }

            index++;
        }

        return true;
    }

    /**
     * Frame 0 is this method and frame 1 its direct caller, so frame 2 is the caller's caller;
     * called from checkParams it names the method that called checkParams, as
     * "Class.method():line". With fewer than three frames it returns an empty string.
     */
    public static String getCallerInfo(){
        String callerInfo = "";
        Throwable throwable = new Throwable().fillInStackTrace();
        StackTraceElement[] traceElements = throwable.getStackTrace();
        if(traceElements != null && traceElements.length > 2){
            StackTraceElement traceElement = traceElements[2];
            String className = traceElement.getClassName();

            callerInfo = className.substring(className.lastIndexOf('.') + 1)
                    + '.' + traceElement.getMethodName() + "():"
                    + traceElement.getLineNumber();
        }
        return callerInfo;
    }

    /**
     * Reads the target SDK from the application's own info, not the running device's SDK level.
     */
    public static int getTargetSdkVersion(Context context) {
        return context.getApplicationContext().getApplicationInfo().targetSdkVersion;
    }
}
