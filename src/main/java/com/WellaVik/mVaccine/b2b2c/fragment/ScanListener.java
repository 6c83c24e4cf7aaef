/*
 * Receives scan engine callbacks and keeps a ScanTask's counters and result store current.
 * onScanStart resets the counters and, for an empty scan path, makes new result collections; each
 * onScanResult bumps the count, reports a percentage, records non-empty detections in dbManager
 * and, every tenth file, posts an icon refresh. onScanEnd waits a second, then for an empty path
 * moves the activity to the result or finish screen and stops the scanner. onScanStart must run
 * before the other two, since they divide by totalCount and read scanPath.
 */
package com.WellaVik.mVaccine.b2b2c.fragment;

import com.WellaVik.mVaccine.b2b2c.activity.UiScanActivity;
import com.WellaVik.mVaccine.b2b2c.data.ScanOption;
import com.WellaVik.mVaccine.b2b2c.util.MvcScanUtil;
import com.WellaVik.mVaccine.b2b2c.util.RootDirectory;
import com.solrelia.smartmedic.OnScanListener;
import com.solrelia.smartmedic.VLog;

import java.util.ArrayList;
import java.util.HashMap;

final class ScanListener implements OnScanListener {
    /**
     * Set in onScanStart; an empty value is what triggers the screen switch in onScanEnd.
     */
    String scanPath;
    final ScanTask scanTask;

    @Override
    public void onScanResult(String fileName, String scanCode) {
        this.scanTask.lastResult = fileName;
        this.scanTask.scannedCount++;
        // Integer percentage, e.g. 7 of 40 files gives 700 / 40 = 17; totalCount must be nonzero.
        int n = this.scanTask.scannedCount * 100 / this.scanTask.totalCount;
        this.scanTask.reportProgress(new Integer[]{n});
        // refresh the shown app icon every tenth file
        if (this.scanTask.scannedCount % 10 == 0) {
            ((UiScanActivity)this.scanTask.fragment.getActivity()).runOnUiThread(this.scanTask.createMessageRunnable(803, fileName));
        }
        // Launchable packages still count toward progress but are never recorded.
        if (MvcScanUtil.isPackageLaunchable(this.scanTask.context, fileName)) {
            return;
        }
        if (fileName == null && scanCode == null) {
            return;
        }
        VLog.d(this.scanTask.fragment.tag, RootDirectory.select((Object) "") + fileName + ScanOption.select("") + scanCode + RootDirectory.select((Object) ""));
        // Only a non-empty code counts as a detection; a marker substring also counts it as marked
        // and is stripped before storing.
        if (scanCode != null && scanCode.length() > 0) {
            this.scanTask.detectedCount++;
            if (scanCode.contains(ScanOption.select(""))) {
                this.scanTask.markedCount++;
                scanCode = scanCode.replace(RootDirectory.select((Object) ""), "");
            }
            // checkVList keeps the same file from being stored twice.
            if (!this.scanTask.dbManager.checkVList(fileName)) {
                this.scanTask.dbManager.insertVList("", ScanOption.select(""), fileName, scanCode);
            }
        }
    }

    @Override
    public void onScanEnd(String result) {
        // Cleared before the cancel check so the flag drops even for a cancelled scan, which also
        // skips the scanner stop below.
        this.scanTask.scanning = false;
        if (this.scanTask.isCancelled()) {
            return;
        }
        try {
            // Interruption is swallowed, so the pause may end early.
            Thread.sleep(1000L);
        }
        catch (InterruptedException interruptedException) {
        }
        if (this.scanPath.equals("")) {
            if (this.scanTask.dbManager.getVList().size() > 0) {
                ((UiScanActivity)this.scanTask.fragment.getActivity()).runOnUiThread(this.scanTask.createSetFragmentRunnable(UiScanActivity.SCREEN_RESULT, 0, null));
            } else {
                // The finish screen gets the scanned count with zeros in the other two slots.
                int[] counts = new int[]{this.scanTask.scannedCount, 0, 0};
                ((UiScanActivity)this.scanTask.fragment.getActivity()).runOnUiThread(this.scanTask.createSetFragmentRunnable(UiScanActivity.SCREEN_FINISH, 0, counts));
            }
        }
        this.scanTask.scanner.stop();
    }

    @Override
    public void onPermissionScore(String fileName, float progress) {
    }

    @Override
    public void onScanStart(String scanPath, int totalCount) {
        VLog.d(this.scanTask.fragment.tag, ScanOption.select("") + scanPath + RootDirectory.select((Object) "") + totalCount + ScanOption.select(""));
        this.scanTask.scanning = true;
        this.scanPath = scanPath;
        this.scanTask.totalCount = totalCount;
        this.scanTask.scannedCount = 0;
        this.scanTask.detectedCount = 0;
        this.scanTask.markedCount = 0;
        this.scanTask.lastResult = null;
        if (scanPath.equals("")) {
            this.scanTask.scanResults = new ArrayList<>();
            this.scanTask.resultMap = new HashMap<>();
        }
    }

    @Override
    public void onCheckResult(boolean result) {
    }

    ScanListener(ScanTask scanTask) {
        this.scanTask = scanTask;
    }
}
