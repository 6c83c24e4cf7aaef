package com.WellaVik.mVaccine.b2b2c.data;

// Options of the remote-control check that runs when an activity resumes.
// It also hosts hidden strings: their encoded text is not in this project, so each decoder returns its argument unchanged.
public class CheckRemoteOption {
    private boolean useBlackWindow;
    private boolean asyncCheck;
    private boolean useCkRmUpdate;
    private boolean internalCheck;
    private String ckRmUpdateUrl;

    public boolean isUseBlackWindow() {
        return useBlackWindow;
    }

    public void setUseBlackWindow(boolean useBlackWindow) {
        this.useBlackWindow = useBlackWindow;
    }

    public boolean isAsyncCheck() {
        return asyncCheck;
    }

    public void setAsyncCheck(boolean asyncCheck) {
        this.asyncCheck = asyncCheck;
    }

    public boolean isUseCkRmUpdate() {
        return useCkRmUpdate;
    }

    public void setUseCkRmUpdate(boolean useCkRmUpdate) {
        this.useCkRmUpdate = useCkRmUpdate;
    }

    public boolean isInternalCheck() {
        return internalCheck;
    }

    public void setInternalCheck(boolean internalCheck) {
        this.internalCheck = internalCheck;
    }

    public String getCkRmUpdateUrl() {
        return ckRmUpdateUrl;
    }

    public void setCkRmUpdateUrl(String ckRmUpdateUrl) {
        this.ckRmUpdateUrl = ckRmUpdateUrl;
    }

    public static String decode(Object value) {
        return (String) value;
    }

    public static String decodeString(Object value) {
        return (String) value;
    }

    public static String decrypt(Object value) {
        return (String) value;
    }

    public static String getRemoteOption(Object value) {
        return (String) value;
    }

    public static String getString(Object value) {
        return (String) value;
    }

    public static String select(Object value) {
        return (String) value;
    }

    public static String text(Object value) {
        return (String) value;
    }
}
