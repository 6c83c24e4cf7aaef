package com.WellaVik.mVaccine.b2b2c.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.WellaVik.mVaccine.b2b2c.LogTags;

// Isolated service that looks for Magisk traces in its own memory maps (MagiskDetectionBinder).
public class MvcIsolService extends Service {
    static final String TAG = LogTags.getLogTag("");

    // Words that mark a Magisk mapping; they are hidden strings that are not in this project, so none is listed
    String[] keywords = new String[0];

    @Override
    public IBinder onBind(Intent intent) {
        return new MagiskDetectionBinder(this);
    }
}
