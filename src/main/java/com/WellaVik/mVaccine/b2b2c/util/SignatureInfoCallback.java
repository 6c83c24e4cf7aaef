package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;

import com.solrelia.smartmedic.core.SmartMedicJni;

import java.util.ArrayList;
import java.util.Arrays;

// Sends the package signatures that the engine collected to the server. One entry a line.
final class SignatureInfoCallback implements SmartMedicJni.PkgInfoListener {
    final Context context;
    final String url;
    final MvcScanUtil.ResultCallback callback;

    SignatureInfoCallback(Context context, String url, MvcScanUtil.ResultCallback callback) {
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onPkgInfo(String pkgInfo) {
        ArrayList list = new ArrayList();
        if (pkgInfo != null && pkgInfo.length() > 0) {
            list.addAll(Arrays.asList(pkgInfo.split("\n")));
        }
        MvcScanUtil.reportSignatureList(context, url, callback, list);
    }
}
