/*
 * Declares an updater contract: version lookup against a server and local storage, download path
 * and server settings, forced and quiet modes, and progress reporting through a Handler or an
 * OnUpdateListener. Network-dependent queries and runFullUpdate declare
 * NetworkNotAvailableException, so callers must handle missing connectivity.
 */
package com.solrelia.smartmedic;

import android.os.Handler;

public interface SmartMedicUpdater {
    String updateEmptyA = "";
    String updateEmptyC = "";
    String updateEmptyD = "";
    String updateEmptyE = "";
    String updateEmptyF = "";
    String updateEmptyG = "";
    String updateEmptyH = "";
    String updateEmptyG2 = "";
    String updateEmptyL = "";
    /**
     * Fixed to "/" regardless of the platform's File.separator.
     */
    String pathSeparator = "/";

    /**
     * Each callback receives the name of the item being updated, with progress, result or error
     * text.
     */
    interface OnUpdateListener {

        void onUpdateStarted(String name);

        void onUpdateComplete(String name, String result);

        void onUpdateProgress(String name, int progress);

        void onUpdateError(String name, String message);

    }

    void clearUpdateCache();

    /**
     * Both version queries can throw NetworkNotAvailableException, unlike getLocalVersion and
     * readLocalVersion.
     */
    String fetchVersion() throws NetworkNotAvailableException;
    String getLatestVersion() throws NetworkNotAvailableException;
    String getLocalVersion();
    String getDownloadPath();
    String getServerUrl();
    String readLocalVersion();

    void setUpdateForced(boolean isForced);
    void setProgressHandler(Handler handler);
    void setLocalVersion(String localVersion);
    void setConnectionsEnabled(boolean isAutoUpdate);
    void setErrorMessage(String url);
    void setUpdateQuiet(boolean isQuiet);
    void setDownloadPath(String path);
    void setUpdateListener(OnUpdateListener updateListener);
    void setServerType(int retryCount);
    void runFullUpdate() throws NetworkNotAvailableException;
    void applyUpdate();

    boolean isLatestVersionInstalled() throws NetworkNotAvailableException;
    boolean verifyLocalInstall() throws NetworkNotAvailableException;
    boolean isDownloadReady() throws NetworkNotAvailableException;
    boolean isNetworkReady() throws NetworkNotAvailableException;
    boolean isUpdateAvailable();
    boolean isUpdateForced();
    boolean isUpdateQuiet();
    OnUpdateListener getUpdateListener();
}
