package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * STAND-IN for Google Play services' GCM receiver (play-services-gcm is not served on Maven
 * Central). A plain BroadcastReceiver: the GCM broadcasts (com.google.android.c2dm.intent.RECEIVE /
 * REGISTRATION) reach subclasses' onReceive unchanged.
 */
public class GcmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
