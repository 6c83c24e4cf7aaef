/*
 * Delivers messages posted to the given Looper to Global.showMessage. Only the message's what code
 * is passed on, together with the context captured at construction, and every other field of the
 * message is ignored.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

final class GlobalHandler extends Handler {
    final Context context;

    GlobalHandler(Looper looper, Context context) {
        super(looper);
        this.context = context;
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        Global.showMessage(this.context, message.what);
    }
}
