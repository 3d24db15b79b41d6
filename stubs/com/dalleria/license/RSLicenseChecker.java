package com.dalleria.license;

import android.content.Context;

/**
 * Stand-in for the scanner's licence checker (an outside licence service that cannot be had here).
 * No licence is issued for this build, so it always refuses: every licence file is rejected,
 * the second check fails, and there are no licensed options.
 */
public final class RSLicenseChecker {
    private static RSLicenseChecker instance;

    private RSLicenseChecker() {
    }

    public static synchronized RSLicenseChecker getInstance(Context context) {
        if (instance == null) {
            instance = new RSLicenseChecker();
        }
        return instance;
    }

    /** Returns a negative status: the licence data is refused. */
    public int checkLicenseData(byte[] licenseData) {
        return -1;
    }

    public boolean doubleCheckLicense() {
        return false;
    }

    public String getSchema_Options() {
        return null;
    }
}
