package com.dalleria.license;

import android.content.Context;

// Licence checker of the vendor. No licence key or server is available here: every check refuses.
public class RSLicenseChecker {
    public static final int ERR_NOT_LICENSED = -1;
    private static RSLicenseChecker instance;

    private RSLicenseChecker() {
    }

    public static synchronized RSLicenseChecker getInstance(Context context) {
        if (instance == null) {
            instance = new RSLicenseChecker();
        }
        return instance;
    }

    public int checkLicenseData(String license) {
        return ERR_NOT_LICENSED;
    }

    public boolean doubleCheckLicense() {
        return false;
    }

    public String getSchema_Options() {
        return "";
    }
}
