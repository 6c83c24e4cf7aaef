/*
 * Static helpers for a push client that keep their settings in one SharedPreferences file named
 * after the app package plus ".PUSH_CONFIG". String entries go through PushAESUtil, which encrypts
 * both key and value. Int, long and boolean entries are stored under plain keys. Device identity
 * is read back from storage or, when absent, generated once according to the configured device
 * type. STB ids arrive through setExtraInfoToStarage into both storage and static fields.
 * migration converts a fixed set of plain string entries to the encrypted form, so that
 * getStringFromStorage can find them.
 */
package m.client.push.library.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import m.client.push.library.PushHandler;
import m.client.push.library.common.PushConstants;
import m.client.push.library.common.PushLog;
import m.client.push.library.network.PushConnectivityManager;

import org.json.JSONObject;

public class PushUtils {
    /**
     * In-memory map for setVariable and getVariable, shared by the whole process. Keys and values
     * are held in the same encrypted form as stored strings, or plain when encryption failed.
     */
    public static HashMap<String, String> mHashMap = new HashMap<String, String>();
    /**
     * In-memory STB id, set by setStbId or setExtraInfoToStarage. createStbDeviceUUID reads it
     * first and falls back to the STB_ID storage entry only when it is empty.
     */
    public static String mStdId;
    /**
     * In-memory device id returned by getStbDeviceId, which getDeviceId uses for the "stb" device
     * type when no DEVICE_ID is stored yet.
     */
    public static String mStbDeviceId;

    /**
     * Uses "" as the default, so a missing or empty entry comes back as "".
     */
    public static String getStringFromStorage(String pKey, Context pContext) {
        return getStringFromStorage(pKey, pContext, "");
    }

    /**
     * Encrypts the key to find the entry, then decrypts the stored value. If encryption or
     * decryption throws, it reads the plain key instead, so entries written by
     * setStringToStorage's fallback are still found.
     */
    public static String getStringFromStorage(String pKey, Context pContext, String pDefault) {
        PushAESUtil util = new PushAESUtil(pContext);

        // Every accessor opens this same file name in multi-process mode, so string, int, long and
        // boolean values all share one file.
        SharedPreferences appPrefs = pContext.getApplicationContext().getSharedPreferences(pContext.getPackageName() + ".PUSH_CONFIG", Context.MODE_MULTI_PROCESS);
        String value = "";

        try {
            String key = util.encrypt(pKey);
            // An empty stored string is treated like a missing one and yields pDefault unchanged.
            if (!TextUtils.isEmpty(appPrefs.getString(key, pDefault))) {
                value = util.decrypt(appPrefs.getString(key, pDefault));
            } else {
                value = pDefault;
            }
        } catch (Exception e) {
            PushLog.d("getStringFromStorage", "getStringFromStorage packge: " + pContext.getPackageName() + " - key: " + pKey + " - value: " + pDefault);
            value = appPrefs.getString(pKey, pDefault);
        }

        return value;
    }

    /**
     * Writes the encrypted key and encrypted value, so the entry is only readable through
     * getStringFromStorage with the same PushAESUtil setup.
     */
    public static void setStringToStorage(String pKey, String pValue, Context pContext) {
        SharedPreferences appPrefs = pContext.getApplicationContext().getSharedPreferences(pContext.getPackageName() + ".PUSH_CONFIG", Context.MODE_MULTI_PROCESS);

        SharedPreferences.Editor prefsEditor = appPrefs.edit();
        PushAESUtil util = new PushAESUtil(pContext);
        // Keeps the plain key if the key cannot be encrypted
        String key = pKey;
        String value = "";

        try {
            key = util.encrypt(pKey);
            value = util.encrypt(pValue);
        } catch (Exception e) {
            // The value is stored as given. The key keeps whatever form it had when the exception
            // was thrown.
            value = pValue;
            PushLog.d("setStringToStorage", "setStringToStorage packge: " + pContext.getPackageName() + " - key: " + key + " - value: " + value);
        }

        prefsEditor.putString(key, value);
        // commit writes synchronously, so a read right after this call sees the new value. Its
        // boolean result is not checked.
        prefsEditor.commit();
    }

