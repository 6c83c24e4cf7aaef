package com.WellaVik.mVaccine.b2b2c.activity;

import com.WellaVik.mVaccine.b2b2c.util.DebugLog;
import com.WellaVik.mVaccine.b2b2c.util.MvcScanUtil;
import com.WellaVik.mVaccine.b2b2c.util.RootCheckThread;
import com.solrelia.smartmedic.OnScanListener;
import com.solrelia.smartmedic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class ScanResultListener2 implements OnScanListener {
    String currentPath;
    final BackgroundScanActivity activity;

    ScanResultListener2(BackgroundScanActivity activity) {
        this.activity = activity;
        this.currentPath = "";
    }

    @Override // com.solrelia.smartmedic.OnScanListener
    public void anyValidIdentifierName(String packageName, String detectionName) {
        this.activity.currentItem = packageName;
        this.activity.scanCount++;
        if (!MvcScanUtil.isExcludedPackage(this.activity.getApplicationContext().getPackageManager(), packageName)) {
            if (packageName == null && detectionName == null) {
                return;
            }
            VLog.anyValidIdentifierName(BackgroundScanActivity.TAG, new StringBuilder().insert(0, RootCheckThread.decode((Object)"")).append(packageName).append(DebugLog.decode((Object)"")).append(detectionName).append(RootCheckThread.decode((Object)"")).toString());
            if (detectionName.length() > 0) {
                this.activity.detectedCount++;
                if (detectionName.contains(DebugLog.decode((Object)""))) {
                    detectionName = detectionName.replace(RootCheckThread.decode((Object)""), "");
                }
                if (!BackgroundScanActivity.vListStore.checkVList(packageName)) {
                    BackgroundScanActivity.vListStore.insertVList("", packageName, detectionName, DebugLog.decode((Object)""));
                }
                if (this.activity.detectedMap == null) {
                    this.activity.detectedMap = new HashMap();
                }
                this.activity.detectedMap.put(packageName, packageName);
            }
        }
    }

    @Override // com.solrelia.smartmedic.OnScanListener
    public void anyValidIdentifierName(String path, int total) {
        this.activity.scanning = true;
        this.currentPath = path;
        this.activity.totalCount = total;
        this.activity.scanCount = 0;
        this.activity.detectedCount = 0;
        this.activity.currentItem = null;
        if (path.equals("")) {
            this.activity.resultList = new ArrayList<>();
            this.activity.detectedMap = new HashMap();
        } else if (path.equals("") && this.activity.resultList == null) {
            this.activity.resultList = new ArrayList<>();
        }
    }

    @Override // com.solrelia.smartmedic.OnScanListener
    public void anyValidIdentifierName(String path) {
        this.activity.scanning = false;
        if (this.currentPath.equals("")) {
            if (!this.activity.stopRequested) {
                this.activity.uiHandler.sendEmptyMessage(97);
            }
        } else if (this.currentPath.equals("")) {
            this.activity.uiHandler.sendEmptyMessage(97);
        }
        this.activity.scanner.stop();
    }

    @Override // com.solrelia.smartmedic.OnScanListener
    public void anyValidIdentifierName(boolean flag) {
    }

    @Override // com.solrelia.smartmedic.OnScanListener
    public void anyValidIdentifierName(String filePath, float score) {
        this.activity.currentItem = filePath;
        this.activity.scanCount++;
        if (score > 41.0f) {
            this.activity.detectedCount++;
            if (this.activity.detectedMap == null || !this.activity.detectedMap.containsKey(filePath)) {
                Map<String, String> entry = new HashMap<>();
                entry.put(RootCheckThread.decode((Object)""), "");
                entry.put(DebugLog.decode((Object)""), filePath);
                entry.put(RootCheckThread.decode((Object)""), String.valueOf(score));
                entry.put(DebugLog.decode((Object)""), RootCheckThread.decode((Object)""));
                this.activity.loadBaseInfo(entry);
                this.activity.resultList.add(entry);
                MvcScanUtil.saveResultList(this.activity.getApplicationContext(), this.activity.resultList, this.activity.scanOptions, false);
            }
        }
    }
}
