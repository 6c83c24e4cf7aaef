package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

// Stored settings of the banners and the device id. It also hosts hidden strings: their encoded text is
// not in this project, so each decoder returns its argument unchanged.
public final class BannerConstants {
    static final String PREFS = "mvaccine_banner";
    static final String KEY_DEVICE_ID = "device_id";
    static final String KEY_BANNER_COUNT = "banner_count";
    static final String KEY_BANNER_INDEX = "banner_index";

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getDeviceId(Context context) {
        return prefs(context).getString(KEY_DEVICE_ID, "");
    }

    public static void setDeviceId(Context context, String deviceId) {
        prefs(context).edit().putString(KEY_DEVICE_ID, deviceId).apply();
    }

    public static int getBannerCount(Context context) {
        return prefs(context).getInt(KEY_BANNER_COUNT, 1);
    }

    // The banner after the one shown last
    public static int getBannerOffset(Context context) {
        return prefs(context).getInt(KEY_BANNER_INDEX, -1) + 1;
    }

    public static void saveBannerIndex(Context context, int index) {
        prefs(context).edit().putInt(KEY_BANNER_INDEX, index).apply();
    }

    public static void showMessage(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static String decode(Object value) {
        return (String) value;
    }

    public static String decodeString(Object value) {
        return (String) value;
    }

    public static String get(Object value) {
        return (String) value;
    }

    public static String getBannerKey(Object value) {
        return (String) value;
    }

    public static String getText(Object value) {
        return (String) value;
    }

    public static String select(Object value) {
        return (String) value;
    }

    public static String text(Object value) {
        return (String) value;
    }
}
