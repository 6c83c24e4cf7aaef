package com.solrelia.smartmedic;

public interface SmartMedicScanner {
    String scanEmptyC = "";
    String scanEmptyL = "";
    String scanEmptyF = "";
    String scanEmptyG = "";
    String scanEmptyG2 = "";
    int scanStateOne = 0x01;
    int scanStateL = 0x00;

    void clearCache();

    String formatResult(boolean enabled, String[] values);
    boolean isMatched(String value);
    boolean hasEntry(String value);
    boolean hasCache();
    boolean isReady();
    boolean isScanning();
    boolean isScanComplete();
    boolean isEnabled();
    boolean isVerbose();

    void setEnabledFlag(boolean enabled);
    void setFilter(String filter);
    void setScanListener(OnScanListener listener);
    void release();
    void refresh();
    void reset();
    void setVerbose(boolean verbose);
    void stop();
    void start2();
    void update();
    String findValue(String key);
    String getStatus(boolean flag);
    String getScanResult();
    String lookupName(String name);
    OnScanListener getScanListener();
}
