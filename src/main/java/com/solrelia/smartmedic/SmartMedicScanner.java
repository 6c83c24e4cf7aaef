/*
 * Declares a scanner contract with no implementation shown: cache checks and clearing, a start,
 * stop, resume and release lifecycle, package matching and name lookup, verbosity control and an
 * OnScanListener accessor.
 */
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

    /**
     * Two scanWithRetry overloads exist, one taking a flag with an array of values and one taking
     * a flag alone.
     */
    String scanWithRetry(boolean enabled, String[] values);
    boolean isMatched(String value);
    boolean scanPackages(String value);
    boolean hasCache();
    boolean isReady();
    boolean isScanning();
    boolean isScanComplete();
    boolean isRunning();
    boolean isVerbose();

    void rescan(boolean enabled);
    void setScanSource(String filter);
    void setListener(OnScanListener listener);
    void release();
    void startFullScan();
    void resume();
    void setVerbose(boolean verbose);
    void stop();
    void start2();
    void update();
    String scanPackage(String key);
    String scanWithRetry(boolean flag);
    String getLastLog();
    String lookupName(String name);
    OnScanListener getListener();
}
