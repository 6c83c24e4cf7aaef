/*
 * Receives scan callbacks for BackgroundScanActivity and folds them into that activity's fields.
 * onScanStart resets the counters and remembers the path. onScanResult and onPermissionScore each
 * count an item in scanMode and, for a hit, in scanLevel. Package detections go into dbManager's
 * list and resultInfo, while high permission scores become map entries that are appended to
 * scanResults and persisted under listKey. onScanEnd posts message 97 to the activity's handler
 * and stops the scanner. onPermissionScore adds to scanResults without a null check, so the list
 * must already exist, as onScanStart ensures for a matching path.
 */
package com.WellaVik.mVaccine.b2b2c.activity;

import com.WellaVik.mVaccine.b2b2c.util.DebugLog;
import com.WellaVik.mVaccine.b2b2c.util.MvcScanUtil;
import com.WellaVik.mVaccine.b2b2c.util.RootCheckThread;
import com.solrelia.smartmedic.OnScanListener;
import com.solrelia.smartmedic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class ScanEventListener implements OnScanListener {
    /**
     * Path from the latest onScanStart; onScanEnd compares it to decide whether to post the end
     * message.
     */
    String currentPath;
    final BackgroundScanActivity activity;

    ScanEventListener(BackgroundScanActivity activity) {
        this.activity = activity;
        this.currentPath = "";
    }

    @Override // com.solrelia.smartmedic.OnScanListener
    public void onScanResult(String packageName, String detectionName) {
        this.activity.packageName = packageName;
        // Every reported package is counted, including system packages, which are then skipped.
        this.activity.scanMode++;
        if (!MvcScanUtil.isSystemPackage(this.activity.getApplicationContext().getPackageManager(), packageName)) {
            // A callback that carries neither a package nor a detection is counted but otherwise
            // ignored.
            if (packageName == null && detectionName == null) {
                return;
            }
            VLog.d(BackgroundScanActivity.logTag, new StringBuilder().insert(0, RootCheckThread.decode((Object)"")).append(packageName).append(DebugLog.decode((Object)"")).append(detectionName).append(RootCheckThread.decode((Object)"")).toString());
            // A non-empty detection name marks a hit: scanLevel counts it, a marker substring is
            // stripped from the name, and the package is inserted into dbManager's list only if
            // checkVList does not already find it.
            if (detectionName.length() > 0) {
                this.activity.scanLevel++;
                if (detectionName.contains(DebugLog.decode((Object)""))) {
                    detectionName = detectionName.replace(RootCheckThread.decode((Object)""), "");
                }
                if (!BackgroundScanActivity.dbManager.checkVList(packageName)) {
                    BackgroundScanActivity.dbManager.insertVList("", DebugLog.decode((Object)""), packageName, detectionName);
                }
                if (this.activity.resultInfo == null) {
                    this.activity.resultInfo = new HashMap();
                }
                // resultInfo is used as a set keyed by package name; onPermissionScore consults it
                // so that the same package is not added a second time.
                this.activity.resultInfo.put(packageName, packageName);
            }
        }
    }

    @Override // com.solrelia.smartmedic.OnScanListener
    public void onScanStart(String path, int total) {
        // clearOnStop stays true from here until onScanEnd resets it.
        this.activity.clearOnStop = true;
        this.currentPath = path;
        // retryCount receives the total reported for this scan, and the per-scan counters restart
        // at zero.
        this.activity.retryCount = total;
        this.activity.scanMode = 0;
        this.activity.scanLevel = 0;
        this.activity.packageName = null;
        if (path.equals("")) {
            this.activity.scanResults = new ArrayList<>();
            this.activity.resultInfo = new HashMap();
        } else if (path.equals("") && this.activity.scanResults == null) {
            this.activity.scanResults = new ArrayList<>();
        }
    }

    @Override // com.solrelia.smartmedic.OnScanListener
    public void onScanEnd(String path) {
        // For the first matching path, message 97 is posted only if no stop was requested; the
        // scanner is stopped whichever branch is taken.
        this.activity.clearOnStop = false;
        if (this.currentPath.equals("")) {
            if (!this.activity.stopRequested) {
                this.activity.handler.sendEmptyMessage(97);
            }
        } else if (this.currentPath.equals("")) {
            this.activity.handler.sendEmptyMessage(97);
        }
        this.activity.scanner.stop();
    }

    @Override // com.solrelia.smartmedic.OnScanListener
    public void onCheckResult(boolean flag) {
    }

    @Override // com.solrelia.smartmedic.OnScanListener
    public void onPermissionScore(String filePath, float score) {
        this.activity.packageName = filePath;
        this.activity.scanMode++;
        // Only scores strictly above 41.0 count as hits: a score of 41.0 raises scanMode alone,
        // while 41.5 raises both scanMode and scanLevel.
        if (score > 41.0f) {
            this.activity.scanLevel++;
            // An entry is built when resultInfo is null or lacks this path, so a file already
            // recorded as a detection is not listed twice.
            if (this.activity.resultInfo == null || !this.activity.resultInfo.containsKey(filePath)) {
                Map<String, String> entry = new HashMap<>();
                entry.put(RootCheckThread.decode((Object)""), "");
                entry.put(DebugLog.decode((Object)""), filePath);
                entry.put(RootCheckThread.decode((Object)""), String.valueOf(score));
                entry.put(DebugLog.decode((Object)""), RootCheckThread.decode((Object)""));
                this.activity.loadBaseInfo(entry);
                // loadBaseInfo fills the entry before it is appended, and the whole list is
                // persisted again under listKey after each addition.
                this.activity.scanResults.add(entry);
                MvcScanUtil.persistPackageList(this.activity.getApplicationContext(), this.activity.scanResults, this.activity.listKey, false);
            }
        }
    }
}
