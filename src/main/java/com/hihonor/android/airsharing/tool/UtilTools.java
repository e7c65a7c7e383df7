package com.hihonor.android.airsharing.tool;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Names the app behind a process id: the running process gives the package, the package manager its
 * label.
 */
public final class UtilTools {
    private UtilTools() {
    }

    /**
     * The package of the running process with that pid, or null.
     */
    public static String getPackageByPid(Context context, int pid) {
        ActivityManager activityManager = context.getSystemService(ActivityManager.class);
        if (activityManager == null || activityManager.getRunningAppProcesses() == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            if (process.pid == pid && process.pkgList != null && process.pkgList.length > 0) {
                return process.pkgList[0];
            }
        }
        return null;
    }

    /**
     * The label of the app running under that pid; its package name when it has none.
     */
    public static String getAppNameByPid(Context context, int pid) {
        String packageName = getPackageByPid(context, pid);
        if (packageName == null) {
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}
