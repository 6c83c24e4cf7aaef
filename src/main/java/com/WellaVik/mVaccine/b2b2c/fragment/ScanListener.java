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
    String scanPath;
    final ScanTask scanTask;

    @Override
    public void onFileScanned(String fileName, String scanCode) {
        this.scanTask.lastScannedFile = fileName;
        this.scanTask.scannedCount++;
        int n = this.scanTask.scannedCount * 100 / this.scanTask.totalCount;
        this.scanTask.publishProgress(new Integer[]{n});
        // refresh the shown app icon every tenth file
        if (this.scanTask.scannedCount % 10 == 0) {
            ((UiScanActivity)this.scanTask.fragment.getActivity()).runOnUiThread(this.scanTask.createRunnable(803, fileName));
        }
        if (MvcScanUtil.isPackageLaunchable(this.scanTask.context.getPackageManager(), fileName)) {
            return;
        }
        if (fileName == null && scanCode == null) {
            return;
        }
        VLog.d(this.scanTask.fragment.logTag, RootDirectory.select((Object) "") + fileName + ScanOption.select("") + scanCode + RootDirectory.select((Object) ""));
        if (scanCode.length() > 0) {
            this.scanTask.detectedCount++;
            if (scanCode.contains(ScanOption.select(""))) {
                this.scanTask.markedCount++;
                scanCode = scanCode.replace(RootDirectory.select((Object) ""), "");
            }
            if (!this.scanTask.dbManager.checkVList(fileName)) {
                this.scanTask.dbManager.insertVList("", fileName, scanCode, ScanOption.select(""));
            }
        }
    }

    @Override
    public void onScanFinished(String result) {
        this.scanTask.scanning = false;
        if (this.scanTask.isCancelled()) {
            return;
        }
        try {
            Thread.sleep(1000L);
        }
        catch (InterruptedException interruptedException) {
        }
        if (this.scanPath.equals("")) {
            if (this.scanTask.dbManager.getVList().size() > 0) {
                ((UiScanActivity)this.scanTask.fragment.getActivity()).runOnUiThread(this.scanTask.createResultRunnable(9002, 0, null));
            } else {
                int[] counts = new int[]{this.scanTask.scannedCount, 0, 0};
                ((UiScanActivity)this.scanTask.fragment.getActivity()).runOnUiThread(this.scanTask.createResultRunnable(9003, 0, counts));
            }
        }
        this.scanTask.scanner.stop();
    }

    @Override
    public void onScanProgress(String fileName, float progress) {
    }

    @Override
    public void onScanStarted(String scanPath, int totalCount) {
        VLog.d(this.scanTask.fragment.logTag, ScanOption.select("") + scanPath + RootDirectory.select((Object) "") + totalCount + ScanOption.select(""));
        this.scanTask.scanning = true;
        this.scanPath = scanPath;
        this.scanTask.totalCount = totalCount;
        this.scanTask.scannedCount = 0;
        this.scanTask.detectedCount = 0;
        this.scanTask.markedCount = 0;
        this.scanTask.lastScannedFile = null;
        if (scanPath.equals("")) {
            this.scanTask.resultList = new ArrayList<>();
            this.scanTask.resultMap = new HashMap<>();
        }
    }

    @Override
    public void onScanDone(boolean result) {
    }

    ScanListener(ScanTask scanTask) {
        this.scanTask = scanTask;
    }
}
