package com.WellaVik.mVaccine.b2b2c.data;

// Options of an install-time scan.
// It also hosts hidden strings: their encoded text is not in this project, so each decoder returns its argument unchanged.
public class ScanOption {
    private boolean useDualEngine;
    private boolean scanPhishing;
    private boolean showBadge;
    private boolean notifyClearable;

    public boolean isUseDualEngine() {
        return useDualEngine;
    }

    public void setUseDualEngine(boolean useDualEngine) {
        this.useDualEngine = useDualEngine;
    }

    public boolean isScanPhishing() {
        return scanPhishing;
    }

    public void setScanPhishing(boolean scanPhishing) {
        this.scanPhishing = scanPhishing;
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    public boolean isNotifyClearable() {
        return notifyClearable;
    }

    public void setNotifyClearable(boolean notifyClearable) {
        this.notifyClearable = notifyClearable;
    }

    public static String anyValidIdentifierName(Object value) {
        return (String) value;
    }

    public static String decode(Object value) {
        return (String) value;
    }

    public static String decodeString(Object value) {
        return (String) value;
    }

    public static String get(Object value) {
        return (String) value;
    }

    public static String getKey(Object value) {
        return (String) value;
    }

    public static String getOption(Object value) {
        return (String) value;
    }

    public static String select(Object value) {
        return (String) value;
    }
}
