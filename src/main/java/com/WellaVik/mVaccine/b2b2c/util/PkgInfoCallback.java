package com.WellaVik.mVaccine.b2b2c.util;

import android.content.Context;

import com.WellaVik.mVaccine.b2b2c.data.ScanOption;
import com.solrelia.smartmedic.core.SmartMedicJni;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// Sends the package information that the engine collected to the server, one entry a line (under the entry key that reportEntryList reads).
final class PkgInfoCallback implements SmartMedicJni.PkgInfoListener {
    final Context context;
    final String url;
    final MvcScanUtil.ResultCallback callback;

    PkgInfoCallback(Context context, String url, MvcScanUtil.ResultCallback callback) {
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onPkgInfo(String pkgInfo) {
        ArrayList list = new ArrayList();
        if (pkgInfo != null && pkgInfo.length() > 0) {
            for (String line : pkgInfo.split("\n")) {
                Map entry = new HashMap();
                entry.put(ScanOption.decode(""), line);
                list.add(entry);
            }
        }
        MvcScanUtil.reportEntryList(context, url, callback, list);
    }
}
