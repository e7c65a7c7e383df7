package com.hihonor.controlcenter_aar.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.hihonor.android.airsharing.util.UtilMethod;

/**
 * The calling app's name, version and package, and ids masked for the log.
 */
public final class AppUtils {
    private AppUtils() {
    }

    public static String getPrivacyPrint(String id) {
        return UtilMethod.getPrivacyPrint(id);
    }

    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /**
     * "" when the package is not found.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