    public static int getIntFromStorage(String pKey, Context pContext) {
        return getIntFromStorage(pKey, pContext, 0);
    }

    /**
     * Ints are stored under the plain key and are never encrypted, unlike strings.
     */
    public static int getIntFromStorage(String pKey, Context pContext, int pDefault) {
        SharedPreferences appPrefs = pContext.getApplicationContext().getSharedPreferences(pContext.getPackageName() + ".PUSH_CONFIG", Context.MODE_MULTI_PROCESS);
        return appPrefs.getInt(pKey, pDefault);
    }

    public static void setIntToStorage(String pKey, int pValue, Context pContext) {
        SharedPreferences appPrefs = pContext.getApplicationContext().getSharedPreferences(pContext.getPackageName() + ".PUSH_CONFIG", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor prefsEditor = appPrefs.edit();

        prefsEditor.putInt(pKey, pValue);
        prefsEditor.commit();
    }

    public static long getLongFromStorage(String pKey, Context pContext) {
        return getLongFromStorage(pKey, pContext, 0);
    }

    /**
     * Longs also use plain keys. The keep-alive getters below build on this overload with a
     * default of 0.
     */
    public static long getLongFromStorage(String pKey, Context pContext, long pDefault) {
        SharedPreferences appPrefs = pContext.getApplicationContext().getSharedPreferences(pContext.getPackageName() + ".PUSH_CONFIG", Context.MODE_MULTI_PROCESS);
        return appPrefs.getLong(pKey, pDefault);
    }

    public static void setLongToStorage(String pKey, long pValue, Context pContext) {
        SharedPreferences appPrefs = pContext.getApplicationContext().getSharedPreferences(pContext.getPackageName() + ".PUSH_CONFIG", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor prefsEditor = appPrefs.edit();

        prefsEditor.putLong(pKey, pValue);
        prefsEditor.commit();
    }

    /**
     * The default here is true, so an unset flag reads as enabled.
     */
    public static boolean getBoolFromStorage(String pKey, Context pContext) {
        return getBoolFromStorage(pKey, pContext, true);
    }

    public static boolean getBoolFromStorage(String pKey, Context pContext, boolean pDefault) {
        SharedPreferences appPrefs = pContext.getApplicationContext().getSharedPreferences(pContext.getPackageName() + ".PUSH_CONFIG", Context.MODE_MULTI_PROCESS);
        return appPrefs.getBoolean(pKey, pDefault);
    }

    public static void setBoolToStorage(String pKey, boolean pValue, Context pContext) {
        SharedPreferences appPrefs = pContext.getApplicationContext().getSharedPreferences(pContext.getPackageName() + ".PUSH_CONFIG", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor prefsEditor = appPrefs.edit();

        prefsEditor.putBoolean(pKey, pValue);
        prefsEditor.commit();
    }

    /**
     * Caches the line number under PHONENUM. On a cache miss it asks TelephonyManager and stores
     * the answer. A null number is stored as "", and because "" counts as missing, the lookup
     * repeats on every call. Any exception makes the result "".
     */
    public static String getPhoneNumber(Context pContext) {
        String phnum = "";
        phnum = getStringFromStorage("PHONENUM", pContext.getApplicationContext());

        if (phnum.equals("")) {
            try {
                TelephonyManager telephonyMgr = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyMgr.getLine1Number() != null)
                    phnum = telephonyMgr.getLine1Number();
                setStringToStorage("PHONENUM", phnum, pContext.getApplicationContext());
            } catch (Exception e) {
                phnum = "";
            }
        }

        return phnum;
    }

    /**
     * Returns the stored DEVICE_ID. If there is none, it generates one by device type: "mobile"
     * and any unrecognised type use createMobileDeviceUUID, "mobile_old" uses the raw ANDROID_ID,
     * and "stb" uses the in-memory mStbDeviceId. The generated id is then stored.
     */
    public static String getDeviceId(Context pContext) {
        String uniqueId = "";
        uniqueId = PushUtils.getStringFromStorage("DEVICE_ID", pContext);

        String type = PushHandler.getInstance().getPushConfigInfo(pContext).getDeviceType();
        if (TextUtils.isEmpty(uniqueId)) {
            if (type.equals("mobile")) {
                uniqueId = PushUtils.createMobileDeviceUUID(pContext);
            } else if (type.equals("mobile_old")) {
                uniqueId = PushUtils.createMobileDeviceUUID_OLD(pContext);
            } else if (type.equals("stb")) {
                uniqueId = getStbDeviceId();
            } else {
                uniqueId = PushUtils.createMobileDeviceUUID(pContext);
            }

            // Once stored, this id is returned on later calls even if the configured device type
            // changes.
            PushUtils.setStringToStorage("DEVICE_ID", uniqueId, pContext);
        }

        System.out.println("getDeviceId: " + uniqueId);
        return uniqueId;
    }

    /**
     * Returns ANDROID_ID unchanged, with no hashing.
     */
    public static String createMobileDeviceUUID_OLD(Context pContext) {
        String android_id = Settings.Secure.getString(pContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        System.out.println("createMobileDeviceUUID_OLD: " + android_id);
        return android_id;
    }

    /**
     * Builds a UUID from three hashes. The most significant 64 bits are ANDROID_ID's hashCode
     * widened to long. The least significant bits are the device id hash shifted into the upper 32
     * bits, ORed with the SIM serial hash. The "" + prefixes turn a null reading into the text
     * "null", so hashCode never sees null.
     */
    public static String createMobileDeviceUUID(Context pContext) {
        String returnString = "";
        String android_id = "";

        try {
            android_id = Settings.Secure.getString(pContext.getContentResolver(), Settings.Secure.ANDROID_ID);

            TelephonyManager tm = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
            String tmDevice, tmSerial;
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();

            // tmSerial.hashCode() is an int widened with sign extension. A negative hash therefore
            // sets all upper 32 bits of the low half and masks the tmDevice part.
            UUID deviceUuid = new UUID(android_id.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            returnString = deviceUuid.toString();
        } catch (Exception e) {
            try {
                // Fallback when a TelephonyManager call throws: a name-based UUID from
                // ANDROID_ID's UTF-8 bytes, which is the same for the same id on every call.
                returnString = UUID.nameUUIDFromBytes(android_id.getBytes("utf8")).toString();
            } catch (UnsupportedEncodingException e1) {
                // Reached only if UTF-8 is unsupported. It returns the raw ANDROID_ID.
                android_id = Settings.Secure.getString(pContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                returnString = android_id;
                e1.printStackTrace();
            }
        }

        System.out.println("createMobileDeviceUUID: " + returnString);
        return returnString;
    }

    /**
     * Needs an STB id from mStdId or storage and returns "" without one. It builds the same
     * hash-based UUID as createMobileDeviceUUID, then joins part of it with part of the STB id.
     * Any exception inside, including a null ANDROID_ID reaching hashCode, yields "".
     */
    public static String createStbDeviceUUID(Context pContext) {
        String returnString = "";
        String deviceId = PushUtils.mStdId;
        String androidId = "";
        String tmDevice = "";
        String tmSerial = "";
        UUID deviceUuid;

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = PushUtils.getStringFromStorage("STB_ID", pContext);
        }

        if (TextUtils.isEmpty(deviceId)) {
            return "";
        } else {
            androidId = Settings.Secure.getString(pContext.getContentResolver(), Settings.Secure.ANDROID_ID);

            System.out.println("#######################################################");
            System.out.println("createStbDeviceUUID: androidId:: " + androidId);
            try {
                TelephonyManager tm = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
                tmDevice = "" + tm.getDeviceId();
                tmSerial = "" + tm.getSimSerialNumber();

                System.out.println("createStbDeviceUUID: TelephonyManager.getDeviceId:: " + tmDevice);
                System.out.println("createStbDeviceUUID: TelephonyManager.getSimSerialNumber:: " + tmSerial);

                deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
                System.out.println("createStbDeviceUUID: Created deviceUuid:: " + deviceUuid.toString());

                returnString = deviceUuid.toString();

                // Combine a part of the generated UUID with a part of the STB id
                if (!TextUtils.isEmpty(deviceId)) {
                    // UUID text has the layout 8-4-4-4-12, so indexes 9 to 17 are the second and
                    // third groups with their dash. For "12345678-abcd-ef01-..." this gives
                    // "abcd-ef01", which becomes "abcdef01". For an STB id of
                    // "x00-11-22-33-44-55", substring(1,14) is "00-11-22-33-4", which becomes
                    // "001122334". The result is "abcdef01001122334". An STB id shorter than 14
                    // characters throws here and the method returns "".
                    String splitedUuid = returnString.substring(9, 18).replace("-", "");
                    String splitedStbMacAddress = deviceId.substring(1, 14).replace("-", "");
                    returnString = splitedUuid + splitedStbMacAddress;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        System.out.println("createStbDeviceUUID: deviceUuid+stbId:: " + returnString);

        System.out.println("#######################################################");
        return returnString;
    }

    /**
     * Caches the app id under PACKAGE_NAME. On a miss it takes the id from FileUtils.getPushAppId
     * and stores it.
     */
    public static String getAppId(Context pContext) {
        String appId = "";
        appId = getStringFromStorage("PACKAGE_NAME", pContext);
        if (appId.equals("")) {
            appId = FileUtils.getPushAppId(pContext);
            setStringToStorage("PACKAGE_NAME", appId, pContext);
        }

        return appId;
    }

    /**
     * Stored as a plain long under CBS_LASTCONNECTION_INTERVAL.
     */
    public static void setLastConnInterval(long pInterval, Context pContext) {
        setLongToStorage("CBS_LASTCONNECTION_INTERVAL", pInterval, pContext);
    }

    public static void setMqttKeepAliveTime(long pInterval, Context pContext) {
        setLongToStorage("KEY_MQTT_KEEPALIVE_INTERVAL", pInterval, pContext);
    }

    /**
     * A stored 0 is treated as unset and gives 60, so 0 cannot be configured as a real interval.
     */
    public static long getMqttKeepAliveTime(Context pContext) {
        long value = getLongFromStorage("KEY_MQTT_KEEPALIVE_INTERVAL", pContext);
        if (value == 0) {
            return 60;
        } else {
            return value;
        }
    }

    public static void setMqttKeepAliveWaitSecs(long pSecs, Context pContext) {
        setLongToStorage("KEY_MQTT_KEEPALIVE_WAITSECS", pSecs, pContext);
    }

    /**
     * As with the keep-alive time, 0 means unset and gives 10.
     */
    public static long getMqttKeepAliveWaitTime(Context pContext) {
        long value = getLongFromStorage("KEY_MQTT_KEEPALIVE_WAITSECS", pContext);
        if (value == 0) {
            return 10;
        } else {
            return value;
        }
    }

    public static void setKeepAliveTime(long pInterval, Context pContext) {
        setLongToStorage("KEEPALIVE_INTERVAL", pInterval, pContext);
    }

    /**
     * 0 means unset and falls back to PushConstants.KEEP_ALIVE_INTERVAL.
     */
    public static long getKeepAliveTime(Context pContext) {
        long value = getLongFromStorage("KEEPALIVE_INTERVAL", pContext);
        if (value == 0) {
            return PushConstants.KEEP_ALIVE_INTERVAL;
        } else {
            return value;
        }
    }

    public static boolean isServiceRunning(Context pContext) {
        ActivityManager manager = (ActivityManager) pContext.getSystemService(Context.ACTIVITY_SERVICE);

        // Only the first 100 running services are checked. A match needs this package and a class
        // name that ends in ".UPNSService".
        List<ActivityManager.RunningServiceInfo> serviceList = manager.getRunningServices(100);
        for (int i = 0; i < serviceList.size(); i++) {
            ActivityManager.RunningServiceInfo servInfo = serviceList.get(i);
            if (servInfo.service.getPackageName().equals(pContext.getPackageName())) {
                String shortClassName = servInfo.service.getClassName();
                if (shortClassName.endsWith(".UPNSService")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the package of the foreground task's top activity equals this app's package.
     */
    public static boolean isRunningPushApps(Context pContext) {
        String packageName = PushUtils.getForegroundActivityPackageName(pContext);
        return packageName.equals(pContext.getPackageName());
    }

    /**
     * Parses Build.VERSION.RELEASE as a float and compares it with 3.1. Strings of five or more
     * characters use only the first three, so "4.0.3" becomes 4.0 and returns true, while "2.3.3"
     * becomes 2.3 and returns false. Shorter strings are parsed whole, so "10" returns true. Text
     * that Float.parseFloat rejects throws NumberFormatException to the caller.
     */
    public static boolean higherVersion3dot1() {
        String ver_str = Build.VERSION.RELEASE;
        float ver_f;

        if (ver_str == null) {
            return false;
        }

        if (ver_str.length() >= 5) {
            ver_f = Float.parseFloat(ver_str.substring(0, 3));

            if (ver_f >= 3.1F) {
                return true;
            } else {
                return false;
            }
        } else if (ver_str.length() >= 1) {
            ver_f = Float.parseFloat(ver_str.substring(0, ver_str.length()));

            if (ver_f >= 3.1F) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Only the top level of the assets directory is listed, so files inside subfolders are not
     * matched. An IOException from listing makes the result false.
     */
    public static boolean checkIfInAssets(Context pContext, String pName) {
        AssetManager assetManager = pContext.getAssets();
        List<String> assetManagers = null;

        try {
            String[] fileList = assetManager.list("");
            assetManagers = Arrays.asList(fileList);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (assetManagers != null) {
            return assetManagers.contains(pName);
        }
        return false;
    }

    /**
     * Asks for one running task and returns the package of its top activity.
     */
    public static String getForegroundActivityPackageName(Context pContext) {
        ActivityManager am = (ActivityManager) pContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        return taskInfo.get(0).topActivity.getPackageName();
    }

    /**
     * True unless PushConnectivityManager reports no connection, in which case it also logs the
     * error.
     */
    public static boolean checkNetwork(Context pContext) {
        boolean result = true;
        PushConnectivityManager pcm = new PushConnectivityManager(pContext);
        if (!pcm.isConnected()) {
            result = false;
            PushLog.d("checkNetwork", "Network Error: Not connected.");
        }
        return result;
    }

    public static String getStdId() {
        return mStdId;
    }

    public static void setStbId(String pStdId) {
        PushUtils.mStdId = pStdId;
    }

    public static String getStbDeviceId() {
        return mStbDeviceId;
    }

    public static void setStbDeviceId(String pStbDeviceId) {
        PushUtils.mStbDeviceId = pStbDeviceId;
    }

    /**
     * Only for the "stb" device type. It reads the eth0 address from sysfs, lowercases it, and
     * keeps the first 17 characters, the length of a colon-separated six-byte address. A missing
     * or shorter file is caught and leaves "". Any other device type returns "".
     */
    public static String getStbDeviceMacAddress(Context pContext) {
        String value = "";

        String type = PushHandler.getInstance().getPushConfigInfo(pContext).getDeviceType();
        if (type.equals("stb")) {
            try {
                value = PushUtils.loadFileAsString("/sys/class/net/eth0/address").toLowerCase().substring(0, 17);
            } catch (Exception e) {
                PushLog.d("getStbDeviceMacAddress", "/sys/class/net/eth0/address not found.");
            }
        } else {
            value = "";
        }

        return value;
    }

    /**
     * Reads the whole file in chunks of up to 1024 characters and appends them to a buffer with an
     * initial capacity of BUFLEN. The reader is closed in finally and errors on close are ignored.
     * An open failure is thrown before the try, so nothing needs closing in that case.
     */
    private static String loadFileAsString(String pFilePath) throws java.io.IOException {
        final int BUFLEN = 1000;
        BufferedReader br = new BufferedReader(new FileReader(pFilePath));
        try {
            StringBuffer fileData = new StringBuffer(BUFLEN);
            char[] buf = new char[1024];
            int numRead = 0;
            while ((numRead = br.read(buf)) != -1) {
                String readData = String.valueOf(buf, 0, numRead);
                fileData.append(readData);
            }
            return fileData.toString();
        } finally {
            try {
                br.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Only for the "stb" device type with a non-null JSON object. Each non-empty STB_ID or
     * DEVICE_ID is written both to encrypted storage and to its static field, which
     * createStbDeviceUUID and getDeviceId read. Exceptions are printed and swallowed, so a value
     * saved before the failure stays saved.
     */
    public static void setExtraInfoToStarage(Context pContext, JSONObject pExtra) {
        try {
            String type = PushHandler.getInstance().getPushConfigInfo(pContext).getDeviceType();
            if (pExtra != null && type.equals("stb")) {

                String stbId = "";
                if (pExtra.has("STB_ID")) {
                    stbId = pExtra.getString("STB_ID");
                }
                if (!TextUtils.isEmpty(stbId)) {
                    PushUtils.setStringToStorage("STB_ID", stbId, pContext);
                    PushUtils.setStbId(stbId);
                    PushLog.e("PushUtils", "(setExtraInfoToStarage) stbId is not null.");
                }

                String deviceId = "";
                if (pExtra.has("DEVICE_ID")) {
                    deviceId = pExtra.getString("DEVICE_ID");
                }
                if (!TextUtils.isEmpty(deviceId)) {
                    // After this write, getDeviceId returns this value directly instead of
                    // generating one.
                    PushUtils.setStringToStorage("DEVICE_ID", deviceId, pContext);
                    PushUtils.setStbDeviceId(deviceId);
                    PushLog.e("PushUtils", "(setExtraInfoToStarage) deviceId is not null.");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only while ENCRYPT_VERSION is below 1 and the file has entries. It moves eight known
     * string keys from plain to encrypted key and value, removing each plain entry. All changes go
     * through one editor and one commit. If encryption or a read throws first, nothing is written
     * and the version stays 0, so the next call tries again. An empty file does not set the
     * version either.
     */
    public static void migration(Context pContext) {
        SharedPreferences appPrefs = pContext.getApplicationContext().getSharedPreferences(pContext.getPackageName() + ".PUSH_CONFIG", Context.MODE_MULTI_PROCESS);
        PushAESUtil util = new PushAESUtil(pContext);
        Map<String, ?> allMap = appPrefs.getAll();

        try {
            int getEncryptVersion = appPrefs.getInt("ENCRYPT_VERSION", 0);
            if (getEncryptVersion < 1) {
                if (allMap != null && allMap.size() > 0) {
                    SharedPreferences.Editor editor = appPrefs.edit();

                    String getString = appPrefs.getString("CUID", "");
                    if (!TextUtils.isEmpty(getString)) {
                        editor.putString(util.encrypt("CUID"), util.encrypt(getString));
                        editor.remove("CUID");
                    }

                    getString = appPrefs.getString("CNAME", "");
                    if (!TextUtils.isEmpty(getString)) {
                        editor.putString(util.encrypt("CNAME"), util.encrypt(getString));
                        editor.remove("CNAME");
                    }

                    getString = appPrefs.getString("UPNS_PSID", "");
                    if (!TextUtils.isEmpty(getString)) {
                        editor.putString(util.encrypt("UPNS_PSID"), util.encrypt(getString));
                        editor.remove("UPNS_PSID");
                    }

                    getString = appPrefs.getString("GCM_PSID", "");
                    if (!TextUtils.isEmpty(getString)) {
                        editor.putString(util.encrypt("GCM_PSID"), util.encrypt(getString));
                        editor.remove("GCM_PSID");
                    }

                    getString = appPrefs.getString("DEVICE_ID", "");
                    if (!TextUtils.isEmpty(getString)) {
                        editor.putString(util.encrypt("DEVICE_ID"), util.encrypt(getString));
                        editor.remove("DEVICE_ID");
                    }

                    getString = appPrefs.getString("PHONENUM", "");
                    if (!TextUtils.isEmpty(getString)) {
                        editor.putString(util.encrypt("PHONENUM"), util.encrypt(getString));
                        editor.remove("PHONENUM");
                    }

                    getString = appPrefs.getString("RECEIVER_SERVER_URL", "");
                    if (!TextUtils.isEmpty(getString)) {
                        editor.putString(util.encrypt("RECEIVER_SERVER_URL"), util.encrypt(getString));
                        editor.remove("RECEIVER_SERVER_URL");
                    }

                    getString = appPrefs.getString("UPNS_SERVER_URL", "");
                    if (!TextUtils.isEmpty(getString)) {
                        editor.putString(util.encrypt("UPNS_SERVER_URL"), util.encrypt(getString));
                        editor.remove("UPNS_SERVER_URL");
                    }

                    // The version marker is committed together with the converted entries, so the
                    // marker is saved only if the conversion is saved.
                    editor.putInt("ENCRYPT_VERSION", 1);
                    editor.commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the installed package's versionName, or "UNKNOWN" when the package lookup fails.
     */
    public static String getApplictionVersion(Context pContext) {
        String version = "";
        try {
            PackageInfo packageInfo = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "UNKNOWN";
        }
        return version;
    }

    /**
     * Registration counts as done when the required ids are non-empty. "ALL" needs CUID, UPNS_PSID
     * and GCM_PSID. "GCM" needs CUID and GCM_PSID. Any other type needs CUID and UPNS_PSID.
     */
    public static boolean isDoneRegisterService(Context pContext, String pPushType) {
        String cuid = PushUtils.getStringFromStorage("CUID", pContext, "");
        String upns = PushUtils.getStringFromStorage("UPNS_PSID", pContext, "");
        String gcm = PushUtils.getStringFromStorage("GCM_PSID", pContext, "");

        if (pPushType.equals("ALL")) {
            if (cuid.equals("") || upns.equals("") || gcm.equals("")) {
                return false;
            }
        } else if (pPushType.equals("GCM")) {
            if (cuid.equals("") || gcm.equals("")) {
                return false;
            }
        } else {
            if (cuid.equals("") || upns.equals("")) {
                return false;
            }
        }

        return true;
    }

    /**
     * Initialises the push config first if it is null, then checks using the configured push type.
     */
    public static boolean isDoneRegisterService(Context pContext) {
        if (PushHandler.getInstance().getPushConfigInfo(pContext) == null) {
            PushHandler.getInstance().initPushConfigInfo(pContext);
        }
        return isDoneRegisterService(pContext, PushHandler.getInstance().getPushConfigInfo(pContext).getPushType());
    }

    /**
     * Like setStringToStorage but kept only in mHashMap, so the value is lost when the process
     * ends. The same fallback applies: a plain value, with the key in whatever form it had when
     * encryption failed.
     */
    public static void setVariable(Context pContext, String pKey, String pValue) {
        PushAESUtil util = new PushAESUtil(pContext);

        // Keeps the plain key if the key cannot be encrypted
        String key = pKey;
        String value = "";

        try {
            key = util.encrypt(pKey);
            value = util.encrypt(pValue);
        } catch (Exception e) {
            value = pValue;
            PushLog.d("setStringToStorage", "setStringToStorage packge: " + pContext.getPackageName() + " - key: " + key + " - value: " + value);
        }

        // Recreates the map in case mHashMap, which is a public field, was set to null.
        if (mHashMap == null) {
            mHashMap = new HashMap<String, String>();
        }

        mHashMap.put(key, value);
    }

    /**
     * Encrypts the key to find the entry and decrypts the stored value. A missing entry or any
     * exception returns pDefault.
     */
    public static String getVariable(Context pContext, String pKey, String pDefault) {
        PushAESUtil util = new PushAESUtil(pContext);

        String value = "";

        try {
            String key = util.encrypt(pKey);
            if (mHashMap != null && mHashMap.containsKey(key)) {
                value = mHashMap.get(key);
                value = util.decrypt(value);
            } else {
                value = pDefault;
            }
        } catch (Exception e) {
            e.printStackTrace();
            value = pDefault;
        }

        return value;
    }
}
