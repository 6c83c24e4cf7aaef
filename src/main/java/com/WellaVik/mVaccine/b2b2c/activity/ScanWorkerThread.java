package com.WellaVik.mVaccine.b2b2c.activity;

import com.WellaVik.mVaccine.b2b2c.LogTags;
import com.WellaVik.mVaccine.b2b2c.util.CommonUtil;
import com.WellaVik.mVaccine.b2b2c.util.ConfigEntry;
import com.WellaVik.mVaccine.b2b2c.util.Global;
import com.WellaVik.mVaccine.b2b2c.util.MvcScanUtil;
import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.VLog;
import com.solrelia.smartmedic.core.SmartMedicJni;
import com.solrelia.smartmedic.core.SmartMedicUpdaterImpl;

final class ScanWorkerThread extends Thread {
    final BackgroundScanActivity activity;

    ScanWorkerThread(BackgroundScanActivity activity) {
        this.activity = activity;
    }

    private void prepareUpdater() {
        if (this.activity.checkDownload || this.activity.checkNetwork) {
            try {
                this.activity.updater.m_5();
                this.activity.updater.i_4();
                try {
                    this.activity.updater.anyValidIdentifierName(this.activity.getString(this.activity.getResourceId(LogTags.decode(""), ConfigEntry.decode((Object)""))));
                } catch (Exception e) {
                }
                if (this.activity.checkDownload || this.activity.checkNetwork) {
                    this.activity.updater.i_3();
                    this.activity.updater.m_4();
                }
                if (this.activity.checkDownload && !this.activity.updater.j_3()) {
                    this.activity.downloadFailed = true;
                }
                if (this.activity.checkNetwork && !this.activity.updater.h()) {
                    this.activity.networkFailed = true;
                }
                if (this.activity.downloadFailed || this.activity.networkFailed) {
                    this.activity.updateFailed = true;
                    BackgroundScanActivity.vListStore.deleteVList();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        if (this.activity.updateFailed && this.activity.reportOnFailure) {
            MvcScanUtil.reportDevice(this.activity.getApplicationContext(), this.activity.reportData);
        }
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        BackgroundScanActivity.scanLock.lock();
        try {
            SmartMedic.init(this.activity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        VLog.anyValidIdentifierName(BackgroundScanActivity.TAG, new StringBuilder().insert(0, LogTags.decode("")).append(SmartMedicJni.loaded).toString());
        VLog.anyValidIdentifierName(BackgroundScanActivity.TAG, ConfigEntry.decode((Object)""));
        if (!SmartMedicJni.loaded) {
            this.activity.setResult(1000);
            this.activity.finish();
            return;
        }
        this.activity.updater = new SmartMedicUpdaterImpl(this.activity.getApplicationContext());
        if (this.activity.updateListener != null) {
            this.activity.updater.m(this.activity.updateListener);
        }
        this.activity.updateFailed = false;
        this.activity.downloadFailed = false;
        this.activity.networkFailed = false;
        CommonUtil.isRun = true;
        CommonUtil.isRunFromBackgroundScanActivity = true;
        if (this.activity.updateOption != null) {
            this.activity.updater.i(this.activity.updateOption);
        } else {
            this.activity.updater.anyValidIdentifierName(this.activity.defaultUpdateOption);
        }
        if (this.activity.notifyStart) {
            this.activity.uiHandler.sendEmptyMessage(12);
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        VLog.anyValidIdentifierName(BackgroundScanActivity.TAG, LogTags.decode(""));
        if (Global.bBackgroundScan == 0) {
            prepareUpdater();
            try {
                this.activity.startScan(102);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.activity.waitScanComplete();
            boolean scanResult = this.activity.checkScanResult(false);
            VLog.anyValidIdentifierName(BackgroundScanActivity.TAG, new StringBuilder().insert(0, ConfigEntry.decode((Object)"")).append(scanResult).toString());
            if (!scanResult) {
                this.activity.updateFailed = false;
                this.activity.downloadFailed = false;
                this.activity.networkFailed = false;
                BackgroundScanActivity.scanLock.unlock();
                CommonUtil.isRunFromBackgroundScanActivity = false;
                CommonUtil.isRun = false;
                return;
            }
            VLog.anyValidIdentifierName(BackgroundScanActivity.TAG, LogTags.decode(""));
        } else {
            if (this.activity.finishImmediately) {
                this.activity.setResult(1400);
                this.activity.finish();
            }
            boolean scanResult = this.activity.checkScanResult(true);
            VLog.anyValidIdentifierName(BackgroundScanActivity.TAG, new StringBuilder().insert(0, ConfigEntry.decode((Object)"")).append(scanResult).toString());
            if (scanResult) {
                this.activity.setResult(1400);
                this.activity.finish();
            }
            prepareUpdater();
            try {
                this.activity.startScan(101);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.activity.waitScanComplete();
            boolean finalResult = this.activity.checkScanResult(false);
            VLog.anyValidIdentifierName(BackgroundScanActivity.TAG, new StringBuilder().insert(0, LogTags.decode("")).append(finalResult).toString());
            if (!finalResult) {
                this.activity.updateFailed = false;
                this.activity.downloadFailed = false;
                this.activity.networkFailed = false;
                BackgroundScanActivity.scanLock.unlock();
                CommonUtil.isRunFromBackgroundScanActivity = false;
                CommonUtil.isRun = false;
                return;
            }
            this.activity.setResult(1400);
            this.activity.finish();
            try {
                this.activity.startScan(103);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        VLog.anyValidIdentifierName(BackgroundScanActivity.TAG, ConfigEntry.decode((Object)""));
        this.activity.updateFailed = false;
        this.activity.downloadFailed = false;
        this.activity.networkFailed = false;
        this.activity.completeScan();
        VLog.anyValidIdentifierName(BackgroundScanActivity.TAG, LogTags.decode(""));
        BackgroundScanActivity.scanLock.unlock();
        CommonUtil.isRunFromBackgroundScanActivity = false;
        CommonUtil.isRun = false;
        VLog.anyValidIdentifierName(BackgroundScanActivity.TAG, ConfigEntry.decode((Object)""));
    }
}
