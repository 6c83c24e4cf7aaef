/*
 * Runs a root check off the calling thread. The constructor captures a context, a boolean, a
 * string array and an int. run passes them to CommonUtil.checkRootingWithSUFlags, then gives that
 * result and the same array to the listener on whichever thread runs it.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;

final class CommonUtilRunnable implements Runnable {
    final Context context;
    final boolean flag;
    final String[] items;
    final int flags;
    final CommonUtil.CListener listener;

    CommonUtilRunnable(Context context, boolean z, String[] strArr, int i, CommonUtil.CListener cListener) {
        this.context = context;
        this.flag = z;
        this.items = strArr;
        this.flags = i;
        this.listener = cListener;
    }

    @Override
    public void run() {
        this.listener.onFinished(CommonUtil.checkRootingWithSUFlags(this.context, this.flag, this.items, this.flags), this.items);
    }
}
