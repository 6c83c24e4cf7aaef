/*
 * Coordinates update checks and downloads for the scanning engine and its data files, and reports
 * the results. Three maps hold update metadata. remoteInfo is filled lazily by clearUpdateCache
 * through UpdateDao.loadRemote. localInfo is filled from UpdateDao.load and later written back
 * with Util.mergeProperties. The update work runs in three phases, called in this order by
 * runFullUpdate: isDownloadReady, then verifyLocalInstall, then isUpdateAvailable. Each phase is
 * guarded by the static running flag, and each writes files while holding SmartMedicJni.jniLock.
 * Outcomes reach the user as message codes handled by UpdateHandler on the main looper. Percentage
 * progress goes as Bundles to the static progressHandler.
 */
package com.solrelia.smartmedic.core;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.bitdefender.antimalware.BDOfflineAVException;
import com.bitdefender.antimalware.BDOfflineAVSDK;
import com.bitdefender.antimalware.BDOfflineUpdateException;
import com.bitdefender.antimalware.BDOfflineUpdater;
import com.bitdefender.antimalware.DebuggingLogInterface;
import com.bitdefender.antimalware.UpdaterProgressInterface;
import com.dalleria.license.RSLicenseChecker;
import com.dalleria.mvaccine.crypto.KeyMaterial;
import com.dalleria.mvaccine.crypto.ErrorMessages;
import com.dalleria.mvaccine.crypto.Asn1Codec;
import com.solrelia.smartmedic.CheckIntegrity;
import com.solrelia.smartmedic.CompressionUtil;
import com.solrelia.smartmedic.NetworkNotAvailableException;
import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.SmartMedicUpdater;
import com.solrelia.smartmedic.VLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Map;

