/*
 * Reports whether the device has a usable network by reading Wi-Fi and mobile state from
 * ConnectivityManager, and can switch Wi-Fi on or off through WifiManager. checkNetworkConnection
 * drives the main flow: it returns at once if Wi-Fi is connected, tries connectWifi(true) when
 * autoWifi is set, then falls back to the mobile network. Each check stores the latest NetworkInfo
 * objects and connection flags in fields shared by all methods. isNetworkConnected answers the
 * same question without changing radio state. A static routine turns stored character sequences
 * back into text.
 */
package com.solrelia.smartmedic.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dalleria.mvaccine.crypto.StringDecoder;
import com.dalleria.mvaccine.crypto.TextDecoder;

public final class AutoConnections {
    private boolean enabled;
    private boolean autoWifi;
    private WifiManager wifiManager;
    private TelephonyManager telephonyManager;
    private NetworkInfo wifiInfo, mobileInfo;
    /**
     * Refreshed by each check method and kept between calls, so a flag can still hold the value
     * from an earlier call.
     */
    private boolean wifiAvailable, wifiConnected;
    private boolean mobileConnected, mobileAvailable;
    private ConnectivityManager connectivityManager;
    private ConfigDao configDao;
    private boolean unusedFlagD;
    private boolean unusedFlagH;

    /**
     * Each service is looked up by a name returned from a decoder, and the result is cast to the
     * expected manager type, so the decoded name has to match that service or the cast fails.
     */
    public AutoConnections(Context context) {
        telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decodeString(""));
        wifiManager = (WifiManager) context.getSystemService(TextDecoder.decodeString((Object) ""));
        connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decodeString(""));
    }

    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setAutoWifi(boolean value) {
        this.autoWifi = value;
    }

    public boolean getAutoWifi() {
        return autoWifi;
    }

    /**
     * Reads the Wi-Fi snapshot before changing anything. If Wi-Fi is already enabled, the
     * connected flag from that snapshot is returned. Asking to disable always returns true.
     */
    public boolean connectWifi(boolean enable) throws Exception {
        NetworkInfo ninfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        wifiAvailable = ninfo.isAvailable();
        wifiConnected = ninfo.isConnected();

        if (enable) {
            if (wifiManager.isWifiEnabled())
                return wifiConnected;

            wifiManager.setWifiEnabled(true);

            // Uses ninfo, which was read before setWifiEnabled(true), so this test sees the state
            // from before the enable request.
            if (wifiAvailable
                    && (ninfo.isConnectedOrConnecting() && ninfo
                    .isConnected()))
                return true;
        } else {
            if (wifiManager.isWifiEnabled())
                wifiManager.setWifiEnabled(false);
            return true;
        }

        return false;
    }

    /**
     * Order matters: a connected Wi-Fi returns true before any auto-enable or mobile check.
     * Example: Wi-Fi down, autoWifi false, mobile connected gives true from the last branch.
     */
    public boolean checkNetworkConnection() {
        boolean result = false;

        wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        wifiAvailable = wifiInfo.isAvailable();
        wifiConnected = wifiInfo.isConnected();

        if (wifiConnected) {
            return true;
        }
        if (Constants.debug) {
            Log.d(Constants.appLogTag, TextDecoder.decodeString((Object) "") + wifiConnected);
            Log.d(Constants.appLogTag, StringDecoder.decodeString("") + wifiAvailable);
            Log.d(Constants.appLogTag, TextDecoder.decodeString((Object) "") + this.autoWifi);
        }

        // wifi auto...
        if (this.autoWifi) {
            // Any exception from connectWifi is printed and swallowed, so result stays false and
            // the mobile fallback still runs.
            try {
                result = connectWifi(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (result) {
            return true;
        }

        // With no mobile NetworkInfo the two mobile flags keep their earlier values; they start as
        // false.
        if (mobileInfo != null) {
            mobileConnected = mobileInfo.isConnected();
            mobileAvailable = mobileInfo.isAvailable();
        }
        if (Constants.debug) {
            Log.d(Constants.appLogTag, StringDecoder.decodeString("") + mobileAvailable);
            Log.d(Constants.appLogTag, TextDecoder.decodeString((Object) "") + mobileConnected);
        }

        if (mobileConnected) {
            return true;
        } else {
            return result;
        }
    }

    /**
     * Returns true when either network is connected. A null mobile NetworkInfo counts as not
     * connected, and both later branches give false.
     */
    public boolean isNetworkConnected() {
        NetworkInfo ninfo = null;

        ninfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        wifiInfo = ninfo;
        ninfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        mobileInfo = ninfo;

        if (wifiInfo.isConnected() || (mobileInfo != null && mobileInfo.isConnected())) {
            return true;
        } else if (!(wifiInfo.isConnected()) && (mobileInfo == null || !(mobileInfo.isConnected()))) {
            return false;
        }

        return false;
    }

    /**
     * Delegates to decodeString.
     */
    public static String decode(String value) {
        return decodeString(value);
    }

    // Decodes from the end, XOR-ing characters alternately with 0x5b and 0x1a.
    public static String decodeString(Object value) {
        // The argument must be a String, or the cast throws ClassCastException; an empty string
        // returns an empty result.
        String encodedChars = (String) value;
        char decodedChars[] = new char[encodedChars.length()];
        // Pairing starts from the end, so it depends on parity. For length 3, indices 2 and 0 use
        // the first key and index 1 uses the second.
        int number = encodedChars.length() - 1;
        while (number >= 0) {
            decodedChars[number] = (char) (encodedChars.charAt(number) ^ 91);
            --number;
            // Stops when the length is odd so that charAt is never called with -1.
            if (number < 0)
                break;
            decodedChars[number] = (char) (encodedChars.charAt(number) ^ 26);
            --number;
        }
        return new String(decodedChars);
    }
}
