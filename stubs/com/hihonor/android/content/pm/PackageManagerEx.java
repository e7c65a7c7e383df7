/*
 * Stand-in for the phone vendor's framework extension PackageManagerEx: a package is available
 * when it is installed and enabled.
 */
package com.hihonor.android.content.pm;

import android.content.pm.PackageManager;

public final class PackageManagerEx {
    private PackageManagerEx() {
    }

    public static boolean isPackageAvailable(PackageManager packageManager, String packageName) {
        try {
            return packageManager.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
