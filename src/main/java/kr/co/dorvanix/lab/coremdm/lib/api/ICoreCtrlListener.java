/*
 * Callback contract receiving device-info types, start counts, package-name notifications and APK
 * version results.
 */
package kr.co.dorvanix.lab.coremdm.lib.api;

public interface ICoreCtrlListener {
    void onDeviceInfo(int type);

    void onFinished();
    void onStarted(int count);
    void onNotification(String packageName);
    void onApkVersion(int resultCode, String version);
}