public final class SmartMedicUpdaterImpl implements SmartMedicUpdater,
        UpdaterProgressInterface {
    /**
     * Static, so it is shared by every instance. The constructor only fills it when it is still
     * null, so a server chosen through setServerType survives the creation of later instances.
     */
    private static String serverUrl;
    /**
     * Static text that UpdateHandler shows for message codes 7 and 8, but only when it is longer
     * than five characters; otherwise a fixed decoded text is shown instead.
     */
    private static String errorMessage = "";

    /**
     * Used for the app files and cache directories, the license checker, the property stores and
     * the toasts shown by UpdateHandler.
     */
    Context context;

    /**
     * setServerType maps code 3 to this URL; it is also the constructor's fallback when no server
     * has been set yet.
     */
    private static final String defaultServerUrl = "http://upgrade.bitdefender.com";
    /**
     * Selected by setServerType code 2.
     */
    private static final String devServerUrl = "https://updates.example/patterns/BD3_PAT_DEV";
    /**
     * Selected by setServerType code 1.
     */
    private static final String releaseServerUrl = "https://updates.example/patterns/BD3_PAT_REL";

    ConfigDao configDao;
    UpdateDao updateDao;
    AutoConnections autoConnections;

    /**
     * Set to true in the constructor and changed only through setUpdateForced. When it is false,
     * isUpdateAvailable returns false before doing any work; isUpdateForced reports it.
     */
    boolean enabled;
    String cachedVersion;

    /**
     * Holds the SDK only during isUpdateAvailable, which sets it back to null right after
     * BDOfflineAVSDK.destroy.
     */
    BDOfflineAVSDK avSdk;
    /**
     * Replaced with a new BDOfflineUpdater on each call of isUpdateAvailable that gets past the
     * marker check.
     */
    BDOfflineUpdater updater;

    /**
     * Stays null until clearUpdateCache loads it. isDownloadReady and verifyLocalInstall call get
     * on it directly, so init or one of the check methods must have loaded it before they run.
     */
    Map remoteInfo = null;
    /**
     * Loaded in the constructor. getDownloadPath, getLocalVersion and getServerUrl each replace it
     * with a fresh load from UpdateDao, which drops any put that has not yet been merged to
     * storage.
     */
    Map localInfo = null;
    Map cachedInfo = null;

    int pendingCount = 0;
    boolean paused;
    boolean ready;

    /**
     * Created in the constructor and bound to the main looper in both branches there. Every send
     * is guarded by a null check.
     */
    UpdateHandler handler = null;

    String label;

    /**
     * Static re-entry guard shared by isDownloadReady, verifyLocalInstall and isUpdateAvailable. A
     * call that finds it set returns true at once without doing any work; each method clears it
     * again in its finally block.
     */
    static boolean running;

    /**
     * Static, so the handler set on any instance receives progress from every instance and from
     * reportProgress. While it is null, downloadingFile drops its progress silently and
     * reportProgress only logs.
     */
    static Handler progressHandler;
    SmartMedicUpdater.OnUpdateListener updateListener;

    /**
     * Syncs each credential in both directions between Constants and ShareProperty. A non-empty
     * value already in Constants is saved to the store; otherwise a non-empty stored value is
     * copied into Constants. For example, an empty license_key with a stored value "abc" leaves
     * Constants.license_key as "abc". When both are empty, nothing changes.
     */
    void loadCredentials(Context context) {
        ShareProperty props = ShareProperty.getInstance(context);

        if (Constants.license_key.length() > 0) {
            props.saveProperty(Asn1Codec.decodeString(""),
                    Constants.license_key);
        } else {
            String tmp = props.getProperty(KeyMaterial.decode(""));
            if (tmp != null && tmp.length() > 0)
                Constants.license_key = tmp;
        }

        // The site id follows the same rule as the license key: a value held in Constants wins
        // over the stored value and overwrites it.
        if (Constants.site_id.length() > 0) {
            props.saveProperty(Asn1Codec.decodeString(""), Constants.site_id);
        } else {
            String tmp = props.getProperty(KeyMaterial.decode(""));
            if (tmp != null && tmp.length() > 0)
                Constants.site_id = tmp;
        }
    }

    /**
     * The order of steps matters here. Credentials are loaded before they are logged, and
     * updateDao is created before loadStoredInfo uses it. A failure to load the config is only
     * printed, so construction goes on with whatever defaults ConfigDao holds.
     */
    public SmartMedicUpdaterImpl(Context context) {
        this.context = context;

        configDao = new ConfigDao();
        try {
            configDao.loadConfig(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (serverUrl == null) {
            serverUrl = defaultServerUrl;
        }

        loadCredentials(context);
        // Only the mask "****" is logged when a license key is present, never the key itself; an
        // empty key logs nothing after the prefix.
        VLog.log("SmartMedic",
                Asn1Codec.decodeString("") + (Constants.license_key.length() > 0 ? "****" : ""));
        VLog.log("SmartMedic",
                KeyMaterial.decode("") + Constants.site_id);
        updateDao = new UpdateDao();
        autoConnections = new AutoConnections(context);

        enabled = true;
        VLog.log("SmartMedic",
                Asn1Codec.decodeString(""));

        loadStoredInfo();
        // Both branches produce a handler on the main looper, so the toasts in handleMessage run
        // on the UI thread even when the updater is built on a worker thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handler = new UpdateHandler();
        } else {
            handler = new UpdateHandler(Looper.getMainLooper());
        }
    }

    /**
     * Codes 1, 2 and 3 select the release, dev and default URLs. Any other code leaves the current
     * URL unchanged. Because serverUrl is static, the choice applies to all instances.
     */
    @Override
    public void setServerType(int server) {
        switch (server) {
            case 1:
                serverUrl = releaseServerUrl;
                break;
            case 2:
                serverUrl = devServerUrl;
                break;
            case 3:
                serverUrl = defaultServerUrl;
                break;
            default:
                break;
        }

        VLog.log(null,
                KeyMaterial.decode("") + serverUrl);
    }

    /**
     * Despite the name, this sets the enabled flag that isUpdateAvailable checks first, so passing
     * false turns that phase into an immediate false.
     */
    @Override
    public void setUpdateForced(boolean force) {
        this.enabled = force;
    }

    /**
     * This is the UpdaterProgressInterface callback that BDOfflineUpdater calls while it
     * downloads, because isUpdateAvailable registers this object as its progress listener. The
     * percentage is computed in long arithmetic so that a large bytes * 100 does not overflow int.
     * For example, 512 of 2048 bytes gives 25. A length of zero throws ArithmeticException.
     */
    @Override
    public void downloadingFile(String filename, int bytes, int length) {

        int progress = (int) ((bytes * 100L) / length);
        // The message carries no what code, only the Bundle in obj, so the receiving handler has
        // to read obj to get the percentage.
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt(Asn1Codec.decodeString(""), progress);
        msg.obj = data;

        if (progressHandler != null)
            progressHandler.sendMessage(msg);

    }

    /**
     * Builds the three update base URLs in Constants from one local root. patUpdateUrl feeds the
     * isDownloadReady downloads and engUpdateUrl feeds the verifyLocalInstall downloads.
     */
    @Override
    public void setDownloadPath(String localUrl) {
        if (!localUrl.endsWith(""))
            localUrl = localUrl + "";
        Constants.comUpdateUrl = localUrl
                + KeyMaterial.decode("");
        Constants.patUpdateUrl = localUrl
                + Asn1Codec.decodeString("");
        Constants.engUpdateUrl = localUrl
                + KeyMaterial.decode("");
    }

    /**
     * Throws NetworkNotAvailableException when there is no connection. init only loads remoteInfo
     * while it is null, so repeated calls keep returning the first loaded value until
     * clearUpdateCache runs again. isNetworkReady uses this as the remote side of its comparison.
     */
    @Override
    public String fetchVersion() throws NetworkNotAvailableException {
        VLog.log("SmartMedic",
                KeyMaterial.decode(""));
        init();

        VLog.log("SmartMedic",
                Asn1Codec.decodeString("")
                        + (String) remoteInfo
                        .get(KeyMaterial.decode(""))
        );

        return (String) remoteInfo
                .get(Asn1Codec.decodeString(""));
    }

    /**
     * Has the same network precondition and lazy loading as fetchVersion. isLatestVersionInstalled
     * uses it as the remote side of its comparison.
     */
    @Override
    public String getLatestVersion() throws NetworkNotAvailableException {
        VLog.log("SmartMedic",
                KeyMaterial.decode(""));
        init();

        VLog.log("SmartMedic",
                Asn1Codec.decodeString("")
                        + (String) remoteInfo
                        .get(KeyMaterial.decode(""))
        );

        return (String) remoteInfo
                .get(Asn1Codec.decodeString(""));
    }

    @Override
    public void setUpdateListener(OnUpdateListener listener) {
        this.updateListener = listener;
    }

    /**
     * Only forwards the flag to AutoConnections as its auto-wifi setting; isUpdateQuiet reads it
     * back from there.
     */
    @Override
    public void setUpdateQuiet(boolean quiet) {
        VLog.log("SmartMedic",
                KeyMaterial.decode(""));
        autoConnections.setAutoWifi(quiet);
    }

    /**
     * Forwards to AutoConnections.setEnabled; nothing else in this class reads the value.
     */
    @Override
    public void setConnectionsEnabled(boolean enabled) {
        VLog.log("SmartMedic",
                Asn1Codec.decodeString(""));
        autoConnections.setEnabled(enabled);
    }

    /**
     * Changes only the in-memory localInfo. A later getLocalVersion, getDownloadPath or
     * getServerUrl reloads localInfo from UpdateDao and loses this value unless a merge has stored
     * it first.
     */
    @Override
    public void setLocalVersion(String version) {
        localInfo.put(Asn1Codec.decodeString(""), version);
        VLog.log(null,
                Asn1Codec.decodeString("")
                        + version);
    }

    /**
     * Reloads localInfo from storage on every call, so it reflects what the last mergeProperties
     * saved. isNetworkReady uses its result as the local side of its comparison.
     */
    @Override
    public String getDownloadPath() {
        VLog.log("SmartMedic",
                KeyMaterial.decode(""));
        localInfo = updateDao.load(context);
        VLog.log("SmartMedic",
                Asn1Codec.decodeString("")
                        + (String) localInfo.get(KeyMaterial.decode(""))
        );

        return (String) localInfo
                .get(Asn1Codec.decodeString(""));
    }

    /**
     * Reloads localInfo before reading it, unlike readLocalVersion.
     */
    @Override
    public String getLocalVersion() {
        VLog.log("SmartMedic",
                KeyMaterial.decode(""));
        localInfo = updateDao.load(context);
        VLog.log("SmartMedic",
                Asn1Codec.decodeString("")
                        + localInfo.get(KeyMaterial.decode(""))
        );
        return (String) localInfo
                .get(Asn1Codec.decodeString(""));
    }

    /**
     * Reads the in-memory localInfo without reloading it, so it sees puts that have not been
     * merged yet, such as those made by setLocalVersion.
     */
    @Override
    public String readLocalVersion() {
        VLog.log("SmartMedic",
                KeyMaterial.decode(""));
        VLog.log("SmartMedic",
                Asn1Codec.decodeString("")
                        + (String) localInfo.get(KeyMaterial.decode(""))
        );
        return (String) localInfo
                .get(Asn1Codec.decodeString(""));
    }

    /**
     * Reloads localInfo from storage, like getDownloadPath, before returning one of its entries.
     */
    @Override
    public String getServerUrl() {
        VLog.log("SmartMedic",
                KeyMaterial.decode(""));
        localInfo = updateDao.load(context);

        VLog.log("SmartMedic",
                Asn1Codec.decodeString("")
                        + localInfo
                        .get(KeyMaterial.decode(""))
        );

        return (String) localInfo
                .get(Asn1Codec.decodeString(""));
    }

    /**
     * Returns true, meaning nothing newer is available, on every path except one: false comes only
     * when both version strings survive the stripping and parse as int, and the remote number is
     * greater than the local one. An empty or missing remote map also counts as installed, with a
     * message posted to explain why.
     */
    @Override
    public boolean isLatestVersionInstalled() throws NetworkNotAvailableException {

        if (Constants.debug) {
            Log.d("SmartMedic",
                    KeyMaterial.decode(""));
        }

        // Unlike init, this lazy load happens without any network check.
        if (remoteInfo == null) {
            clearUpdateCache();
        }

        if (remoteInfo != null) {
            String latestVersion;
            String localVersion;

            // An empty remote map with one particular license key posts code 13, which shows a
            // toast. Any other empty map posts code 12, which is only a debug log. Both cases
            // return true.
            if (remoteInfo.isEmpty()
                    && Util.getLicenseKey().equals(
                    Asn1Codec.decodeString(""))) {
                if (handler != null) {
                    handler.sendEmptyMessage(13);
                }
                return true;
            }

            if (remoteInfo.isEmpty()) {
                if (handler != null)
                    handler.sendEmptyMessage(12);
                return true;
            }

            if (Constants.debug) {
                Log.d("SmartMedic",
                        KeyMaterial.decode("") + localInfo);
                Log.d("SmartMedic",
                        Asn1Codec.decodeString("") + remoteInfo);
            }

            try {
                latestVersion = getLatestVersion();
                localVersion = readLocalVersion();

                if (Constants.debug) {
                    Log.d("SmartMedic",
                            KeyMaterial.decode("") + latestVersion);
                    Log.d("SmartMedic",
                            Asn1Codec.decodeString("") + localVersion);
                }
            } catch (NetworkNotAvailableException e) {
                e.printStackTrace();
                // The rethrown exception has an empty message; the original cause is only printed
                // and is not chained.
                throw new NetworkNotAvailableException(
                        "");
            }

            // Exact string equality settles the common case without any parsing.
            if (latestVersion.equals(localVersion)) {
                if (Constants.debug) {
                    Log.d("SmartMedic",
                            KeyMaterial.decode(""));
                }
                return true;
            }

            if (Constants.debug) {
                Log.d("SmartMedic",
                        Asn1Codec.decodeString(""));
            }

            // A remote version equal to this decoded value is treated as installed without any
            // numeric comparison.
            if (latestVersion.equals(KeyMaterial.decode(""))) {
                return true;
            }

            int latestNumber;
            int localNumber;
            try {
                // Whatever the decoded pattern matches is removed before parsing. For example, if
                // the stripped strings come out as "1210" and "129", the method returns 1210 <=
                // 129, which is false, so an update is reported.
                String latestDigits = latestVersion.replaceAll(
                        Asn1Codec.decodeString(""), "");

                String localDigits = localVersion.replaceAll(
                        KeyMaterial.decode(""), "");

                if (Constants.debug) {
                    Log.d("SmartMedic",
                            Asn1Codec.decodeString("") + latestDigits);
                    Log.d("SmartMedic",
                            KeyMaterial.decode("") + localDigits);
                }

                latestNumber = Integer.parseInt(latestDigits);
                localNumber = Integer.parseInt(localDigits);
            } catch (NullPointerException | NumberFormatException e) {
                return true;
            }

            return latestNumber <= localNumber;
        }

        // remoteInfo is still null after the load attempt; this is reported like an empty map,
        // with code 12 and a result of true.
        if (handler != null)
            handler.sendEmptyMessage(12);
        return true;
    }

    /**
     * Follows the same structure as isLatestVersionInstalled but compares fetchVersion with
     * getDownloadPath. getDownloadPath reloads localInfo from storage as a side effect.
     */
    @Override
    public boolean isNetworkReady() throws NetworkNotAvailableException {

        if (Constants.debug) {
            Log.d("SmartMedic",
                    Asn1Codec.decodeString(""));
        }

        if (remoteInfo == null) {
            clearUpdateCache();
        }

        if (remoteInfo != null) {
            String downloadVersion;
            String currentVersion;

            // This is the same empty-map handling as in isLatestVersionInstalled: code 13 for the
            // matching license key and code 12 otherwise, with true returned in both cases.
            if (remoteInfo.isEmpty()
                    && Util.getLicenseKey().equals(
                    KeyMaterial.decode(""))) {
                if (handler != null) {
                    handler.sendEmptyMessage(13);
                }
                return true;
            }

            if (remoteInfo.isEmpty()) {
                if (handler != null)
                    handler.sendEmptyMessage(12);
                return true;
            }

            try {
                downloadVersion = fetchVersion();
                currentVersion = getDownloadPath();

                if (Constants.debug) {
                    Log.d("SmartMedic",
                            Asn1Codec.decodeString("") + downloadVersion);
                    Log.d("SmartMedic",
                            KeyMaterial.decode("") + currentVersion);
                }
            } catch (NetworkNotAvailableException e) {
                e.printStackTrace();
                throw new NetworkNotAvailableException(
                        "");
            }

            if (downloadVersion.equals(currentVersion)) {
                if (Constants.debug) {
                    Log.d("SmartMedic",
                            Asn1Codec.decodeString(""));
                }
                return true;
            }

            if (Constants.debug) {
                Log.d("SmartMedic",
                        KeyMaterial.decode(""));
            }

            if (downloadVersion.equals(Asn1Codec.decodeString(""))) {
                return true;
            }

            try {
                String downloadDigits = downloadVersion.replaceAll(
                        KeyMaterial.decode(""), "");

                String currentDigits = currentVersion.replaceAll(
                        Asn1Codec.decodeString(""), "");

                if (Constants.debug) {
                    Log.d("SmartMedic",
                            KeyMaterial.decode("") + downloadDigits);
                    Log.d("SmartMedic",
                            Asn1Codec.decodeString("") + currentDigits);
                }

                // false is returned only when the remote number is strictly greater; equal or
                // lower values fall through to the final true.
                if (Integer.parseInt(downloadDigits) > Integer.parseInt(currentDigits)) {
                    VLog.log("SmartMedic",
                            KeyMaterial.decode(""));
                    return false;
                }
            } catch (NullPointerException | NumberFormatException e) {
                return true;
            }

            VLog.log("SmartMedic",
                    Asn1Codec.decodeString(""));
            return true;
        }

        if (handler != null)
            handler.sendEmptyMessage(12);
        return true;
    }

    /**
     * Returns false only after an engine archive has been downloaded and extracted; every other
     * outcome, including failures, returns true. Access is granted when either check passes: the
     * license file checked by RSLicenseChecker, or the remote site id matching within its date
     * window.
     */
    @Override
    public boolean isDownloadReady() throws NetworkNotAvailableException {
        String rerror = null;

        // A call made while another guarded phase is running returns true without doing any work.
        // The finally block at the end clears the flag again.
        if (running) {
            return true;
        } else {
            running = true;
        }

        try {
            VLog.log("SmartMedic",
                    KeyMaterial.decode(""));

            VLog.log("SmartMedic", Asn1Codec.decodeString("")
                    + Util.getCurrentDate());

            // -999 means the license file was never checked. Later this separates a missing or
            // unread license from a negative code returned by the checker.
            int isLicensed = -999;
            boolean checkLicense = false;

            // The license file is only looked for once SmartMedic reports that it is initialized;
            // otherwise checkLicense stays false and only the site id path can grant access.
            if (SmartMedic.initialized) {
                String fileName;
                fileName = context.getFilesDir().getAbsolutePath()
                        + "" + Util.getSiteId()
                        + KeyMaterial.decode("");
                File file = new File(fileName);

                RSLicenseChecker rsLicenseChecker = RSLicenseChecker.getInstance(context);

                VLog.log("SmartMedic", Asn1Codec.decodeString("") + file.exists());

                if (file.exists()) {
                    try {
                        String license = Util.readFileContent(file);
                        isLicensed = rsLicenseChecker.checkLicenseData(license);
                        // A negative result from checkLicenseData is a failure. A non-negative one
                        // still has to pass doubleCheckLicense before checkLicense becomes true.
                        checkLicense = isLicensed >= 0;

                        VLog.log("SmartMedic", KeyMaterial.decode("") + isLicensed);

                        if (isLicensed >= 0) {
                            checkLicense = rsLicenseChecker.doubleCheckLicense();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                VLog.log("SmartMedic", Asn1Codec.decodeString("") + checkLicense);
            }

            // All four values come from remoteInfo, which must already be loaded. devKey becomes
            // the prefix of each downloaded file name, and licStart and licEnd must parse as int
            // below.
            String devKey = (String) remoteInfo
                    .get(KeyMaterial.decode(""));
            String licSiteId = (String) remoteInfo
                    .get(Asn1Codec.decodeString(""));
            String licStart = (String) remoteInfo
                    .get(KeyMaterial.decode(""));
            String licEnd = (String) remoteInfo
                    .get(Asn1Codec.decodeString(""));

            if (Constants.debug) {
                Log.d("SmartMedic",
                        KeyMaterial.decode("") + devKey);
                Log.d("SmartMedic", Asn1Codec.decodeString("")
                        + "****");
                Log.d("SmartMedic",
                        KeyMaterial.decode("") + licStart);
                Log.d("SmartMedic",
                        Asn1Codec.decodeString("") + licEnd);
            }

            // The remote site id is compared against Constants.license_key; a null licSiteId
            // throws here, and the catch below rethrows it.
            boolean siteidcheck = licSiteId
                    .equals(Constants.license_key);

            VLog.log("SmartMedic",
                    KeyMaterial.decode("")
                            + siteidcheck);

            // The window check compares plain integers. With a current date that parses to 150, a
            // start of 100 and an end of 200, the window holds; an end of 140 would fail it. Text
            // that does not parse throws NumberFormatException, which the catch below rethrows.
            if (siteidcheck
                    && (Integer.parseInt(licStart) > Integer
                    .parseInt(Util.getCurrentDate()) || Integer
                    .parseInt(licEnd) < Integer
                    .parseInt(Util.getCurrentDate()))) {

                VLog.log("SmartMedic",
                        Asn1Codec.decodeString(""));
                siteidcheck = false;
                // A non-null rerror marks a failed date window. If no license check ran, it picks
                // message code 8 instead of 9.
                rerror = "";
            }

            VLog.log("SmartMedic",
                    KeyMaterial.decode("")
                            + siteidcheck);

            if (checkLicense || siteidcheck) {
                File com = null;
                File pat = null;
                File eng = null;

                boolean quiet = false;

                // With the new loader, the first name pair is tried first. If that download fails,
                // the old engine file is deleted and the alternate pair is fetched, and quiet
                // stays false. quiet records whether the first attempt succeeded, and it decides
                // below whether files are copied and how the second archive is fetched.
                if (SmartMedic.useNewLoader) {
                    eng = Util.downloadFile(context,
                            Constants.patUpdateUrl, String.format("%s%s", devKey,
                                    KeyMaterial.decode("")), String.format("%s%s", devKey,
                                    Asn1Codec.decodeString("")));

                    if (eng == null) {
                        File engineOld = new File(context.getFilesDir().getAbsolutePath() + "" + devKey + KeyMaterial.decode(""));
                        if (engineOld.exists()) {
                            engineOld.delete();
                        }
                        eng = Util.downloadFile(context, Constants.patUpdateUrl, String.format("%s%s", devKey,
                                Asn1Codec.decodeString("")), String.format("%s%s", devKey, KeyMaterial.decode("")));
                        quiet = false;
                    } else {
                        quiet = true;
                    }
                } else {
                    eng = Util.downloadFile(context,
                            Constants.patUpdateUrl, String.format("%s%s", devKey,
                                    Asn1Codec.decodeString("")), String.format("%s%s", devKey,
                                    KeyMaterial.decode("")));

                    quiet = true;
                }

                if (eng != null) {
                    String engineFile = eng.getAbsolutePath();
                    VLog.log("SmartMedic",
                            Asn1Codec.decodeString("")
                                    + engineFile);

                    pat = new File(engineFile);
                    // Extraction happens under jniLock so that native code does not read files
                    // while they are being replaced. dbLoaded is cleared in finally whether or not
                    // extraction worked, and extraction errors are only printed.
                    SmartMedicJni.jniLock.lock();
                    try {
                        CompressionUtil.extractZip(eng.getAbsolutePath(), eng.getParentFile()
                                .getAbsolutePath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        SmartMedicJni.jniLock.unlock();
                        SmartMedicJni.dbLoaded = false;
                    }

                    // The downloaded archive is deleted after extraction, even if extraction
                    // failed.
                    eng.delete();

                    // Only when the fallback download was used: a copy between two files under the
                    // files directory, done under the same lock and followed by the same dbLoaded
                    // reset.
                    if (quiet == false) {
                        String licenseFile = context.getFilesDir().getAbsolutePath() + KeyMaterial.decode("");

                        String rsFile = context.getFilesDir().getAbsolutePath() + Asn1Codec.decodeString("");

                        SmartMedicJni.jniLock.lock();
                        try {
                            SmartMedic.copyFile(licenseFile, rsFile);
                        } finally {
                            SmartMedicJni.jniLock.unlock();
                            SmartMedicJni.dbLoaded = false;
                        }
                    }

                    // Records the new key and license dates and merges them into the stored
                    // properties. Only then does getDownloadPath reload localInfo, so the reload
                    // sees the merged values rather than losing them.
                    try {
                        localInfo.put(
                                KeyMaterial.decode(""), devKey);
                        localInfo.put(
                                Asn1Codec.decodeString(""), licStart);
                        localInfo.put(
                                KeyMaterial.decode(""), licEnd);

                        Util.mergeProperties(context, Asn1Codec.decodeString(""), localInfo);

                        getDownloadPath();

                        // Stores Util.getLastModified under a decoded key. runFullUpdate later
                        // reports the same stamp in onUpdateComplete.
                        configDao.saveConfig(context,
                                KeyMaterial.decode(""),
                                Util.getLastModified());

                        // When the new loader ran in quiet mode, a null result leads to a second,
                        // identical download attempt. When quiet is false, com is still null at
                        // this point, so only the attempt below runs.
                        if (SmartMedic.useNewLoader) {
                            if (quiet) {
                                com = Util.downloadFile(context, Constants.patUpdateUrl, String.format("%s%s", devKey,
                                        Asn1Codec.decodeString("")), String.format("%s%s", devKey, KeyMaterial.decode("")));
                            }
                            if (com == null) {
                                com = Util.downloadFile(context, Constants.patUpdateUrl, String.format("%s%s", devKey,
                                        Asn1Codec.decodeString("")), String.format("%s%s", devKey, KeyMaterial.decode("")));
                            }

                        } else {
                            com = Util.downloadFile(context, Constants.patUpdateUrl, String.format("%s%s", devKey,
                                    Asn1Codec.decodeString("")), String.format("%s%s", devKey, KeyMaterial.decode("")));
                        }

                        // The second archive goes through the same locked extraction, delete, and
                        // optional locked copy that the first archive did.
                        if (com != null) {
                            SmartMedicJni.jniLock.lock();

                            try {
                                CompressionUtil.extractZip(com.getAbsolutePath(), com.getParentFile()
                                        .getAbsolutePath());
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                SmartMedicJni.jniLock.unlock();
                                SmartMedicJni.dbLoaded = false;
                            }

                            com.delete();

                            if (quiet == false) {
                                String licenseFile = context.getFilesDir().getAbsolutePath() + Asn1Codec.decodeString("");

                                String ixFile = context.getFilesDir().getAbsolutePath() + KeyMaterial.decode("");

                                SmartMedicJni.jniLock.lock();

                                try {
                                    SmartMedic.copyFile(licenseFile, ixFile);
                                } finally {
                                    SmartMedicJni.jniLock.unlock();
                                    SmartMedicJni.dbLoaded = false;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    VLog.log("SmartMedic",
                            Asn1Codec.decodeString(""));
                    return false;
                }

                // No engine archive could be fetched. Code 10 only produces a debug log, and the
                // method goes on to return true.
                if (handler != null) {
                    handler.sendEmptyMessage(10);
                }
                VLog.log("SmartMedic",
                        KeyMaterial.decode(""));
            } else {
                // The failure message is chosen like this: a checker result of -308 gives code 8;
                // any other negative result gives code 14 with the number attached; a failed date
                // window gives code 8; anything else gives code 9.
                if (isLicensed != -999 && isLicensed < 0) {
                    if (isLicensed == -308) {
                        if (handler != null) {
                            handler.sendEmptyMessage(8);
                        }
                    } else {
                        if (handler != null) {
                            handler.sendMessage(Message.obtain(handler, 14, Integer.valueOf(isLicensed)));
                        }
                    }
                } else {
                    if (rerror != null) {
                        if (handler != null) {
                            handler.sendEmptyMessage(8);
                        }
                    } else {
                        if (handler != null) {
                            handler.sendEmptyMessage(9);
                        }
                    }
                }
                VLog.log("SmartMedic",
                        Asn1Codec.decodeString(""));
            }
        } catch (Throwable e) {
            VLog.log("SmartMedic",
                    Asn1Codec.decodeString(""));
            throw e;
        } finally {
            running = false;
        }

        return true;
    }

    /**
     * Downloads two archives named from devKey and a suffix taken from Util.fetchRemoteProperties,
     * then moves and extracts them into an update folder. The result must pass CheckIntegrity and
     * then SmartMedicJni.verifyDatabase before the verified file takes the devKey name. Returns
     * false after a successful commit, and also when the commit step fails with an error that is
     * not a network error. It returns true for skipped work and for earlier failures.
     */
    @Override
    public boolean verifyLocalInstall() throws NetworkNotAvailableException {
        String rerror = null;

        if (running) {
            return true;
        } else {
            running = true;
        }

        try {
            VLog.log("SmartMedic",
                    KeyMaterial.decode(""));

            String rFolder = context.getFilesDir().getAbsolutePath()
                    + "";
            String cputype = "";
            // cputype stays empty unless Build.CPU_ABI contains the decoded marker; it becomes
            // part of the names of the verification files.
            if (Build.CPU_ABI.contains(Asn1Codec.decodeString("")))
                cputype += KeyMaterial.decode("");
            String server = Util
                    .fetchRemoteProperties(context);

            int isLicensed = -999;
            boolean checkLicense = false;

            // This license check is the same as in isDownloadReady: -999 until the file is
            // checked, then the checker code, with doubleCheckLicense required as well.
            if (SmartMedic.initialized) {
                String fileName;
                fileName = context.getFilesDir().getAbsolutePath()
                        + "" + Util.getSiteId()
                        + Asn1Codec.decodeString("");
                File file = new File(fileName);

                RSLicenseChecker rsLicenseChecker = RSLicenseChecker.getInstance(context);

                VLog.log("SmartMedic", KeyMaterial.decode("") + file.exists());

                if (file.exists()) {
                    try {
                        String license = Util.readFileContent(file);
                        isLicensed = rsLicenseChecker.checkLicenseData(license);
                        checkLicense = isLicensed >= 0;

                        VLog.log("SmartMedic", Asn1Codec.decodeString("") + isLicensed);

                        if (isLicensed >= 0) {
                            checkLicense = rsLicenseChecker.doubleCheckLicense();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                VLog.log("SmartMedic", KeyMaterial.decode("") + checkLicense);
            }

            // The currently installed version is taken from the in-memory localInfo. It is used
            // later to re-check the previous database and to delete the previous file after a
            // successful commit.
            String curVersion = (String) localInfo
                    .get(Asn1Codec.decodeString(""));

            String devKey = (String) remoteInfo
                    .get(KeyMaterial.decode(""));
            String licSiteId = (String) remoteInfo
                    .get(Asn1Codec.decodeString(""));
            String licStart = (String) remoteInfo
                    .get(KeyMaterial.decode(""));
            String licEnd = (String) remoteInfo
                    .get(Asn1Codec.decodeString(""));

            if (Constants.debug) {
                Log.d("SmartMedic", KeyMaterial.decode("")
                        + curVersion);
                Log.d("SmartMedic",
                        Asn1Codec.decodeString("") + devKey);
                Log.d("SmartMedic",
                        KeyMaterial.decode("") + "****");
                Log.d("SmartMedic", Asn1Codec.decodeString("")
                        + licStart);
                Log.d("SmartMedic",
                        KeyMaterial.decode("") + licEnd);
                Log.d("SmartMedic", Asn1Codec.decodeString("")
                        + Util.getCurrentDate());
            }

            boolean siteidcheck = licSiteId
                    .equals(Constants.license_key);

            VLog.log("SmartMedic",
                    KeyMaterial.decode("")
                            + siteidcheck);

            // The date window rule is the same as in isDownloadReady, with integer comparisons
            // against Util.getCurrentDate.
            if (siteidcheck
                    && (Integer.parseInt(licStart) > Integer
                    .parseInt(Util.getCurrentDate()) || Integer
                    .parseInt(licEnd) < Integer
                    .parseInt(Util.getCurrentDate()))) {

                VLog.log("SmartMedic",
                        Asn1Codec.decodeString(""));
                siteidcheck = false;
                rerror = "";
            }

            VLog.log("SmartMedic",
                    KeyMaterial.decode("") + siteidcheck);

            if (checkLicense || siteidcheck) {
                File ix = Util.downloadFile(context,
                        Constants.engUpdateUrl, String.format("%s%s", devKey,
                                Asn1Codec.decodeString("")) + server + KeyMaterial.decode(""), String.format("%s%s", devKey,
                                Asn1Codec.decodeString("")));

                File pt = Util.downloadFile(context,
                        Constants.engUpdateUrl, String.format("%s%s", devKey,
                                KeyMaterial.decode("")) + server + Asn1Codec.decodeString(""), String.format("%s%s", devKey, KeyMaterial.decode("")));

                // Both archives are needed. If either download failed, both are skipped and the
                // method reports code 11 below.
                if (ix != null && pt != null) {
                    VLog.log("SmartMedic",
                            Asn1Codec.decodeString("")
                                    + ix.getAbsolutePath());
                    VLog.log("SmartMedic",
                            KeyMaterial.decode("")
                                    + pt.getAbsolutePath());

                    String upFolder = rFolder
                            + Asn1Codec.decodeString("");
                    File upDir = new File(upFolder);
                    // mkdir creates only the last path level, so rFolder must already exist for
                    // this to succeed.
                    if (upDir.exists() == false)
                        upDir.mkdir();

                    File updateIx = new File(upFolder + File.separator
                            + devKey + KeyMaterial.decode(""));
                    File updatePt = new File(upFolder + File.separator
                            + devKey
                            + Asn1Codec.decodeString(""));

                    // The renameTo results are not checked; extraction then reads from the renamed
                    // paths.
                    ix.renameTo(updateIx);
                    pt.renameTo(updatePt);

                    try {
                        CompressionUtil.extractZip(
                                updateIx.getAbsolutePath(), updateIx.getParentFile()
                                        .getAbsolutePath());
                        CompressionUtil.extractZip(
                                updatePt.getAbsolutePath(), updatePt.getParentFile()
                                        .getAbsolutePath());
                        ix.delete();
                        pt.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ix.delete();
                        pt.delete();
                        return true;
                    }

                    // The names of both verification files depend on cputype, so they must match
                    // the names of the files that extraction produced.
                    File verIx = new File(upFolder + File.separator + KeyMaterial.decode("") + cputype + Asn1Codec.decodeString(""));

                    File verPt = new File(upFolder + File.separator + KeyMaterial.decode("") + cputype + Asn1Codec.decodeString(""));

                    // The integrity check runs before the native database check. A failure clears
                    // the update folder and returns true, leaving the installed files untouched.
                    boolean verify = CheckIntegrity.verify(context, verIx.getAbsolutePath(), verPt.getAbsolutePath(), SmartMedic.useNewLoader);

                    VLog.log("SmartMedic",
                            KeyMaterial.decode("") + verify);

                    if (!verify) {
                        Util.deleteDirectoryContents(upFolder);
                        return true;
                    }

                    boolean verDB = SmartMedicJni.verifyDatabase(verIx.getAbsolutePath());
                    VLog.log("SmartMedic", Asn1Codec.decodeString("") + verDB);

                    // If the native check rejects the new database, verifyDatabase is run on the
                    // file built from curVersion, the update folder is cleared, and true is
                    // returned.
                    if (!verDB) {
                        SmartMedicJni.verifyDatabase(rFolder + KeyMaterial.decode("") + curVersion + Asn1Codec.decodeString(""));
                        Util.deleteDirectoryContents(upFolder);
                        return true;
                    }

                    // The commit order is: save the timestamp, rename the verified file to its
                    // devKey name, record the key and dates, merge them to storage, and save a
                    // config value read through getDownloadPath, which reloads localInfo. After
                    // that, the previous version's file is deleted and the update folder is
                    // emptied.
                    try {
                        configDao.saveConfig(context,
                                KeyMaterial.decode(""),
                                Util.getLastModified());

                        VLog.log("SmartMedic", Asn1Codec.decodeString("") + getDownloadPath());
                        File oldFile = new File(
                                rFolder + KeyMaterial.decode("") + devKey + Asn1Codec.decodeString(""));

                        VLog.log("SmartMedic", KeyMaterial.decode(""));
                        VLog.log("SmartMedic",
                                Asn1Codec.decodeString("")
                                        + verIx.getAbsolutePath());
                        VLog.log("SmartMedic",
                                KeyMaterial.decode("")
                                        + oldFile.getAbsolutePath());
                        verIx.renameTo(oldFile);
                        localInfo.put(
                                Asn1Codec.decodeString(""), devKey);
                        localInfo.put(
                                KeyMaterial.decode(""), licStart);
                        localInfo.put(
                                Asn1Codec.decodeString(""), licEnd);
                        Util.mergeProperties(
                                context, KeyMaterial.decode(""), localInfo);
                        configDao.saveConfig(context,
                                Asn1Codec.decodeString(""),
                                getDownloadPath());
                        VLog.log("SmartMedic",
                                KeyMaterial.decode("")
                                        + oldFile.getAbsolutePath());
                        VLog.log("SmartMedic",
                                Asn1Codec.decodeString("")
                                        + curVersion);
                        VLog.log("SmartMedic",
                                KeyMaterial.decode("") + devKey);

                        // This file is built from the version that was read before the commit. If
                        // the new devKey produces the same name, the verified file that was just
                        // renamed is the one deleted here.
                        File file = new File(rFolder
                                + Asn1Codec.decodeString("")
                                + curVersion
                                + KeyMaterial.decode(""));
                        if (file.exists())
                            file.delete();

                        Util.deleteDirectoryContents(upFolder);
                        return false;
                    } catch (NetworkNotAvailableException e) {
                        e.printStackTrace();
                        throw new NetworkNotAvailableException(
                                "");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                }

                // Each missing archive is logged with the name that was requested; code 11 then
                // only produces a debug log.
                if (ix == null) {
                    VLog.log("SmartMedic",
                            Asn1Codec.decodeString("")
                                    + devKey
                                    + KeyMaterial.decode(
                                    "") + server
                                    + Asn1Codec.decodeString(""));
                }
                if (pt == null) {
                    VLog.log("SmartMedic",
                            KeyMaterial.decode("")
                                    + devKey
                                    + Asn1Codec.decodeString(
                                    "") + server
                                    + KeyMaterial.decode(""));
                }

                if (handler != null) {
                    handler.sendEmptyMessage(11);
                }
            } else {
                // The failure message codes follow the same mapping as in isDownloadReady.
                if (isLicensed != -999 && isLicensed < 0) {
                    if (isLicensed == -308) {
                        if (handler != null) {
                            handler.sendEmptyMessage(8);
                        }
                    } else {
                        if (handler != null) {
                            handler.sendMessage(Message.obtain(handler, 14, Integer.valueOf(isLicensed)));
                        }
                    }
                } else {
                    if (rerror != null) {
                        if (handler != null) {
                            handler.sendEmptyMessage(8);
                        }
                    } else {
                        if (handler != null) {
                            handler.sendEmptyMessage(9);
                        }
                    }
                }
            }
        } finally {
            running = false;
        }

        return true;
    }

    /**
     * Clears whatever UpdateDao stores; it does not change the in-memory localInfo or remoteInfo.
     */
    @Override
    public void applyUpdate() {
        VLog.log("SmartMedic",
                Asn1Codec.decodeString(""));
        updateDao.clear(context);
    }

    /**
     * Despite the name, this reloads remoteInfo from UpdateDao.loadRemote. If that load throws,
     * remoteInfo keeps its previous value, which may still be null.
     */
    @Override
    public void clearUpdateCache() {

        VLog.log("SmartMedic",
                Asn1Codec.decodeString(""));
        try {
            remoteInfo = updateDao.loadRemote(this.context);
            if (remoteInfo != null) {
                VLog.log("SmartMedic",
                        KeyMaterial.decode("") + remoteInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This phase checks for a marker left by an earlier out-of-memory failure, then prepares the
     * data directory and runs BDOfflineUpdater against serverUrl plus a CPU suffix. After that, it
     * starts the SDK only to read the engine version and update time, and merges them into
     * localInfo. It returns true only after all of these steps succeed, or when another guarded
     * phase is already running.
     */
    @Override
    public boolean isUpdateAvailable() {
        if (running) {
            return true;
        } else {
            running = true;
        }

        try {
            if (enabled == false) {
                return false;
            }

            String localFolder;

            FileInputStream fis = null;
            BufferedInputStream bis = null;
            ObjectInputStream ois = null;

            ObjectOutputStream objectOutput = null;
            BufferedOutputStream buff = null;
            FileOutputStream file = null;

            // a marker file left after an out-of-memory failure disables further updates
            try {
                localFolder = context.getFilesDir().getAbsolutePath()
                        + "";

                new File(localFolder).mkdirs();

                String filename = localFolder
                        + Asn1Codec.decodeString("");
                File initIfExists = new File(filename);
                if (initIfExists.exists()) {
                    fis = new FileInputStream(filename);
                    bis = new BufferedInputStream(fis);
                    ois = new ObjectInputStream(bis);

                    // If the marker file exists but cannot be read, the exception is printed by
                    // the catch below and the update continues.
                    String data = ois.readObject().toString();

                    // A matching marker ends the phase with false, so no later call runs the
                    // updater while the marker file stays in place.
                    if (KeyMaterial.decode("").equals(data)) {
                        try {
                            fis.close();
                            bis.close();
                            ois.close();
                        } catch (Exception ex) {
                            ex.getMessage();
                        }
                        return false;
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    if (fis != null) {
                        fis.close();
                    }
                    if (bis != null) {
                        bis.close();
                    }
                    if (ois != null) {
                        ois.close();
                    }
                } catch (Exception ex) {
                    ex.getMessage();
                }
            }

            String dataDir = context.getApplicationContext()
                    .getFilesDir().getPath()
                    + Asn1Codec.decodeString("");
            String cacheDir = context.getApplicationContext()
                    .getCacheDir().getAbsolutePath();

            // Prepares a subdirectory under the updater's data path before the updater is
            // configured to use that path.
            Util.prepareDirectory(dataDir + KeyMaterial.decode(""));

            String cputype = "";
            // The suffix is one decoded value or the other, depending on the ABI, and it is
            // appended to serverUrl to choose the download URL.
            if (Build.CPU_ABI.contains(Asn1Codec.decodeString("")))
                cputype += KeyMaterial.decode("");
            else
                cputype += Asn1Codec.decodeString("");

            VLog.log(null,
                    KeyMaterial.decode("")
                            + serverUrl + cputype);

            updater = new BDOfflineUpdater();

            // The debug listener is installed only when DUALdebug is on; it forwards the updater's
            // log lines to VLog at debug level 3.
            if (Constants.DUALdebug != false) {
                updater.setDebugLevel(3);
                updater.setDebugListener(new DebuggingLogInterface()
                {
                    @Override
                    public void addLog(String log) {
                        VLog.log(AutoConnections
                                .decode(""), log);
                    }
                });
            }

            updater.setPath(dataDir);
            // Registers this object so that the updater's downloadingFile callbacks become
            // progress messages.
            updater.setProgressListener(this);

            try {
                // A rejected URL ends the phase with false before anything is downloaded.
                updater.setURL(serverUrl + cputype, null);
            } catch (BDOfflineUpdateException e) {
                e.printStackTrace();
                return false;
            }

            updater.setTempPath(cacheDir);
            try {

                updater.execute();
            } catch (BDOfflineUpdateException e) {
                e.printStackTrace();
                return false;
            } catch (OutOfMemoryError e) {
                localFolder = context.getFilesDir().getAbsolutePath()
                        + "";

                new File(localFolder).mkdirs();

                String filename = localFolder
                        + Asn1Codec.decodeString("");

                try {
                    File initIfExists = new File(filename);
                    if (!initIfExists.exists()) {
                        initIfExists.createNewFile();
                    }
                    file = new FileOutputStream(filename);
                    buff = new BufferedOutputStream(file);
                    objectOutput = new ObjectOutputStream(buff);

                    objectOutput
                            .writeObject(KeyMaterial.decode(""));
                    objectOutput.flush();

                } catch (IOException e1) {
                    return false;
                } finally {
                    try {
                        if (objectOutput != null) {
                            objectOutput.close();
                        }
                        if (buff != null) {
                            buff.close();
                        }
                        if (file != null) {
                            file.close();
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
                return false;
            }

            try {
                // The SDK is started only to read the engine version and its update time in GMT.
                // It is destroyed right afterwards, so nothing keeps it loaded after this method
                // returns.
                avSdk = Util.initAvSdk(context, dataDir, cacheDir);

                localInfo.put(
                        Asn1Codec.decodeString(""),
                        BDOfflineAVSDK.getEngineVersion());

                // The date pattern is decoded at runtime; the formatted text is stored as one of
                // the localInfo values that are merged below.
                DateFormat sdf1 = new SimpleDateFormat(
                        KeyMaterial.decode(""));
                String tmpDate = sdf1.format(BDOfflineAVSDK
                        .getEngineUpdateTimeGMT());
                localInfo.put(
                        Asn1Codec.decodeString(""), tmpDate);

                if (Constants.debug) {
                    Log.d("SmartMedic",
                            KeyMaterial.decode("")
                                    + localInfo
                                    .get(Asn1Codec.decodeString("")));
                    Log.d("SmartMedic",
                            KeyMaterial.decode("") + tmpDate);
                }

                BDOfflineAVSDK.destroy();
                avSdk = null;

                Util.mergeProperties(context,
                        Asn1Codec.decodeString(""), localInfo);
            } catch (BDOfflineAVException e) {
                e.printStackTrace();
                return false;
            } catch (java.lang.UnsatisfiedLinkError e) {
                e.printStackTrace();
                return false;
            }
        } finally {
            running = false;
        }
        
        return true;
    }

    @Override
    public boolean isUpdateForced() {

        if (Constants.debug) {
            Log.d("SmartMedic",
                    KeyMaterial.decode(""));
        }

        return this.enabled;
    }

    @Override
    public boolean isUpdateQuiet() {

        if (Constants.debug) {
            Log.d("SmartMedic",
                    Asn1Codec.decodeString(""));
        }

        return autoConnections.getAutoWifi();
    }

    @Override
    public OnUpdateListener getUpdateListener() {
        return updateListener;
    }

    /**
     * If the load throws, localInfo keeps its previous value, which is null during construction,
     * and the contents log is skipped.
     */
    private void loadStoredInfo() {
        VLog.log("SmartMedic",
                Asn1Codec.decodeString(""));
        try {
            localInfo = updateDao.load(context);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        VLog.log("SmartMedic",
                KeyMaterial.decode("") + localInfo);

    }

    /**
     * The network check comes before the lazy load, so fetchVersion and getLatestVersion never
     * load remoteInfo while the device is offline.
     */
    void init() throws NetworkNotAvailableException {
        VLog.log("SmartMedic",
                KeyMaterial.decode(""));

        if (!autoConnections.isNetworkConnected())
            throw new NetworkNotAvailableException(
                    Asn1Codec.decodeString(""));

        if (remoteInfo == null) {
            clearUpdateCache();
        }
    }

    /**
     * Runs the three phases in order and ignores their results; because each phase clears running
     * in its finally block, they do not block each other here. A NetworkNotAvailableException from
     * the first two phases propagates, and onUpdateComplete is then skipped.
     */
    @Override
    public void runFullUpdate() throws NetworkNotAvailableException {

        if (Constants.debug) {
            Log.d("SmartMedic",
                    KeyMaterial.decode(""));
        }

        if (updateListener != null)
            updateListener.onUpdateProgress("", 1);

        isDownloadReady();
        verifyLocalInstall();
        isUpdateAvailable();

        if (updateListener != null)
            updateListener.onUpdateComplete("", Util.getLastModified());
    }

    /**
     * Stored in the static field, so it affects what every UpdateHandler shows for codes 7 and 8.
     */
    @Override
    public void setErrorMessage(String message) {
        errorMessage = message;
    }

    /**
     * Sends update progress to the registered progress handler.
     *
     * @param lastAction last action performed
     * @param current    amount of work done so far
     * @param total      total amount of work
     */
    public static void reportProgress(String lastAction, int current, int total) {

        // Uses the same long arithmetic as downloadingFile: current 3 of total 4 gives 75. A total
        // of zero throws ArithmeticException. Unlike downloadingFile, the Bundle also carries the
        // raw current and total values.
        int progress = (int) ((current * 100L) / total);
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt(KeyMaterial.decode(""), progress);
        data.putInt(Asn1Codec.decodeString(""), current);
        data.putInt(KeyMaterial.decode(""), total);
        msg.obj = data;

        if (progressHandler != null)
            progressHandler.sendMessage(msg);
        else
            VLog.log("SmartMedic",
                    Asn1Codec.decodeString(""));
    }

    /**
     * The handler is stored in a static field, so it replaces the progress target for all
     * instances.
     */
    @Override
    public void setProgressHandler(Handler handler) {
        progressHandler = handler;
    }

    /**
     * Turns the phase result codes into user feedback on the looper it was built with. Codes 7, 8,
     * 9, 13 and 14 show toasts; codes 10, 11 and 12 only log when debug is on. As an inner class,
     * it uses the outer instance's context.
     */
    final class UpdateHandler extends Handler {

        public UpdateHandler() {
            super();
        }

        public UpdateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VLog.log("SmartMedic",
                    ErrorMessages.decode(""));
            switch (msg.what) {
                case 7:
                case 8:
                    String errMsg = "";
                    // Stored messages of five characters or fewer, including the empty default,
                    // are replaced by the decoded fallback text.
                    if (errorMessage.length() > 5) {
                        errMsg = errorMessage;
                    } else {
                        errMsg = Asn1Codec.decodeString("");
                    }

                    Toast.makeText(context, errMsg, Toast.LENGTH_SHORT).show();
                    break;

                case 10:
                    if (Constants.debug)
                        Log.e("SmartMedic",
                                Asn1Codec.decodeString(""));
                    break;

                case 11:
                case 12:
                    if (Constants.debug)
                        Log.e("SmartMedic",
                                ErrorMessages.decode(""));
                    break;

                case 13:
                    Toast.makeText(context,
                            Asn1Codec.decodeString(""), Toast.LENGTH_SHORT)
                            .show();
                    break;

                case 14:
                    // Only code 14 carries a payload: the negative checker result, sent as an
                    // Integer and unboxed here.
                    int errorCode = (int) msg.obj;
                    Toast.makeText(context,
                            ErrorMessages.decode("") + errorCode + Asn1Codec
                                    .decodeString(""), Toast.LENGTH_SHORT).show();
                    break;

                // Code 9 is sent when no license check produced a code and the date window did not
                // fail.
                case 9:
                    Toast.makeText(context,
                            ErrorMessages.decode(""),
                            Toast.LENGTH_SHORT).show();
            }
        }
    }
}
