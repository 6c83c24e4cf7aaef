package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

/**
 * STAND-IN for Google Play services' GoogleCloudMessaging (not served on Maven Central; the push
 * service is not rebuilt). register() hands out a registration token kept per sender in this app's
 * preferences, as the service would return one; no message is ever pushed from outside: push
 * commands are delivered by broadcasting com.google.android.c2dm.intent.RECEIVE to the app's receiver.
 */
public class GoogleCloudMessaging {
    private static final String PREFS = "gcm_stand_in";
    private Context mContext;

    private GoogleCloudMessaging(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    public String register(String... senderIds) throws IOException {
        if (mContext == null) throw new IOException("SERVICE_NOT_AVAILABLE");
        if (senderIds == null || senderIds.length == 0) throw new IOException("INVALID_SENDER");
        SharedPreferences prefs = mContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String key = "token_" + senderIds[0];
        String token = prefs.getString(key, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(key, token).apply();
        }
        return token;
    }

    public void close() {
        mContext = null;
    }
}
