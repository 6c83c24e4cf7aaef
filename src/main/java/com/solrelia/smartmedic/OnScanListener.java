package com.solrelia.smartmedic;

// Events of a scan, as SmartMedicScannerImpl sends them.
public interface OnScanListener {
    void onScanStart(String name, int total);

    void onScanResult(String name, String result);

    void onScanEnd(String log);

    void onCheckResult(boolean matched);

    void onPermissionScore(String name, float score);
}
